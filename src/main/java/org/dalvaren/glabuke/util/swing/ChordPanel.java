/*
 * Draws a four-string chord diagram for the ChordDataModel it holds, with the chord's name above
 * the nut and a dot on each pressed fret. As a MouseListener, a click either removes the panel
 * through the controller when the toolbar's chord-removal toggle is selected, or opens a
 * ChordChooser for it. Entering the panel shows a cursor that matches that toggle. Both paths
 * reach the main view through getMainView, which walks up the container tree once and caches the
 * result.
 */
package org.dalvaren.glabuke.util.swing;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.dalvaren.glabuke.GlabUkeMainView;
import org.dalvaren.glabuke.util.ChordDataModel;

public class ChordPanel extends JPanel implements MouseListener {

	private GlabUkeMainView mainView = null;

	private static final long serialVersionUID = 7865221011729725805L;

	// L'accord
	private ChordDataModel accord = null;

	/**
	 * These four constructors mirror JPanel's and leave accord null, so paint draws only the empty
	 * grid until setAccord is called.
	 */
	public ChordPanel() {
		super();
		this.initialize();
	}

	public ChordPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		this.initialize();
	}

	public ChordPanel(LayoutManager layout) {
		super(layout);
		this.initialize();
	}

	public ChordPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
		this.initialize();
	}

	public ChordPanel(ChordDataModel accord) {
		super();
		this.accord = accord;
		this.initialize();
	}

	private void initialize() {
		this.setSize(60, 80);
		this.setPreferredSize(new Dimension(60, 80));
		this.setBackground(Color.white);

		this.repaint();
	}

	/**
	 * Peinture du schéma sur le manche
	 */
	@Override
	public void paint(Graphics g) {
		// Fond
		g.setColor(Color.WHITE);
		// The diagram fills a fixed 60 by 80 area, matching the size set in initialize.
		g.fillRect(0, 0, 60, 80);

		// Sillet (trait doublé)
		g.setColor(Color.BLACK);
		g.drawLine(13, 13, 37, 13);
		g.drawLine(13, 14, 37, 14);

		// Traits horizontaux (frettes)
		g.drawLine(13, 22, 37, 22);
		g.drawLine(13, 30, 37, 30);
		g.drawLine(13, 38, 37, 38);
		g.drawLine(13, 46, 37, 46);
		g.drawLine(13, 54, 37, 54);

		// Lignes verticales
		g.drawLine(13, 14, 13, 54);
		g.drawLine(21, 14, 21, 54);
		g.drawLine(29, 14, 29, 54);
		g.drawLine(37, 14, 37, 54);

		// Partie plus clair de fond ("la page")
		g.setColor(Color.GRAY);
		g.drawLine(13, 62, 37, 62);
		g.drawLine(13, 70, 37, 70);
		g.drawLine(13, 78, 37, 78);
		g.drawLine(13, 55, 13, 78);
		g.drawLine(21, 55, 21, 78);
		g.drawLine(29, 55, 29, 78);
		g.drawLine(37, 55, 37, 78);
		g.setColor(Color.BLACK);

		if (this.accord != null) {
			// The name's baseline is y = 12, just above the nut.
			g.drawString(this.accord.getNomAccord(), 13, 12);
			// Ajout des cases appuyées
			for (int i = 0; i < this.accord.getCases().length; i++) {
				int laCase = this.accord.getCases()[i];
				if (laCase > 0) {
					// String i and fret n put the dot at x = 11 + 8i, y = 7 + 8n, between fret
					// lines: string 1 at fret 2 gives (19, 23), a 5 by 6 oval inside the 22-30 gap
					// on the x = 21 line. Zero or negative frets draw nothing.
					g.fillOval(11 + (i * 8), 7 + (laCase * 8), 5, 6);
				}
			}
		}
	}

	/**
	 * @return the accord
	 */
	public ChordDataModel getAccord() {
		return accord;
	}

	/**
	 * @param accord
	 *            the accord to set
	 */
	public void setAccord(ChordDataModel accord) {
		this.accord = accord;
		// Repaints so the new chord shows at once.
		this.repaint();
	}

	public void mouseClicked(MouseEvent e) {
		// The removal toggle on the toolbar decides what a click means.
		if (this.getMainView().getBarreOutils().getTbSuppressionAccord().isSelected()) {
			this.getMainView().getController().removeChord(this);
		} else {
			ChordChooser chooser = new ChordChooser(this.getMainView(), this);
			chooser.setVisible(true);
		}
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
		if (this.getMainView().getBarreOutils().getTbSuppressionAccord().isSelected()) {
			// Loaded from the classpath root on each entry; (5, 4) is the pixel of the image that
			// acts as the click point.
			Image deleteImage = new ImageIcon(this.getClass().getResource("/icons/chordremove_cursor.png")).getImage();
			Cursor deleteCursor = Toolkit.getDefaultToolkit().createCustomCursor(deleteImage, new Point(5, 4),
					"deleteCursor");
			this.setCursor(deleteCursor);
		} else {
			Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
			this.setCursor(handCursor);
		}
	}

	public void mouseExited(MouseEvent e) {
		Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		this.setCursor(defaultCursor);
	}

	public GlabUkeMainView getMainView() {
		// Found once and cached; the panel must sit inside a GlabUkeMainView when first called,
		// since the loop stops only on that exact class and would otherwise reach a null parent.
		if (this.mainView == null) {
			// Recherche le parent de type MainView
			Container ancestor = getParent();
			while (!ancestor.getClass().equals(GlabUkeMainView.class)) {
				ancestor = ancestor.getParent();
			}
			this.mainView = (GlabUkeMainView) ancestor;
		}
		return this.mainView;
	}
}
