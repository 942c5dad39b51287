/*
 * Builds the main window's menu bar with a file menu, a tools menu and an about menu, whose labels
 * and mnemonics are read from the controller by property key. Each menu and item is made by its
 * own getter on first request and kept in a field, and initialize calls them once from the
 * constructor to assemble the tree. Item listeners forward to the controller or the main view, or
 * open a chord dialog. The chord removal check box is public so that the toolbar's toggle button
 * and this item can keep each other in step.
 */
package org.dalvaren.glabuke.util.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.dalvaren.glabuke.GlabUkeController;
import org.dalvaren.glabuke.GlabUkeMainView;

public class GukMenuBar extends JMenuBar {

	private static final long serialVersionUID = 1571152633979705093L;

	// COMPOSANTS
	GlabUkeMainView mainView = null;
	/**
	 * Copied from the main view in the constructor; every getter reads labels and mnemonics
	 * through it.
	 */
	GlabUkeController controller = null;

	/**
	 * Components are built lazily: a null field means its getter has not run yet.
	 */
	private JMenu menuFichier = null;
	private JMenuItem miNouveau = null;
	private JMenuItem miOuvrir = null;
	private JMenuItem miEnregistrer = null;
	private JMenuItem miEnregistrerSous = null;
	private JMenuItem miExportPDF = null;
	private JMenuItem miQuitter = null;

	private JMenu menuOutils = null;
	private JMenuItem miAjoutAccord = null;
	private JMenuItem miTrouverAccord = null;
	/**
	 * A check box rather than a plain item, because it holds an on/off state that is shared with
	 * the toolbar's toggle button.
	 */
	private JCheckBoxMenuItem miSuppressionAccord = null;
	private JMenu menuTransposer = null;
	private JMenuItem miMeilleureTranspo = null;

	private JMenu menuAbout = null;
	private JMenuItem miHelp = null;
	private JMenuItem miAbout = null;

	// CONSTRUCTEURS
	public GukMenuBar(GlabUkeMainView mw) {
		super();
		mainView = mw;
		// The controller must be fetched before initialize, because every getter called from there
		// calls getProperty on it; with the order swapped, the first such call would throw a
		// NullPointerException.
		controller = mw.getController();
		initialize();
	}

	// Initialisation
	private void initialize() {
		// ---------------------------- menu Fichier
		this.add(getMenuFichier());
		// ---------------------------- menu Outils
		this.add(getMenuOutils());
		// ---------------------------- menu ?
		this.add(getMenuAbout());
	}

