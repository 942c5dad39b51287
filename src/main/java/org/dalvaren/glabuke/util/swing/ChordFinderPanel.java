package org.dalvaren.glabuke.util.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

/**
 * Classe du panel de référence pour la recherche d'accords par le chemin des
 * cases cliquées.
 */
public class ChordFinderPanel extends JPanel implements MouseListener {

	private static final long serialVersionUID = -8719928754571789458L;

	/**
	 * Le tableau des cases: cases holds one fret per string for four strings, where 0 means open.
	 * A new panel starts with all strings open.
	 */
	private int[] cases = new int[4];

	/** Le propriétaire de la classe */
	ChordFinder parent = null;

	/** Constructeur principal */
	public ChordFinderPanel(ChordFinder parent) {
		super();
		this.parent = parent;
		this.initialize();
	}

	/** Initialiation graphique */
	private void initialize() {
		this.setSize(60, 80);
		this.setPreferredSize(new Dimension(60, 80));
		this.setBackground(Color.white);

		// Runs while the ChordFinder is still being built, so the first proposals shown are for
		// the all-open fingering.
		this.parent.findChordsByFingering(this.getCases());

		this.repaint();
	}

	/**
	 * Dessin du manche et des cases sélectionnées
	 */
	@Override
	public void paint(Graphics g) {
		// Fond
		g.setColor(Color.WHITE);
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

		// Ajout des cases appuyées / cordes à vide
		for (int i = 0; i < this.getCases().length; i++) {
			int laCase = this.getCases()[i];
			// Fret n is drawn at y = 7 + 8n, e.g. fret 2 at y 23, between the fret lines at 22 and
			// 30. A 0 draws a hollow circle above the nut.
			if (laCase > 0) {
				// Case appuyée
				g.fillOval(11 + (i * 8), 7 + (laCase * 8), 5, 6);
			} else {
				// Corde à vide
				g.drawOval(11 + (i * 8), 7, 5, 6);
			}
		}
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getX() >= 1 && e.getX() <= 44 && e.getY() >= 10 && e.getY() <= 74) {
			// Rows are 8 pixels high starting at y 9: y 10..16 gives 0 (open), y 17..24 gives 1,
			// and y 74 gives 8.
			int fretNumber = (e.getY() - 9) / 8;
			// Columns are 8 pixels wide starting at x 10. x 1 gives -1 and x 42..44 give 4, hence
			// the clamps to 0..3.
			int cordNumber = (e.getX() - 10) / 8;
			if (fretNumber < 0)
				fretNumber = 0;
			if (cordNumber < 0)
				cordNumber = 0;
			if (cordNumber > 3)
				cordNumber = 3;
			// Writes into the array getCases returns, so both the drawing and the next search see
			// the change.
			this.getCases()[cordNumber] = fretNumber;
			this.repaint();
			this.parent.findChordsByFingering(this.getCases());
		}
	}

	public void mousePressed(MouseEvent e) {

	}

	public void mouseReleased(MouseEvent e) {

	}

	public void mouseEntered(MouseEvent e) {

	}

	public void mouseExited(MouseEvent e) {

	}

	/**
	 * @return the cases
	 */
	public int[] getCases() {
		return cases;
	}
}
