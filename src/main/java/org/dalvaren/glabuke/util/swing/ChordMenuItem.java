package org.dalvaren.glabuke.util.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import org.dalvaren.glabuke.GlabUkeMainView;

/**
 * Item du menu popup d'accords de la barre d'outils
 * 
 */
public class ChordMenuItem extends JMenuItem {

	private static final long serialVersionUID = -4703527369559865209L;
	private String fondamentale = null;
	private String ornement = null;

	/**
	 * Menu item that, when chosen, adds the chord the controller finds for its root and chord
	 * type.
	 */
	public ChordMenuItem(String fondamentale, String ornement) {
		super();
		this.initialize();
		this.setFondamentale(fondamentale);
		this.setOrnement(ornement);
	}

	/**
	 * Initialisation
	 */
	private void initialize() {
		this.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Assumes the item sits directly in a ChordPopupMenu; any other parent makes this
				// cast fail. Root and type are read at click time.
				GlabUkeMainView view = ((ChordPopupMenu) getParent()).getMainView();
				view.addChord(view.getController().findAccord(getFondamentale(), getOrnement()));
			}

		});
	}

	/**
	 * @return the fondamentale
	 */
	public String getFondamentale() {
		return fondamentale;
	}

	/**
	 * @param fondamentale
	 *            the fondamentale to set
	 */
	public void setFondamentale(String fondamentale) {
		this.fondamentale = fondamentale;
	}

	/**
	 * @return the ornement
	 */
	public String getOrnement() {
		return ornement;
	}

	/**
	 * @param ornement
	 *            the ornement to set
	 */
	public void setOrnement(String ornement) {
		this.ornement = ornement;
	}
}
