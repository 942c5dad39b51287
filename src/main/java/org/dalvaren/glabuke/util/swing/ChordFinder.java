/*
 * Opens a small window in which the user clicks a fingering on a ChordFinderPanel diagram and
 * picks one of the matching chords, which are offered as radio buttons. The main view is disabled
 * while this window is open, and fermetureFenetre re-enables it; the title-bar close, Cancel and
 * OK all go through that method. Each click on the diagram calls findChordsByFingering. That
 * method asks the controller for matches, rebuilds the radio buttons and the propositions map
 * keyed by each button's name, and disables OK until a button is picked. OK looks up the selected
 * button's name in that map and hands the chord to the main view.
 */
package org.dalvaren.glabuke.util.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.dalvaren.glabuke.GlabUkeController;
import org.dalvaren.glabuke.GlabUkeMainView;
import org.dalvaren.glabuke.util.ChordDataModel;

public class ChordFinder extends JFrame {

	private static final long serialVersionUID = 4466053456316486779L;

	// Contrôleur
	private GlabUkeController controller = null;

	// Parent
	private GlabUkeMainView parent = null;

	// Panels
	private JPanel pnlFond = null;
	/**
	 * Created inside getPnlFond; its constructor already calls findChordsByFingering with an
	 * all-open fingering, so the first proposals exist before the window is shown.
	 */
	private ChordFinderPanel pnlChord = null;

	// Boutons
	private JButton btnAnnuler = null;
	private JButton btnOK = null;

	// Groupe de boutons (radiobuttons)
	private ButtonGroup groupeChords = new ButtonGroup();

	// Collection des propositions d'accords
	private HashMap propositions = null;

	/**
	 * Constructeur (initialise GUI)
	 * 
	 * @param parent
	 *            Fenêtre activante
	 */
	public ChordFinder(GlabUkeMainView parent) {
		super();
		this.parent = parent;
		this.controller = parent.getController();
		// controller must be set before this call because initialize and the lazy button getters
		// read the title and labels from it.
		initialize();
	}

	/**
	 * Initialisation
	 */
	private void initialize() {
		// Blocks the main window until fermetureFenetre re-enables it, so this frame behaves like
		// a modal dialog.
		this.parent.setEnabled(false);
		this.setContentPane(this.getPnlFond());
		this.setSize(200, 200);
		this.setPreferredSize(new Dimension(200, 200));
		// Places the window 60 pixels right of and below the parent's top-left corner.
		this.setLocation(this.parent.getX() + 60, this.parent.getY() + 60);
		this.setResizable(false);
		this.setTitle(this.controller.getProperty("chordfinder_title"));
		this.addWindowListener(new WindowListener() {
			public void windowOpened(WindowEvent e) {
			}

			public void windowClosing(WindowEvent e) {
				// Closing from the title bar takes the same path as Cancel, so the parent is
				// re-enabled.
				fermetureFenetre();
			}

			public void windowClosed(WindowEvent e) {
			}

			public void windowIconified(WindowEvent e) {
			}

			public void windowDeiconified(WindowEvent e) {
			}

			public void windowActivated(WindowEvent e) {
			}

			public void windowDeactivated(WindowEvent e) {
			}
		});
	}

	/**
	 * Fermeture de la fenêtre
	 */
	protected void fermetureFenetre() {
		// Must run before dispose on every exit path, or the main window stays disabled.
		this.parent.setEnabled(true);
		this.dispose();
	}

	/**
	 * Panel de fond
	 */
	private JPanel getPnlFond() {
		if (this.pnlFond == null) {
			this.pnlFond = new JPanel();
			// With a null layout each child is placed by its own setLocation or setBounds, e.g.
			// the diagram at (25, 10) and the proposals in a column at x = 110.
			this.pnlFond.setLayout(null);
			// pnlFond is assigned before this call; ChordFinderPanel's constructor calls
			// findChordsByFingering, which calls getPnlFond again and adds radio buttons to this
			// same panel, so assigning first prevents endless recursion.
			this.pnlFond.add(this.getPnlChord());
			this.pnlFond.add(this.getBtnAnnuler());
			this.pnlFond.add(this.getBtnOK());
		}
		return this.pnlFond;
	}

