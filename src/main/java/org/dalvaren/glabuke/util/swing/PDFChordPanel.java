package org.dalvaren.glabuke.util.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

import org.dalvaren.glabuke.util.ChordDataModel;

/**
 * Panel d'affichage d'un accord pour le PDF
 * Pour cela on redéfinit la méthode <CODE>paint()</CODE> de JPanel
 * 
 */
public class PDFChordPanel extends JPanel {

	/**
	 * UID
	 */
	private static final long serialVersionUID = 1545922214070773876L;

	private ChordDataModel accord = null;

	public PDFChordPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		this.initialize();
	}

	/**
	 * @param layout
	 */
	public PDFChordPanel(LayoutManager layout) {
		super(layout);
		this.initialize();
	}

	/**
	 * @param isDoubleBuffered
	 */
	public PDFChordPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
		this.initialize();
	}

	public PDFChordPanel() {
		this.initialize();
	}

	/**
	 * Constructeur paramétré
	 * @param accord l'accord associé au panel
	 */
	public PDFChordPanel(ChordDataModel accord) {
		this.accord = accord;
		this.initialize();
	}

	private void initialize() {
		
		// définition de la taille du panneau en pixel 
		this.setSize(300, 400);
		this.setPreferredSize(new Dimension(300, 400));
		// définition de la couleur du panneau
		this.setBackground(Color.white);

		this.repaint();
	}

	/**
	 * Dessine la grille de l'accord, son nom et les points des cases
	 */
	public void paint(Graphics g) {
		
		// dessin cadre
		g.setColor(Color.WHITE);
		// paint() is overridden without calling super, so the whole 300x400 area is cleared here.
		g.fillRect(0, 0, 300, 400);
		
		// dessin de la grille
		g.setColor(Color.BLACK);
		g.fillRect(65, 65, 125, 10);
		
		g.fillRect(65, 110, 125, 5);
		g.fillRect(65, 150, 125, 5);
		g.fillRect(65, 190, 125, 5);
		g.fillRect(65, 230, 125, 5);
		g.fillRect(65, 270, 125, 5);
		
		g.fillRect(65, 70, 5, 200);
		g.fillRect(105, 70, 5, 200);
		g.fillRect(145, 70, 5, 200);
		g.fillRect(185, 70, 5, 200);
		
		g.setColor(Color.GRAY);
		
		// Gray frets carry the grid on for fret spaces 6 to 8, below the five black ones.
		g.fillRect(65, 310, 125, 5);
		g.fillRect(65, 350, 125, 5);
		g.fillRect(65, 390, 125, 5);
		
		g.fillRect(65, 275, 5, 115);
		g.fillRect(105, 275, 5, 115);
		g.fillRect(145, 275, 5, 115);
		g.fillRect(185, 275, 5, 115);
		
		g.setColor(Color.BLACK);
		
		// dessin du titre
		if (accord != null) {
			Font font = g.getFont();
			float fSize = font.getSize2D();
			// The title is five times the current font size, e.g. 12 becomes 60.
			Font newFont = font.deriveFont(fSize * 5);
			g.setFont(newFont);
			// définition du texte d'affichage
			g.drawString(accord.getNomAccord(), 65, 60);
			
			// dessin des points 
			for (int i = 0; i < accord.getCases().length; i++) {
				int laCase = accord.getCases()[i];
				// Only positive frets get a dot; 0 or a negative value draws nothing on that
				// string.
				if (laCase > 0) {
					// Each dot is centred on string i (strings 40 px apart from x 65) inside fret
					// space laCase; e.g. i=2, laCase=3 gives an oval at (135,155), between the
					// frets at 150 and 190.
					g.fillOval(55+ i* 40, 35 + laCase*40, 25, 30); 
				}
			}
			
		}
		
	}

	/**
	 * @return l'accord associé au panel
	 */
	public ChordDataModel getAccord() {
		return accord;
	}

	/**
	 * @param accord l'accord associé au panel
	 */
	public void setAccord(ChordDataModel accord) {
		this.accord = accord;
		repaint();
	}

}
