/*
 * Builds the popup of chord types for a toolbar root-note button. It holds thirteen
 * ChordMenuItems, each carrying the root read from the button's text and a chord-type key. Each
 * item is labelled with the root plus a suffix, so root "C" gives "CM", "Cm", "C7" ... "Csus4".
 * Choosing an item makes ChordMenuItem ask the controller for that chord and add it to the main
 * view, which it reaches through getMainView here. Hiding the popup resets the invoking button's
 * flag.
 */
package org.dalvaren.glabuke.util.swing;

import java.awt.Component;

import javax.swing.JPopupMenu;

import org.dalvaren.glabuke.GlabUkeMainView;

/**
 * Classe du Menu popup d'accords
 */
public class ChordPopupMenu extends JPopupMenu {

	// Parents (ici, Bouton qui a appelé le menu)
	private GlabUkeMainView mainView = null;
	/**
	 * The button whose text is the root; it is read at construction and on each getFondamentale
	 * call.
	 */
	private ToolBarChordButton invokerButton = null;

	/**
	 * Each item is created once by its getter and added by initialize.
	 */
	private ChordMenuItem miMajeur = null;
	private ChordMenuItem miMineur = null;
	private ChordMenuItem miSept = null;
	private ChordMenuItem miMineur7 = null;
	private ChordMenuItem miMajeur7 = null;
	private ChordMenuItem miAug = null;
	private ChordMenuItem miDim = null;
	private ChordMenuItem miSeptPlusCinq = null;
	private ChordMenuItem miSeptMoinsCinq = null;
	private ChordMenuItem miSix = null;
	private ChordMenuItem miMineurSix = null;
	private ChordMenuItem miNeuf = null;
	private ChordMenuItem miSusQuatre = null;

	private static final long serialVersionUID = 4045761858544999085L;

	/**
	 * Constructeur
	 */
	public ChordPopupMenu(ToolBarChordButton invokerButton) {
		super();
		this.invokerButton = invokerButton;
		this.initialize();
	}

	private void initialize() {
		// Menu order comes from these calls, not from the field order: major seventh is listed
		// before minor seventh.
		this.add(this.getMajeur());
		this.add(this.getMineur());
		this.add(this.getSept());
		this.add(this.getMajeur7());
		this.add(this.getMineur7());
		this.add(this.getAug());
		this.add(this.getDim());
		this.add(this.getSeptPlusCinq());
		this.add(this.getSeptMoinsCinq());
		this.add(this.getSix());
		this.add(this.getMineurSix());
		this.add(this.getNeuf());
		this.add(this.getSusQuatre());
	}

	// Création des ChordMenuItems

	private ChordMenuItem getMajeur() {
		if (this.miMajeur == null) {
			// The second argument is the chord-type key that ChordMenuItem later passes with the
			// root to the controller's findAccord; the visible label is set separately, here root
			// + "M".
			this.miMajeur = new ChordMenuItem(this.getFondamentale(), "MAJEUR");
			this.miMajeur.setText(this.getFondamentale() + "M");
		}
		return this.miMajeur;
	}

	private ChordMenuItem getMineur() {
		if (this.miMineur == null) {
			this.miMineur = new ChordMenuItem(this.getFondamentale(), "MINEUR");
			this.miMineur.setText(this.getFondamentale() + "m");
		}
		return this.miMineur;
	}

	private ChordMenuItem getSept() {
		if (this.miSept == null) {
			this.miSept = new ChordMenuItem(this.getFondamentale(), "SEPT");
			this.miSept.setText(this.getFondamentale() + "7");
		}
		return this.miSept;
	}

	private ChordMenuItem getMajeur7() {
		if (this.miMajeur7 == null) {
			this.miMajeur7 = new ChordMenuItem(this.getFondamentale(), "MAJEUR_SEPT");
			this.miMajeur7.setText(this.getFondamentale() + "M7");
		}
		return this.miMajeur7;
	}