	/**
	 * Panel pour le dessin de l'accord
	 */
	private ChordFinderPanel getPnlChord() {
		if (this.pnlChord == null) {
			this.pnlChord = new ChordFinderPanel(this);
			this.pnlChord.setLocation(25, 10);
			// The panel is its own listener; its mouseClicked stores the clicked fret and calls
			// findChordsByFingering again.
			this.pnlChord.addMouseListener(this.pnlChord);
		}
		return this.pnlChord;
	}

	/**
	 * Bouton Annuler
	 */
	private JButton getBtnAnnuler() {
		if (this.btnAnnuler == null) {
			this.btnAnnuler = new JButton();
			this.btnAnnuler.setBounds(10, 100, 90, 25);
			this.btnAnnuler.setText(this.controller.getProperty("chordfinder_button_cancel"));
			this.btnAnnuler.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					fermetureFenetre();
				}

			});
		}
		return this.btnAnnuler;
	}

	/**
	 * Bouton OK
	 */
	private JButton getBtnOK() {
		if (this.btnOK == null) {
			this.btnOK = new JButton();
			this.btnOK.setBounds(10, 130, 90, 25);
			this.btnOK.setText(this.controller.getProperty("chordfinder_button_ok"));
			this.btnOK.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// Adding a chord counts as an unsaved change.
					parent.getController().setSaved(false);
					// The selected button's name is its index as text, the key it was stored
					// under; OK is only enabled after a radio button fires, so a selection exists
					// here.
					parent.addChord((ChordDataModel) propositions.get(getSelectedFromGroup(groupeChords)));
					parent.updateLbStatus();
					fermetureFenetre();
				}

			});
		}
		return this.btnOK;
	}

	/**
	 * Lance la recherche d'accords correspondant au doigté donné et affiche
	 * les propositions
	 * 
	 * @param fingers
	 *            case appuyée pour chaque corde
	 */
	public void findChordsByFingering(int[] fingers) {
		// Drops the previous proposals from both the panel and the button group before adding new
		// ones.
		this.removeRadioButtons();
		List list = this.parent.getController().findChordsByFingering(fingers);
		int cpt = 0;
		// A fresh map on each call, so keys "0", "1", ... refer only to the current list.
		this.propositions = new HashMap<String, ChordDataModel>();

		Iterator i = list.iterator();
		while (i.hasNext()) {
			ChordDataModel aChord = (ChordDataModel) i.next();
			JRadioButton rb = new JRadioButton(aChord.getNomAccord());
			rb.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					getBtnOK().setEnabled(true);
				}

			});
			rb.setSize(80, 20);
			// Stacks proposals 25 pixels apart: the third one (cpt = 2) goes at y = 60.
			rb.setLocation(110, 10 + (cpt * 25));
			// The name doubles as the propositions key that getSelectedFromGroup returns.
			rb.setName(String.valueOf(cpt));
			this.getPnlFond().add(rb);
			this.groupeChords.add(rb);

			this.propositions.put(String.valueOf(cpt), aChord);
			cpt++;
		}

		// Hiding and showing the panel makes it redraw with the newly added buttons.
		this.getPnlFond().setVisible(false);
		this.getPnlFond().setVisible(true);
		// No proposal is selected after a rebuild, so OK waits for a radio click; with an empty
		// result it stays disabled.
		this.getBtnOK().setEnabled(false);
	}

	/**
	 * Enlève tous les radiobuttons (propositions) du panel
	 */
	private void removeRadioButtons() {
		Component[] array = this.getPnlFond().getComponents();
		for (int i = 0; i < array.length; i++) {
			Component component = array[i];
			// Exact class match removes only JRadioButton children, not the diagram or the
			// JButtons; the loop walks the array read before any removal.
			if (component.getClass().equals(JRadioButton.class)) {
				this.getPnlFond().remove(component);
				this.groupeChords.remove((JRadioButton) component);
			}
		}
	}

	/**
	 * Retourne le nom du bouton sélectionné du groupe
	 */
	private String getSelectedFromGroup(ButtonGroup groupe) {
		// Returns the first selected button's name, or null when none is selected.
		String result = null;
		for (Enumeration i = groupe.getElements(); i.hasMoreElements();) {
			JRadioButton btn = (JRadioButton) i.nextElement();
			if (btn.isSelected()) {
				result = btn.getName();
				break;
			}
		}

		return result;
	}
}
