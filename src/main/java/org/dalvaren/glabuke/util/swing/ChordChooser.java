/*
 * A Swing window for picking a chord by root note and harmony, either to add a new chord to the
 * parent view or to replace the chord shown by an existing ChordPanel. Construction disables the
 * parent, builds the components lazily through their getters, and preselects either C major or the
 * edited chord's root and harmony. Every radio button then recomputes the chord through
 * controller.findAccord, using the names of the two selected buttons, and redraws the preview. OK
 * hands the chosen chord to the parent. OK, Cancel and closing the window all end in
 * fermetureFenetre, which re-enables the parent and disposes this window.
 */
package org.dalvaren.glabuke.util.swing;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import org.dalvaren.glabuke.GlabUkeController;
import org.dalvaren.glabuke.GlabUkeMainView;
import org.dalvaren.glabuke.util.ChordDataModel;

/**
 * 
 * Fenetre de selection d'un nouvel accord ou pour en modifier un.
 * 
 *
 */
public class ChordChooser extends JFrame {
	
	/**
	 * Identifiant de classe sérialisable.
	 */
	private static final long serialVersionUID = -3847594730675385476L;

	/**
	 * Lien vers le controller global.
	 */
	private GlabUkeController controller = null;
	
	/**
	 * Lien vers la fenetre parente.
	 */
	private GlabUkeMainView parent = null;
	
	/**
	 * Si une modification est demandee, l'accord a modifier.
	 */
	ChordPanel accordAChanger = null;

	//Elements graphiques.
	private JPanel pnlFond = null;
	/**
	 * Seventeen root buttons, one per name from C to B, covering both spellings of each black key
	 * (C# and Db, and so on). Each button's name is the exact root string passed to findAccord.
	 */
	private JRadioButton rbC = null;
	private JRadioButton rbCd = null;
	private JRadioButton rbDb = null;
	private JRadioButton rbD = null;
	private JRadioButton rbDd = null;
	private JRadioButton rbEb = null;
	private JRadioButton rbE = null;
	private JRadioButton rbF = null;
	private JRadioButton rbFd = null;
	private JRadioButton rbGb = null;
	private JRadioButton rbG = null;
	private JRadioButton rbGd = null;
	private JRadioButton rbAb = null;
	private JRadioButton rbA = null;
	private JRadioButton rbAd = null;
	private JRadioButton rbBb = null;
	private JRadioButton rbB = null;
	/**
	 * Keeps at most one root selected; the same instance is reused by getPnlNotes,
	 * setActionPerformed and getSelectedFromGroup.
	 */
	private ButtonGroup groupeNotes = null;
	private JButton btnOK = null;
	/**
	 * Thirteen harmony buttons. Their names (MAJEUR, MINEUR, SEPT…) are the harmony strings passed
	 * to findAccord, while their text is only the short symbol shown.
	 */
	private JRadioButton btnMajeur = null;
	private JRadioButton btnMineur = null;
	private JRadioButton btnSept = null;
	private JRadioButton btnMineur7 = null;
	private JRadioButton btnMajeur7 = null;
	private JRadioButton btnAug = null;
	private JRadioButton btnDim = null;
	private JRadioButton btnSeptPlusCinq = null;
	private JRadioButton btnSeptMoinsCinq = null;
	private JRadioButton btnSix = null;
	private JRadioButton btnMineurSix = null;
	private JRadioButton btnNeuf = null;
	private JRadioButton btnSus4 = null;
	private ButtonGroup groupeOrnement = null;
	private JPanel pnlNotes = null;
	private JPanel pnlOrnement = null;
	private JButton btnAnnuler = null;
	private JPanel pnlAccord = null;

	/** Constructeur (Ajout d'un nouvel accord) */
	public ChordChooser(GlabUkeMainView parent) throws HeadlessException {
		this.parent = parent;
		// The controller must be set before initialize runs, because almost every component getter
		// reads its label or tooltip through controller.getProperty.
		this.controller = parent.getController();
		
		initialize();
	}
	
	/** Constructeur (modification d'un accord deja dans la liste) */
	public ChordChooser(GlabUkeMainView parent, ChordPanel accordAChanger) throws HeadlessException {
		this.parent = parent;
		this.controller = parent.getController();
		// Must be assigned before initialize, which checks it to choose between the add branch and
		// the modify branch.
		this.accordAChanger = accordAChanger;
		
		initialize();
	}
	
