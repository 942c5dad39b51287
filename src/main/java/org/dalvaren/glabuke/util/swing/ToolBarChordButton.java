/*
 * A toolbar button for one root note: its text is the root plus an accidental, its tooltip comes
 * from the controller property "chord_" plus the root, and pressing it opens a ChordPopupMenu.
 * Where the popup appears depends on the toolbar orientation and, when vertical, on the
 * BorderLayout side that holds the toolbar. The view must already hold its controller when the
 * constructor runs.
 */
package org.dalvaren.glabuke.util.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.dalvaren.glabuke.GlabUkeController;
import org.dalvaren.glabuke.GlabUkeMainView;

/**
 * Bouton de la toolbar associé a un accord
 * 
 */
public class ToolBarChordButton extends JButton {

	/**
	 * UID
	 */
	private static final long serialVersionUID = -5161875705600133688L;

	private static final Insets margins = new Insets(0, 0, 0, 0);

	private String fondamentale;

	private String alteration = "";

	private GlabUkeController controller = null;

	private GlabUkeMainView mainView = null;

	private boolean flag = false;

	/**
	 * @param view vue principale de l'appli
	 * @param text notre fondamentale
	 */
	public ToolBarChordButton(GlabUkeMainView view, String text) {
		super();
		mainView = view;
		controller = mainView.getController();
		setText(text);
		fondamentale = text;		
		// For the root "A" the lookup key is "chord_A".
		setToolTipText(controller.getProperty("chord_"+fondamentale));
	
		this.initialize();
	}

	private void initialize(){
		setMargin(margins);
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
		
		// Setting the minimum, preferred, maximum and current size to 24x24 keeps the button
		// square whatever its text.
		Dimension d = new Dimension(24,24);
		
		setMinimumSize(d);
		setPreferredSize(d);
		setMaximumSize(d);
		setSize(d);
		
		
		addMouseListener(new MouseListener() {

			public void mouseClicked(MouseEvent e) {
								
			}

			public void mousePressed(MouseEvent e) {
				// The popup opens on press, so it shows before the button is released.
				showPopup();
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
				
			}

			public void mouseExited(MouseEvent e) {
				
			}
			
		});
		
		
	}
	
	public String getFondamentale() {
		return fondamentale;
	}

	public String getAlteration() {
		return alteration;
	}

	public void setAlteration(String alteration) {
		
		// traitement particulier : pas de bemol sur Fa et do, pas de diese sur mi et si
		if (alteration.equals("b") && (fondamentale.equals("C") || fondamentale.equals("F"))) {
			alteration = "";
		}
		if (alteration.equals("#")&& (fondamentale.equals("E") || fondamentale.equals("B"))) {
			alteration = "";
		}
		
		this.alteration = alteration;
		setText(fondamentale+alteration);
		setToolTipText(controller.getProperty("chord_"+fondamentale)
				+" "+alteration);

	}

	/**
	 * Affichage du menu contenant les autres formes d'accord pour la fondamentale
	 */
	private void showPopup() {
		// A horizontal toolbar puts the popup just below the button.
		if (getToolBar().getOrientation()
				== JToolBar.HORIZONTAL) {
			ChordPopupMenu cpm = new ChordPopupMenu(this);
			cpm.show(this,0,getHeight());
		}
		if (getToolBar().getOrientation()
				== JToolBar.VERTICAL) {
			
			// The cast needs the content pane to use a BorderLayout. A vertical toolbar at any
			// side but "West" or "East" shows no popup.
			BorderLayout l = (BorderLayout)mainView.getContentPane().getLayout();
			String c = (String) l.getConstraints(mainView.getBarreOutils());
			
			ChordPopupMenu cpm = new ChordPopupMenu(this);
			
			if ("West".equals(c)) {
				cpm.show(this,getWidth(),0);	
			}

			if ("East".equals(c)) {
				cpm.show(this,0-cpm.getWidth(),0);	
				// The popup is moved in screen coordinates so that its right edge meets the
				// button's left edge.
				cpm.setLocation( getLocationOnScreen().x - cpm.getWidth(), 
						getLocationOnScreen().y);

			}
			
		}
		
	}

	private JToolBar getToolBar() {
		return mainView.getBarreOutils();
	}


	public boolean isFlag() {
		return flag;
	}

	/**
	 * Positionne le flag du bouton
	 * @param flag
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}


	
	
}