	// ---------------------- Menu Fichier
	private JMenu getMenuFichier() {
		// The null check makes a second call return the same menu instead of building and adding
		// its items again.
		if (menuFichier == null) {
			menuFichier = new JMenu(controller.getProperty("menu_file"));
			menuFichier.setMnemonic(controller.getKeyEventProperty("menu_mnemonic_file"));
			menuFichier.add(getMiNouveau());
			menuFichier.add(getMiOuvrir());
			menuFichier.add(getMiEnregistrer());
			menuFichier.add(getMiEnregistrerSous());
			menuFichier.add(getMiExportPDF());
			menuFichier.addSeparator();
			menuFichier.add(getMiQuitter());
		}
		return menuFichier;
	}
	// ---------------------- Fichier > Nouveau
	private JMenuItem getMiNouveau() {
		if (miNouveau == null) {
			miNouveau = new JMenuItem(controller.getProperty("menuitem_new"), controller.getKeyEventProperty("menuitem_mnemonic_new"));
			// Ctrl+N fires this item through the menu bar's key bindings even while the menu is
			// closed; Open, Save, PDF export and Quit follow the same pattern with their own
			// letters.
			miNouveau.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
			miNouveau.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					controller.nouveauDocument();
				}
			});
		}
		return miNouveau;
	}
	// ---------------------- Fichier > Open
	private JMenuItem getMiOuvrir() {
		if (miOuvrir == null) {
			miOuvrir = new JMenuItem(controller.getProperty("menuitem_open"), controller.getKeyEventProperty("menuitem_mnemonic_open"));
			miOuvrir.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
			miOuvrir.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					mainView.ouvrir();
				}
			});
		}
		return miOuvrir;
	}
	// ---------------------- Fichier > Save
	private JMenuItem getMiEnregistrer() {
		if (miEnregistrer == null) {
			miEnregistrer = new JMenuItem(controller.getProperty("menuitem_save"), controller.getKeyEventProperty("menuitem_mnemonic_save"));
			miEnregistrer.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
			miEnregistrer.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					mainView.enregistrer();
				}
			});
		}
		return miEnregistrer;
	}
	// ---------------------- Fichier > Save As
	private JMenuItem getMiEnregistrerSous() {
		if (miEnregistrerSous == null) {
			// Save As is the only file item with no accelerator, so Ctrl+S stays bound to the
			// plain save.
			miEnregistrerSous = new JMenuItem(controller.getProperty("menuitem_saveas"), controller.getKeyEventProperty("menuitem_mnemonic_saveas"));
			miEnregistrerSous.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					mainView.enregistrerSous();
				}
			});
		}
		return miEnregistrerSous;
	}
	// ---------------------- Fichier > Export PDF
	private JMenuItem getMiExportPDF() {
		if (miExportPDF == null) {
			miExportPDF = new JMenuItem(controller.getProperty("menuitem_pdf"), controller.getKeyEventProperty("menuitem_mnemonic_pdf"));
			miExportPDF.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK));
			miExportPDF.setEnabled(true);
			miExportPDF.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					mainView.exportPDF();
				}
			});
		}
		return miExportPDF;
	}
	// ---------------------- Fichier > Quitter
	private JMenuItem getMiQuitter() {
		if (miQuitter == null) {
			miQuitter = new JMenuItem(controller.getProperty("menuitem_quit"), controller.getKeyEventProperty("menuitem_mnemonic_quit"));
			miQuitter.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK));
			miQuitter.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Ends the JVM at once with status 0; no view or controller method is called
					// first.
					System.exit(0);
				}
			});
		}
		return miQuitter;
	}

	// ---------------------- Menu Outils
	private JMenu getMenuOutils() {
		if (menuOutils == null) {
			menuOutils = new JMenu(controller.getProperty("menu_tools"));
			menuOutils.setMnemonic(controller.getKeyEventProperty("menu_mnemonic_tools"));
			menuOutils.add(getMiAjoutAccord());
			menuOutils.add(getMiTrouverAccord());
			menuOutils.add(getMiSuppressionAccord());
			// The transposition submenu is nested inside the tools menu rather than added to the
			// bar.
			menuOutils.add(getMenuTransposer());
		}
		return menuOutils;
	}
	// ---------------------- Outils > Ajout accord
	private JMenuItem getMiAjoutAccord() {
		if (miAjoutAccord == null) {
			miAjoutAccord = new JMenuItem(controller.getProperty("menuitem_addchord"), controller.getKeyEventProperty("menuitem_mnemonic_addchord"));
			miAjoutAccord.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// A new chooser is built on every click, so no dialog object is kept between
					// uses.
					ChordChooser chooser = new ChordChooser(mainView);
					chooser.setVisible(true);
				}
			});
		}
		return miAjoutAccord;
	}
	// ---------------------- Outils > Chercher accord
	private JMenuItem getMiTrouverAccord() {
		if (miTrouverAccord == null) {
			miTrouverAccord = new JMenuItem(controller.getProperty("menuitem_findchord"), controller.getKeyEventProperty("menuitem_mnemonic_findchord"));
			miTrouverAccord.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ChordFinder finder = new ChordFinder(mainView);
					finder.setVisible(true);
				}
			});
		}
		return miTrouverAccord;
	}
	// ---------------------- Outils > Suppression accord
	public JCheckBoxMenuItem getMiSuppressionAccord() {
		if (miSuppressionAccord == null) {
			miSuppressionAccord = new JCheckBoxMenuItem(controller.getProperty("menuitem_removechord"));
			miSuppressionAccord.setMnemonic(controller.getKeyEventProperty("menuitem_mnemonic_removechord"));
			miSuppressionAccord.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// After a user click, copies the check box's new state to the toolbar toggle
					// so that both controls show the same mode.
					mainView.getBarreOutils().getTbSuppressionAccord().setSelected(miSuppressionAccord.isSelected());
				}
			});
		}
		return miSuppressionAccord;
	}

	// Outils > Transposer
	private JMenu getMenuTransposer() {
		if (menuTransposer == null) {
			menuTransposer = new JMenu(controller.getProperty("submenu_transpose"));
			menuTransposer.setMnemonic(controller.getKeyEventProperty("submenu_mnemonic_transpose"));
			menuTransposer.add(getMiMeilleureTranspo());
			// Adds twelve items after the best-transposition entry, for shifts -6 to -1 and +1 to
			// +6; 0 is skipped, so the submenu holds thirteen entries in all.
			for (int i = -6; i <= 6; i++) {
				if (i != 0) menuTransposer.add(getMiTranspo(i));
			}
		}
		return menuTransposer;
	}
	private JMenuItem getMiMeilleureTranspo() {
		if (miMeilleureTranspo == null) {
			miMeilleureTranspo = new JMenuItem(controller.getProperty("menuitem_besttransposition"), controller.getKeyEventProperty("menuitem_mnemonic_besttransposition"));
			miMeilleureTranspo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Called with no amount, unlike the numbered items added below it.
					controller.meilleureTranspo();
				}
			});
		}
		return miMeilleureTranspo;
	}
	// Methodes générelisées appliquées à toutes les transpositions possibles
	private JMenuItem getMiTranspo(int i) {
		// Construction du titre du menu
		String titre = controller.getProperty("menuitem_transposition") + " ";
		// Unlike the other getters, this builds a new item on every call and caches none;
		// getMenuTransposer calls it once per shift. The plus sign is added only for positive
		// shifts, because a negative int already prints its own minus: i = 3 gives the suffix "+3"
		// and i = -2 gives "-2".
		if (i > 0) {
			titre += "+";
		}
		titre += i;
		JMenuItem miTranspo = new JMenuItem(titre);
		miTranspo.setName(i + ""); // Pour pouvoir transmettre i à l'ActionListener de chaque menuitem
		miTranspo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JMenuItem ligne = (JMenuItem) e.getSource();
				// The shift is read back from the clicked item's name, so every numbered item
				// shares the same listener code; the item named "-4" calls transposer(-4). A name
				// that is not an integer would make parseInt throw NumberFormatException.
				int i = Integer.parseInt(ligne.getName());
				controller.transposer(i);
			}
		});
		return miTranspo;
	}

	// ---------------------- Menu ?
	private JMenu getMenuAbout() {
		if (menuAbout == null) {
			menuAbout = new JMenu(controller.getProperty("menu_about"));
			// The about menu holds the help item and the about item, in that order.
			menuAbout.setMnemonic(controller.getKeyEventProperty("menu_mnemonic_about"));
			menuAbout.add(getMiHelp());
			menuAbout.add(getMiAbout());
		}
		return menuAbout;
	}
	// ---------------------- ? > Aide
	private JMenuItem getMiHelp() {
		if (miHelp == null) {
			miHelp = new JMenuItem(controller.getProperty("menuitem_help"), controller.getKeyEventProperty("menuitem_mnemonic_help"));
			miHelp.setEnabled(false);
			miHelp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
			miHelp.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					new HelpWindow(controller.getProperty("menuitem_help"), controller.getHelpFileUrl());
				}
			});
		}
		return miHelp;
	}
	// ---------------------- ? > A propos ...
	private JMenuItem getMiAbout() {
		if (miAbout == null) {
			miAbout = new JMenuItem(controller.getProperty("menuitem_about"), controller.getKeyEventProperty("menuitem_mnemonic_about"));
			miAbout.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The message is built line by line: the localized version label,
					// GlabUkeController.VERSION, then fixed lines and the localized translation
					// credit, joined with newline characters.
					String text = "GlabUke " + controller.getProperty("info_version") + " " + GlabUkeController.VERSION;
					text += "\n" + "GNU / GPL";
					text += "\n" + "\n" + "http://projects.example/ukulele";
					text += "\n" + "Alex Auteur";
					text += "\n" + "\n" + controller.getProperty("translation_by");
					// JOptionPane shows each newline-separated part of the text as its own line,
					// under the localized about title, inside the main view's content pane.
					JOptionPane.showInternalMessageDialog(mainView.getContentPane(), text, controller.getProperty("menuitem_about"), JOptionPane.INFORMATION_MESSAGE);
				}
			});
		}
		return miAbout;
	}
}