	/**
	 * Fonction d'initialisation de la fenetre de selection d'un accord.
	 */
	private void initialize() {
		// The parent is disabled so that only this window takes input; every path that closes the
		// window must go through fermetureFenetre, or the parent stays disabled.
		parent.setEnabled(false);
		
		// Building the content pane creates every component, and it also creates both button
		// groups through getPnlNotes and getPnlOrnement. That way the setSelected calls below
		// already respect the one-per-group rule.
		this.setContentPane(getPnlFond());
		
		if(accordAChanger != null) {
			// The preview shows a fresh lookup from the stored root and harmony, not the panel's
			// own chord object, so it matches what OK would produce for the same selection.
			this.afficherAccord(controller.findAccord(accordAChanger.getAccord().getFondamentale(),
					accordAChanger.getAccord().getHarmonie()));
			
			// getBoutonRadioFondamentale and getBoutonRadioHarmonie return null for strings
			// outside their lists, so the stored chord's root and harmony must be among the button
			// names, or setSelected fails here.
			getBoutonRadioFondamentale(accordAChanger.getAccord().getFondamentale()).setSelected(true);
			getBoutonRadioHarmonie(accordAChanger.getAccord().getHarmonie()).setSelected(true);

			this.setTitle(controller.getProperty("chordchooser_title_modify"));
		} else {
			// Default selection for a new chord: "C" and "MAJEUR" are the names of rbC and
			// btnMajeur, so the preview and a direct OK both give C major.
			getRbC().setSelected(true);
			getBtnMajeur().setSelected(true);
			// The preview is drawn explicitly because setSelected does not fire ActionEvents, so
			// the listeners added just below would not run for the initial selection.
			this.afficherAccord(controller.findAccord("C", "MAJEUR"));
			
			this.setTitle(controller.getProperty("chordchooser_title_add"));
		}		
		
		// Listeners are attached once per group. Calling setActionPerformed again would add a
		// second listener per button, and each click would then redraw the preview twice.
		setActionPerformed(getGroupeNotes());
		setActionPerformed(getGroupeOrnement());	
		
		this.setResizable(false);
		// 430 by 235 fits the absolute layout: the rightmost components (preview panel, OK and
		// Cancel) span x 320 to 410, and OK ends at y 200.
		this.setSize(new Dimension(430, 235));
		this.setPreferredSize(new Dimension(430, 235));
		
		// The window opens 60 pixels right of and below the parent's top-left corner.
		this.setLocation(parent.getX() + 60, parent.getY() + 60);
		
		// Only windowClosing does anything. A JFrame's default close operation just hides the
		// window, so without this hook closing it with the title bar would leave the parent
		// disabled.
		addWindowListener(new WindowListener() {

			public void windowActivated(WindowEvent e) {
			}

			public void windowClosed(WindowEvent e) {
			}

			public void windowClosing(WindowEvent e) {
				fermetureFenetre();
			}

			public void windowDeactivated(WindowEvent e) {
			}

			public void windowDeiconified(WindowEvent e) {
			}

			public void windowIconified(WindowEvent e) {
			}

			public void windowOpened(WindowEvent e) {
			}
			
		});
	}
	
	/**
	 * Affiche l'accord choisi dans le panneau de droite.
	 *
	 * @param accordAffiche
	 */
	public void afficherAccord(ChordDataModel accordAffiche) {
		// The preview panel holds exactly one ChordPanel: the old one is removed before the new
		// one is added.
		getPnlAccord().removeAll();
		ChordPanel newChord = new ChordPanel(accordAffiche);
		getPnlAccord().add(newChord);
		// Hiding and then showing the panel again makes Swing lay out and repaint it, so the newly
		// added ChordPanel actually appears.
		getPnlAccord().setVisible(false);
		getPnlAccord().setVisible(true);
	}
	
	/**
	 * Renvoie le bouton radio correspondant a la note de fondamentale.
	 * @param note
	 * @return JRadioButton
	 */
	private JRadioButton getBoutonRadioFondamentale(String note) {
		// Exact, case-sensitive matching against the seventeen button names. Null or any other
		// string falls through to return null, for example "c", or "E#", which has no button.
		if("C".equals(note)) {
			return getRbC();
		}else  if("C#".equals(note)) {
			return getRbCd();
		}else if("Db".equals(note)) {
			return getRbDb();
		}else if("D".equals(note)) {
			return getRbD();
		}else if("D#".equals(note)) {
			return getRbDd();
		}else if("Eb".equals(note)) {
			return getRbEb();
		}else if("E".equals(note)) {
			return getRbE();
		}else if("F".equals(note)) {
			return getRbF();
		}else if("F#".equals(note)) {
			return getRbFd();
		}else if("Gb".equals(note)) {
			return getRbGb();
		}else if("G".equals(note)) {
			return getRbG();
		}else if("G#".equals(note)) {
			return getRbGd();
		}else if("Ab".equals(note)) {
			return getRbAb();
		}else if("A".equals(note)) {
			return getRbA();
		}else if("A#".equals(note)) {
			return getRbAd();
		}else if("Bb".equals(note)) {
			return getRbBb();
		}else if("B".equals(note)) {
			return getRbB();
		} 
		
		return null;
	}