	private ChordMenuItem getMineur7() {
		if (this.miMineur7 == null) {
			this.miMineur7 = new ChordMenuItem(this.getFondamentale(), "MINEUR_SEPT");
			this.miMineur7.setText(this.getFondamentale() + "m7");
		}
		return this.miMineur7;
	}

	private ChordMenuItem getAug() {
		if (this.miAug == null) {
			this.miAug = new ChordMenuItem(this.getFondamentale(), "AUGMENTE");
			this.miAug.setText(this.getFondamentale() + "aug");
		}
		return this.miAug;
	}

	private ChordMenuItem getDim() {
		if (this.miDim == null) {
			this.miDim = new ChordMenuItem(this.getFondamentale(), "DIMINUE");
			this.miDim.setText(this.getFondamentale() + "dim");
		}
		return this.miDim;
	}

	private ChordMenuItem getSeptPlusCinq() {
		if (this.miSeptPlusCinq == null) {
			// Key and label differ in word order: SEPT_CINQ_PLUS is shown as root + "7+5", e.g.
			// "G7+5".
			this.miSeptPlusCinq = new ChordMenuItem(this.getFondamentale(), "SEPT_CINQ_PLUS");
			this.miSeptPlusCinq.setText(this.getFondamentale() + "7+5");
		}
		return this.miSeptPlusCinq;
	}

	private ChordMenuItem getSeptMoinsCinq() {
		if (this.miSeptMoinsCinq == null) {
			this.miSeptMoinsCinq = new ChordMenuItem(this.getFondamentale(), "SEPT_CINQ_MOINS");
			this.miSeptMoinsCinq.setText(this.getFondamentale() + "7-5");
		}
		return this.miSeptMoinsCinq;
	}

	private ChordMenuItem getSix() {
		if (this.miSix == null) {
			this.miSix = new ChordMenuItem(this.getFondamentale(), "SIX");
			this.miSix.setText(this.getFondamentale() + "6");
		}
		return this.miSix;
	}

	private ChordMenuItem getMineurSix() {
		if (this.miMineurSix == null) {
			this.miMineurSix = new ChordMenuItem(this.getFondamentale(), "MINEUR_SIX");
			this.miMineurSix.setText(this.getFondamentale() + "m6");
		}
		return this.miMineurSix;
	}

	private ChordMenuItem getNeuf() {
		if (this.miNeuf == null) {
			this.miNeuf = new ChordMenuItem(this.getFondamentale(), "NEUF");
			this.miNeuf.setText(this.getFondamentale() + "9");
		}
		return this.miNeuf;
	}

	private ChordMenuItem getSusQuatre() {
		if (this.miSusQuatre == null) {
			this.miSusQuatre = new ChordMenuItem(this.getFondamentale(), "SUS_4");
			this.miSusQuatre.setText(this.getFondamentale() + "sus4");
		}
		return this.miSusQuatre;
	}

	/**
	 * Récupère la fondamentale (texte du bouton qui a appelé le menu)
	 */
	private String getFondamentale() {
		// The root is read when each item is built, so items keep that text even if the button's
		// text changes later.
		return this.invokerButton.getText();
	}

	/**
	 * @return the mainView
	 */
	public GlabUkeMainView getMainView() {
		// Cached after the first lookup. The walk starts from getInvoker, so the popup must have
		// been shown from a component inside a GlabUkeMainView before an item calls this, or the
		// walk would reach a null parent.
		if (this.mainView == null) {
			// Recherche le parent de type MainView
			Component ancestor = getInvoker();
			while (!ancestor.getClass().equals(GlabUkeMainView.class)) {
				ancestor = ancestor.getParent();
			}
			this.mainView = (GlabUkeMainView) ancestor;
		}
		return this.mainView;
	}

	/**
	 * Every hide goes through here, whether Swing dismisses the popup or code hides it, so each
	 * hide resets the invoking button's flag.
	 */
	public void setVisible(boolean b) {
		super.setVisible(b);
		if (!b)
			this.invokerButton.setFlag(false);
	}
}