	/**
	 * Renvoie la bouton radio correspondant a l'harmonie.
	 * @param harmo
	 * @return JRadioButton
	 */
	private JRadioButton getBoutonRadioHarmonie (String harmo) {
		// The strings here are the same ones passed to setName on each harmony button, so a
		// harmony read by getSelectedFromGroup maps back to its button. Unknown or null input
		// returns null.
		if("MAJEUR".equals(harmo)) {
			return getBtnMajeur();
		} else if("MINEUR".equals(harmo)) {
			return getBtnMineur();
		} else if("SEPT".equals(harmo)) {
			return getBtnSept();
		} else if("MAJEUR_SEPT".equals(harmo)) {
			return getBtnMajeur7();
		} else if("MINEUR_SEPT".equals(harmo)) {
			return getBtnMineur7();
		} else if("AUGMENTE".equals(harmo)) {
			return getBtnAug();
		} else if("DIMINUE".equals(harmo)) {
			return getBtnDim();
		} else if("SEPT_CINQ_PLUS".equals(harmo)) {
			return getBtnSeptPlusCinq();
		} else if("SEPT_CINQ_MOINS".equals(harmo)) {
			return getBtnSeptMoinsCinq();
		} else if("SIX".equals(harmo)) {
			return getBtnSix();
		} else if("MINEUR_SIX".equals(harmo)) {
			return getBtnMineurSix();
		} else if("NEUF".equals(harmo)) {
			return getBtnNeuf();
		} else if("SUS_4".equals(harmo)) {
			return getBtnSus4();
		} 
		
		return null;
	}
	
	/////////////////////////////////////////////////////////////
	// Fonctions de creation de composants.
	/////////////////////////////////////////////////////////////
	
	
	/**
	 * Panel de fond de la fenetre.
	 * @return JPanel
	 */
	private JPanel getPnlFond() {
		// A null layout means each child is placed only by its own setBounds; the component order
		// here does not affect placement.
		if(pnlFond == null) {
			pnlFond = new JPanel();
			pnlFond.setLayout(null);
			pnlFond.add(getPnlNotes(), null);
			pnlFond.add(getPnlOrnement(), null);
			pnlFond.add(getBtnOK(), null);
			pnlFond.add(getBtnAnnuler(), null);
			pnlFond.add(getPnlAccord(), null);
		}
		
		return pnlFond;
	}
	
	/**
	 * Groupe de bouton du Panel de selection des notes et altérations.
	 * @return ButtonGroup
	 */
	private ButtonGroup getGroupeNotes() {
		// Creates the group on the first call and returns the same one afterwards. Any button
		// added here but not to pnlNotes would take part in selection without being visible.
		if(groupeNotes == null) {
			groupeNotes = new ButtonGroup();
			
			groupeNotes.add(getRbC());
			groupeNotes.add(getRbCd());
			groupeNotes.add(getRbDb());
			groupeNotes.add(getRbD());
			groupeNotes.add(getRbDd());
			groupeNotes.add(getRbEb());
			groupeNotes.add(getRbE());
			groupeNotes.add(getRbF());
			groupeNotes.add(getRbFd());
			groupeNotes.add(getRbGb());
			groupeNotes.add(getRbG());
			groupeNotes.add(getRbGd());
			groupeNotes.add(getRbAb());
			groupeNotes.add(getRbA());
			groupeNotes.add(getRbAd());
			groupeNotes.add(getRbBb());
			groupeNotes.add(getRbB());
		} 
		
		return groupeNotes;
	}
	
	/**
	 * Ajoute a chaque bouton du groupe la mise a jour de l'accord affiche.
	 */
	private void setActionPerformed(ButtonGroup groupe) {
		// Each button gets its own listener. The listener reads both groups when it is clicked, so
		// a change in either group redraws the chord from the current pair of selections.
		Enumeration <AbstractButton> en = groupe.getElements();
		while (en.hasMoreElements()) {
			AbstractButton btn = en.nextElement();
			btn.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent e) {
					// Both groups hold a selection by then (set in initialize), and a selected
					// radio button in a ButtonGroup cannot be cleared by clicking it. So in
					// practice neither name passed here is null.
					afficherAccord(controller.findAccord(
							getSelectedFromGroup(getGroupeNotes()),
							getSelectedFromGroup(getGroupeOrnement())));
				}});
		}

	}

	/**
	 * Bouton radio C naturel.
	 * @return JRadioButton
	 */
	private JRadioButton getRbC() {
		// Lazy getter: the button is created once and then reused, so the panel, the group and the
		// mapping methods all refer to the same instance.
		if(rbC == null) {
			rbC = new JRadioButton();
			// Natural roots are stacked at x 10, every 25 pixels from y 15 (C) down to y 165 (B).
			// B ends at 185, inside the 190-pixel-high notes panel.
			rbC.setBounds(10, 15, 44, 20);
			rbC.setText("C");
			rbC.setToolTipText(controller.getProperty("chord_C"));
			rbC.setName("C");
		}
		
		return rbC;
	}
	
	/**
	 * Bouton radio C#.
	 * @return JRadioButton
	 */
	private JRadioButton getRbCd() {
		if(rbCd == null) {
			rbCd = new JRadioButton();
			// Sharps sit at x 50 and flats at x 90, 10 pixels below the natural before them, so C#
			// and Db (y 25) fall between C (15) and D (40).
			rbCd.setBounds(50, 25, 44, 20);
			rbCd.setText("C#");
			// Accidental tooltips reuse the natural note's localized name with " #" or " b"
			// appended, so no separate property is needed per accidental.
			rbCd.setToolTipText(controller.getProperty("chord_C") + " #");
			rbCd.setName("C#");
		}
		
		return rbCd;
	}
	
	/**
	 * Bouton radio Db.
	 * @return JRadioButton
	 */
	private JRadioButton getRbDb() {
		if(rbDb == null) {
			rbDb = new JRadioButton();
			rbDb.setBounds(90, 25, 44, 20);
			rbDb.setText("Db");
			// Db takes its tooltip from D's property plus " b", in contrast with C#, which is
			// built from C.
			rbDb.setToolTipText(controller.getProperty("chord_D") + " b");
			rbDb.setName("Db");
		}
		
		return rbDb;
	}
	
	/**
	 * Bouton radio D naturel.
	 * @return JRadioButton
	 */
	private JRadioButton getRbD() {
		if(rbD == null) {
			rbD = new JRadioButton();
			rbD.setBounds(10, 40, 44, 20);
			rbD.setText("D");
			rbD.setToolTipText(controller.getProperty("chord_D"));
			rbD.setName("D");
		}
		
		return rbD;
	}
	
	/**
	 * Bouton radio D#.
	 * @return JRadioButton
	 */
	private JRadioButton getRbDd() {
		if(rbDd == null) {
			rbDd = new JRadioButton();
			rbDd.setBounds(50, 50, 44, 20);
			rbDd.setText("D#");
			rbDd.setToolTipText(controller.getProperty("chord_D") + " #");
			rbDd.setName("D#");
		}
		
		return rbDd;
	}
	
	/**
	 * Bouton radio Eb.
	 * @return JRadioButton
	 */
	private JRadioButton getRbEb() {
		if(rbEb == null) {
			rbEb = new JRadioButton();
			rbEb.setBounds(90, 50, 44, 20);
			rbEb.setText("Eb");
			rbEb.setToolTipText(controller.getProperty("chord_E") + " b");
			rbEb.setName("Eb");
		}
		
		return rbEb;
	}
	
	/**
	 * Bouton radio E naturel.
	 * @return JRadioButton
	 */
	private JRadioButton getRbE() {
		if(rbE == null) {
			rbE = new JRadioButton();
			rbE.setBounds(10, 65, 44, 20);
			rbE.setText("E");
			rbE.setToolTipText(controller.getProperty("chord_E"));
			rbE.setName("E");
		}
		
		return rbE;
	}
	
	/**
	 * Bouton radio F naturel.
	 * @return JRadioButton
	 */
	private JRadioButton getRbF() {
		if(rbF == null) {
			rbF = new JRadioButton();
			// F is at y 90, right after E at 65, since there is no accidental button between E and
			// F.
			rbF.setBounds(10, 90, 44, 20);
			rbF.setText("F");
			rbF.setToolTipText(controller.getProperty("chord_F"));
			rbF.setName("F");
		}
		
		return rbF;
	}
	
	/**
	 * Bouton radio F#.
	 * @return JRadioButton
	 */
	private JRadioButton getRbFd() {
		if(rbFd == null) {
			rbFd = new JRadioButton();
			rbFd.setBounds(50, 100, 44, 20);
			rbFd.setText("F#");
			rbFd.setToolTipText(controller.getProperty("chord_F") + " #");
			rbFd.setName("F#");
		}
		
		return rbFd;
	}
	
	/**
	 * Bouton radio Gb.
	 * @return JRadioButton
	 */
	private JRadioButton getRbGb() {
		if(rbGb == null) {
			rbGb = new JRadioButton();
			rbGb.setBounds(90, 100, 44, 20);
			rbGb.setText("Gb");
			rbGb.setToolTipText(controller.getProperty("chord_G") + " b");
			rbGb.setName("Gb");
		}
		
		return rbGb;
	}
	
	/**
	 * Bouton radio G naturel.
	 * @return JRadioButton
	 */
	private JRadioButton getRbG() {
		if(rbG == null) {
			rbG = new JRadioButton();
			rbG.setBounds(10, 115, 44, 20);
			rbG.setText("G");
			rbG.setToolTipText(controller.getProperty("chord_G"));
			rbG.setName("G");
		}
		
		return rbG;
	}
	
	/**
	 * Bouton radio G#.
	 * @return JRadioButton
	 */
	private JRadioButton getRbGd() {
		if(rbGd == null) {
			rbGd = new JRadioButton();
			rbGd.setBounds(50, 125, 44, 20);
			rbGd.setText("G#");
			rbGd.setToolTipText(controller.getProperty("chord_G") + " #");
			rbGd.setName("G#");
		}
		
		return rbGd;
	}
	
	/**
	 * Bouton radio Ab.
	 * @return JRadioButton
	 */
	private JRadioButton getRbAb() {
		if(rbAb == null) {
			rbAb = new JRadioButton();
			rbAb.setBounds(90, 125, 44, 20);
			rbAb.setText("Ab");
			rbAb.setToolTipText(controller.getProperty("chord_A") + " b");
			rbAb.setName("Ab");
		}
		
		return rbAb;
	}
	
	/**
	 * Bouton radio A naturel.
	 * @return JRadioButton
	 */
	private JRadioButton getRbA() {
		if(rbA == null) {
			rbA = new JRadioButton();
			rbA.setBounds(10, 140, 44, 20);
			rbA.setText("A");
			rbA.setToolTipText(controller.getProperty("chord_A"));
			rbA.setName("A");
		}
		
		return rbA;
	}
	
	/**
	 * Bouton radio A#.
	 * @return JRadioButton
	 */
	private JRadioButton getRbAd() {
		if(rbAd == null) {
			rbAd = new JRadioButton();
			rbAd.setBounds(50, 150, 44, 20);
			rbAd.setText("A#");
			rbAd.setToolTipText(controller.getProperty("chord_A") + " #");
			rbAd.setName("A#");
		}
		
		return rbAd;
	}
	
	/**
	 * Bouton radio Bb.
	 * @return JRadioButton
	 */
	private JRadioButton getRbBb() {
		if(rbBb == null) {
			rbBb = new JRadioButton();
			rbBb.setBounds(90, 150, 44, 20);
			rbBb.setText("Bb");
			rbBb.setToolTipText(controller.getProperty("chord_B") + " b");
			rbBb.setName("Bb");
		}
		
		return rbBb;
	}
	
	/**
	 * Bouton radio B naturel.
	 * @return JRadioButton
	 */
	private JRadioButton getRbB() {
		if(rbB == null) {
			rbB = new JRadioButton();
			// B closes the natural column; there is no accidental row after it, as the list has no
			// B# or Cb.
			rbB.setBounds(10, 165, 44, 20);
			rbB.setText("B");
			rbB.setToolTipText(controller.getProperty("chord_B"));
			rbB.setName("B");
		}
		
		return rbB;
	}
	
	/**
	 * Bouton valider.
	 * @return JButton
	 */
	private JButton getBtnOK() {
		if(btnOK == null) {
			btnOK = new JButton();
			// OK sits at y 175, below Cancel at y 140, and both are under the preview panel, which
			// ends at y 130.
			btnOK.setBounds(320, 175, 90, 25);
			btnOK.setText(controller.getProperty("chordchooser_button_ok"));
			btnOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The parent's document is marked unsaved before the chord list changes,
					// whichever branch runs.
					parent.getController().setSaved(false);
					
					// In add mode a new chord is appended through the parent. In modify mode the
					// existing ChordPanel is updated in place and no new entry is created.
					if(accordAChanger == null) {
						parent.addChord(controller.findAccord(
								getSelectedFromGroup(getGroupeNotes()),
								getSelectedFromGroup(getGroupeOrnement())
								));
					} else {
						accordAChanger.setAccord(controller.findAccord(
								getSelectedFromGroup(getGroupeNotes()),
								getSelectedFromGroup(getGroupeOrnement())
								));
					}
					// The status line is refreshed after the change so it reflects the new chord
					// list, and only then is the window closed.
					parent.updateLbStatus();
					fermetureFenetre();
				}
			});
		}
		
		return btnOK;
	}

	/**
	 * Renvoie le nom du bouton selectionne dans le groupe, ou null si aucun.
	 */
	private String getSelectedFromGroup(ButtonGroup groupe) {
		// Stays null when no button in the group is selected, and null is what the caller then
		// passes on.
		String result = null;
		Enumeration <AbstractButton> en = groupe.getElements();
		while (en.hasMoreElements()) {
			AbstractButton btn = en.nextElement();
			if(btn.isSelected()) {
				// The button's name is returned, not its text. For example, the "m7" button yields
				// "MINEUR_SEPT".
				result = btn.getName();
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Fermeture de la fenetre et reactivation de la fenetre parente.
	 */
	protected void fermetureFenetre() {
		// The parent is re-enabled before dispose so it can take input again as soon as this
		// window goes away. Every close path (OK, Cancel, title bar) ends here.
		parent.setEnabled(true);
		this.dispose();
	}
	
	
	/**
	 * Groupe de boutons radio pour ornements.
	 * @return ButtonGroup
	 */
	private ButtonGroup getGroupeOrnement() {
		// Same lazy pattern as getGroupeNotes; all thirteen harmony buttons join this one group,
		// so exactly one harmony stays selected once any is chosen.
		if(groupeOrnement == null) {
			groupeOrnement = new ButtonGroup();
			
			groupeOrnement.add(getBtnMajeur());
			groupeOrnement.add(getBtnMineur());
			groupeOrnement.add(getBtnSept());
			groupeOrnement.add(getBtnMajeur7());
			groupeOrnement.add(getBtnMineur7());
			groupeOrnement.add(getBtnAug());
			groupeOrnement.add(getBtnDim());
			groupeOrnement.add(getBtnSeptPlusCinq());
			groupeOrnement.add(getBtnSeptMoinsCinq());
			groupeOrnement.add(getBtnSix());
			groupeOrnement.add(getBtnMineurSix());
			groupeOrnement.add(getBtnNeuf());
			groupeOrnement.add(getBtnSus4());
		}
		
		return groupeOrnement;
	}
	
	/**
	 * Bouton radio M.
	 * @return JRadioButton
	 */
	private JRadioButton getBtnMajeur() {
		if (btnMajeur == null) {
			btnMajeur = new JRadioButton();
			// Harmony buttons have no tooltip; the visible text is a short symbol, while the name
			// carries the key used by the controller.
			btnMajeur.setText("M");
			// Left column at x 10, every 25 pixels: M 15, m 40, 7 65, M7 90, m7 115, aug 140, dim
			// 165.
			btnMajeur.setBounds(10, 15, 60, 20);
			btnMajeur.setName("MAJEUR");
		}
		
		return btnMajeur;
	}
	
	/**
	 * Bouton radio m.
	 * @return JRadioButton
	 */
	private JRadioButton getBtnMineur() {
		if (btnMineur == null) {
			btnMineur = new JRadioButton();
			btnMineur.setText("m");
			btnMineur.setBounds(10, 40, 60, 20);
			btnMineur.setName("MINEUR");
		}
		
		return btnMineur;
	}
	
	/**
	 * Bouton radio 7.
	 * @return JRadioButton
	 */
	private JRadioButton getBtnSept() {
		if (btnSept == null) {
			btnSept = new JRadioButton();
			btnSept.setText("7");
			btnSept.setBounds(10, 65, 60, 20);
			btnSept.setName("SEPT");
		}
		
		return btnSept;
	}
	
	/**
	 * Bouton radio m7.
	 * @return JRadioButton
	 */
	private JRadioButton getBtnMineur7() {
		if (btnMineur7 == null) {
			btnMineur7 = new JRadioButton();
			btnMineur7.setText("m7");
			// m7 is placed below M7 (115 against 90) even though its getter comes first in the
			// source; position depends only on these bounds.
			btnMineur7.setBounds(10, 115, 60, 20);
			btnMineur7.setName("MINEUR_SEPT");
		}
		
		return btnMineur7;
	}
	
	/**
	 * Bouton radio M7.
	 * @return JRadioButton
	 */
	private JRadioButton getBtnMajeur7() {
		if (btnMajeur7 == null) {
			btnMajeur7 = new JRadioButton();
			btnMajeur7.setText("M7");
			btnMajeur7.setBounds(10, 90, 60, 20);
			btnMajeur7.setName("MAJEUR_SEPT");
		}
		
		return btnMajeur7;
	}
	
	/**
	 * Bouton radio aug.
	 * @return JRadioButton
	 */
	private JRadioButton getBtnAug() {
		if (btnAug == null) {
			btnAug = new JRadioButton();
			btnAug.setText("aug");
			btnAug.setBounds(10, 140, 60, 20);
			btnAug.setName("AUGMENTE");
			btnAug.setEnabled(true);
		}
		
		return btnAug;
	}
	
	/**
	 * Bouton radio dim.
	 * @return JRadioButton
	 */
	private JRadioButton getBtnDim() {
		if (btnDim == null) {
			btnDim = new JRadioButton();
			btnDim.setText("dim");
			btnDim.setBounds(10, 165, 60, 20);
			btnDim.setName("DIMINUE");
			btnDim.setEnabled(true);
		}
		
		return btnDim;
	}
	
	/**
	 * Bouton radio 7+5.
	 * @return JRadioButton
	 */
	private JRadioButton getBtnSeptPlusCinq() {
		if (btnSeptPlusCinq == null) {
			btnSeptPlusCinq = new JRadioButton();
			btnSeptPlusCinq.setText("7+5");
			// Right column at x 80 runs from 7+5 at y 15 down to sus4 at y 140, six buttons in
			// all.
			btnSeptPlusCinq.setBounds(80, 15, 60, 20);
			btnSeptPlusCinq.setName("SEPT_CINQ_PLUS");
			btnSeptPlusCinq.setEnabled(true);
		}
		
		return btnSeptPlusCinq;
	}
	
	/**
	 * Bouton radio 7-5.
	 * @return JRadioButton
	 */
	private JRadioButton getBtnSeptMoinsCinq() {
		if (btnSeptMoinsCinq == null) {
			btnSeptMoinsCinq = new JRadioButton();
			btnSeptMoinsCinq.setText("7-5");
			btnSeptMoinsCinq.setBounds(80, 40, 60, 20);
			btnSeptMoinsCinq.setName("SEPT_CINQ_MOINS");
			btnSeptMoinsCinq.setEnabled(true);
		}
		
		return btnSeptMoinsCinq;
	}
	
	/**
	 * Bouton radio 6.
	 * @return JRadioButton
	 */
	private JRadioButton getBtnSix() {
		if (btnSix == null) {
			btnSix = new JRadioButton();
			btnSix.setText("6");
			btnSix.setBounds(80, 65, 60, 20);
			btnSix.setName("SIX");
			btnSix.setEnabled(true);
		}
		
		return btnSix;
	}
	
	/**
	 * Bouton radio m6.
	 * @return JRadioButton
	 */
	private JRadioButton getBtnMineurSix() {
		if (btnMineurSix == null) {
			btnMineurSix = new JRadioButton();
			btnMineurSix.setText("m6");
			btnMineurSix.setBounds(80, 90, 60, 20);
			btnMineurSix.setName("MINEUR_SIX");
			btnMineurSix.setEnabled(true);
		}
		
		return btnMineurSix;
	}
	
	/**
	 * Bouton radio 9.
	 * @return JRadioButton
	 */
	private JRadioButton getBtnNeuf() {
		if (btnNeuf == null) {
			btnNeuf = new JRadioButton();
			btnNeuf.setText("9");
			btnNeuf.setBounds(80, 115, 60, 20);
			btnNeuf.setName("NEUF");
			btnNeuf.setEnabled(true);
		}
		
		return btnNeuf;
	}
	
	/**
	 * Bouton radio sus4.
	 * @return JRadioButton
	 */
	private JRadioButton getBtnSus4() {
		if (btnSus4 == null) {
			btnSus4 = new JRadioButton();
			btnSus4.setText("sus4");
			btnSus4.setBounds(80, 140, 60, 20);
			btnSus4.setName("SUS_4");
			btnSus4.setEnabled(true);
		}
		
		return btnSus4;
	}
	
	/**
	 * Panel de fond pour les notes et alterations du chooser.
	 * @return JPanel
	 */
	private JPanel getPnlNotes() {
		if(pnlNotes == null) {
			pnlNotes = new JPanel();
			pnlNotes.setLayout(null);
			// The notes panel covers x 10 to 150. Its children's coordinates are relative to this
			// panel, including the top band where its titled border is drawn.
			pnlNotes.setBounds(10, 10, 140, 190);
			pnlNotes.setPreferredSize(new Dimension(60,190));
			// The border title comes from a localized property, like all visible labels except the
			// note and harmony symbols.
			pnlNotes.setBorder(BorderFactory.createTitledBorder(null, controller.getProperty("chordchooser_panel_note"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			
			pnlNotes.add(getRbC(), null);
			pnlNotes.add(getRbCd(), null);
			pnlNotes.add(getRbDb(), null);
			pnlNotes.add(getRbD(), null);
			pnlNotes.add(getRbDd(), null);
			pnlNotes.add(getRbEb(), null);
			pnlNotes.add(getRbE(), null);
			pnlNotes.add(getRbF(), null);
			pnlNotes.add(getRbFd(), null);
			pnlNotes.add(getRbGb(), null);
			pnlNotes.add(getRbG(), null);
			pnlNotes.add(getRbGd(), null);
			pnlNotes.add(getRbAb(), null);
			pnlNotes.add(getRbA(), null);
			pnlNotes.add(getRbAd(), null);
			pnlNotes.add(getRbBb(), null);
			pnlNotes.add(getRbB(), null);
			
			// Makes sure the root group exists as soon as the notes panel is built. It returns the
			// group already filled with the same seventeen buttons.
			getGroupeNotes();
		}
		
		return pnlNotes;
	}
	
	/**
	 * Panel de fond pour les ornements du chooser.
	 * 
	 * @return JPanel
	 */
	private JPanel getPnlOrnement() {
		if (pnlOrnement == null) {
			pnlOrnement = new JPanel();
			pnlOrnement.setLayout(null);
			// The harmony panel spans x 160 to 310, just right of the notes panel and just left of
			// the buttons column at x 320.
			pnlOrnement.setBounds(160, 10, 150, 190);
			pnlOrnement.setBorder(BorderFactory.createTitledBorder(null, controller.getProperty("chordchooser_panel_harmony"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			pnlOrnement.add(getBtnMajeur(), null);
			pnlOrnement.add(getBtnMineur(), null);
			pnlOrnement.add(getBtnSept(), null);
			pnlOrnement.add(getBtnMajeur7(), null);
			pnlOrnement.add(getBtnMineur7(), null);
			pnlOrnement.add(getBtnAug(), null);
			pnlOrnement.add(getBtnDim(), null);
			pnlOrnement.add(getBtnSeptPlusCinq(), null);
			pnlOrnement.add(getBtnSeptMoinsCinq(), null);
			pnlOrnement.add(getBtnSix(), null);
			pnlOrnement.add(getBtnMineurSix(), null);
			pnlOrnement.add(getBtnNeuf(), null);
			pnlOrnement.add(getBtnSus4(), null);
			
			// Same role as the getGroupeNotes call in getPnlNotes: the harmony buttons are grouped
			// as soon as their panel exists.
			getGroupeOrnement();
		}
		
		return pnlOrnement;
	}
	
	/**
	 * Bouton d'annulation du chooser.
	 * 
	 * @return JButton
	 */
	private JButton getBtnAnnuler() {
		if (btnAnnuler == null) {
			btnAnnuler = new JButton();
			btnAnnuler.setBounds(320, 140, 90, 25);
			btnAnnuler.setText(controller.getProperty("chordchooser_button_cancel"));
			btnAnnuler.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Cancel only closes the window; the chord list and the saved flag are left
					// untouched.
					fermetureFenetre();
				}
			});
		}
		
		return btnAnnuler;
	}

	/**
	 * Panel du chooser pour accueil l'accord selectionne.
	 * 
	 * @return JPanel
	 */
	private JPanel getPnlAccord() {
		if (pnlAccord == null) {
			pnlAccord = new JPanel();
			// The preview area spans x 320 to 410 and y 10 to 130, above Cancel. JPanel's default
			// FlowLayout centres the single ChordPanel that afficherAccord puts here.
			pnlAccord.setBounds(320, 10, 90, 120);
			pnlAccord.setBorder(BorderFactory.createTitledBorder(null, controller.getProperty("chordchooser_panel_chord"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		}
		
		return pnlAccord;
	}

}
