/*
 * Builds the main window's toolbar: file buttons, chord tools, transposition by one step down or
 * up, seven chord buttons for the notes C to B, and three buttons that apply one accidental to all
 * seven chord buttons at once. The constructor adds every control in a fixed order with separators
 * between groups, and each control comes from a getter that creates it on the first call and keeps
 * it. Most buttons call the same controller or main view methods as the matching menu items and
 * reuse the menu property keys for their text. A property listener swaps the BoxLayout axis
 * whenever the toolbar's orientation changes.
 */
package org.dalvaren.glabuke.util.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.dalvaren.glabuke.GlabUkeController;
import org.dalvaren.glabuke.GlabUkeMainView;

public class GukToolBar extends JToolBar {
	
  	private static final long serialVersionUID = -5804644680319706044L;
  	
  	// Composants
	private GlabUkeController controller = null;
	/**
	 * Both references are set in the constructor before any getter runs, because the getters read
	 * properties and wire listeners through them.
	 */
	private GlabUkeMainView mainView = null;
	
	private ToolBarButton tbNouveau = null;
	private ToolBarButton tbOuvrir = null;
	private ToolBarButton tbEnregistrer = null;
	private ToolBarButton tbEnregistrerSous = null;
	private ToolBarButton tbExportPDF = null;
	private ToolBarButton tbAjoutAccord = null;
	private ToolBarButton btFindChord = null;
	private ToolBarToggleButton tbSuppressionAccord = null;
	private ToolBarButton btTransposeMinus1 = null;
	private ToolBarButton tbMeilleureTranspo = null;
	private ToolBarButton btTransposePlus1 = null;
	
	private ToolBarChordButton tbC = null;
	private ToolBarChordButton tbD = null;
	private ToolBarChordButton tbE = null;
	private ToolBarChordButton tbF = null;
	private ToolBarChordButton tbG = null;
	private ToolBarChordButton tbA = null;
	private ToolBarChordButton tbB = null;
	
	private JButton btBemol = null;
	private JButton btBecarre = null;
	private JButton btDiese = null;
	
	// Constructeur
	public GukToolBar(GlabUkeMainView gmw) {
		super();
		mainView = gmw;
		controller = gmw.getController();
		// The toolbar's name is localized through the same property lookup as every label.
		setName(controller.getProperty("toolbar_title"));
		// An explicit X-axis BoxLayout replaces the toolbar's default layout, so the listener
		// below has to install a matching layout whenever the orientation changes.
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		// ecoute des changements d'orientation
		addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propName = evt.getPropertyName();
				// The toolbar reports an "orientation" property change when it is docked on a
				// different side; a BoxLayout is fixed to one axis, so a new one is set for each
				// case.
				if ("orientation".equals(propName)) {
					if ((Integer) evt.getNewValue() == SwingConstants.HORIZONTAL) {
						// getThis is used because inside this anonymous listener, this refers to
						// the listener, and a BoxLayout only accepts the container it was created
						// for.
						setLayout(new BoxLayout(getThis(), BoxLayout.X_AXIS));
					}
					if ((Integer) evt.getNewValue() == SwingConstants.VERTICAL) {
						setLayout(new BoxLayout(getThis(), BoxLayout.Y_AXIS));
					}
				}
			}
		});
		
		// The order of these add calls is the order on screen; separators split file actions,
		// chord tools, transposition, note buttons and accidentals.
		add(getTbNouveau());
		add(getTbOuvrir());
		add(getTbEnregistrer());
		add(getTbEnregistrerSous());
		add(getTbExportPDF());
		
		addSeparator();

		add(getTbAjoutAccord());
		add(getBtFindChord());
		add(getTbSuppressionAccord());
		
		addSeparator();
		
		add(getBtTransposeMinus1());
		add(getTbMeilleureTranspo());
		add(getBtTransposePlus1());
		
		addSeparator();
		
		add(getTbC());
		add(getTbD());
		add(getTbE());
		add(getTbF());
		add(getTbG());
		add(getTbA());
		add(getTbB());
		
		addSeparator();

		add(getBtBemol());
		add(getBtBecarre());
		add(getBtDiese());
	}
	
	// Initialisation des composants
	private ToolBarButton getTbNouveau() {
		if (tbNouveau == null) {
			tbNouveau = new ToolBarButton("/icons/filenew.png", controller.getProperty("menuitem_new"));
			tbNouveau.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					controller.nouveauDocument();
				}
			});
		}
		return tbNouveau;
	}	
	private ToolBarButton getTbOuvrir() {
		if (tbOuvrir == null) {
			tbOuvrir = new ToolBarButton("/icons/fileopen.png", controller.getProperty("menuitem_open"));
			tbOuvrir.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					mainView.ouvrir();
				}
			});
		}
		return tbOuvrir;
	}
	private ToolBarButton getTbEnregistrer() {
		if (tbEnregistrer == null) {
			tbEnregistrer = new ToolBarButton("/icons/filesave.png", controller.getProperty("menuitem_save"));
			tbEnregistrer.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					mainView.enregistrer();
				}
			});
		}
		return tbEnregistrer;
	}
	private ToolBarButton getTbEnregistrerSous() {
		if (tbEnregistrerSous == null) {
			tbEnregistrerSous = new ToolBarButton("/icons/filesaveas.png", controller.getProperty("menuitem_saveas"));
			tbEnregistrerSous.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					mainView.enregistrerSous();
				}
			});
		}
		return tbEnregistrerSous;
	}
	private ToolBarButton getTbExportPDF() {
		if (tbExportPDF == null) {
			tbExportPDF = new ToolBarButton("/icons/acroread.png", controller.getProperty("menuitem_pdf"));
			tbExportPDF.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					mainView.exportPDF();
				}
			});
		}
		return tbExportPDF;
	}
	
	private ToolBarButton getTbAjoutAccord() {
		if (tbAjoutAccord == null) {
			tbAjoutAccord = new ToolBarButton("/icons/chordadd.png", controller.getProperty("menuitem_addchord"));
			tbAjoutAccord.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ChordChooser chooser = new ChordChooser(mainView);
					chooser.setVisible(true);
				}
			});
		}
		return tbAjoutAccord;
	}
	private ToolBarButton getBtFindChord() {
		if (btFindChord == null) {
			btFindChord = new ToolBarButton("/icons/chordfind.png", controller.getProperty("menuitem_findchord"));
			btFindChord.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ChordFinder finder = new ChordFinder(mainView);
					finder.setVisible(true);
				}
			});
		}
		return btFindChord;
	}
	/**
	 * Public so that the menu bar's removal check box can set this toggle. Its own listener copies
	 * the toggle's state back to the menu item, and because setSelected fires no ActionEvent, the
	 * pair never loops.
	 */
	public ToolBarToggleButton getTbSuppressionAccord() {
		if (tbSuppressionAccord == null) {
			tbSuppressionAccord = new ToolBarToggleButton("/icons/chordremove.png", controller.getProperty("menuitem_removechord"));
			tbSuppressionAccord.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					mainView.getGukMenuBar().getMiSuppressionAccord().setSelected(tbSuppressionAccord.isSelected());
				}
			});
		}
		return tbSuppressionAccord;
	}
	private ToolBarButton getBtTransposeMinus1() {
		if (btTransposeMinus1 == null) {
			// The label is built from the menu's transposition property plus a fixed " -1", and
			// the click calls transposer(-1), the same call the menu's -1 item makes.
			btTransposeMinus1 = new ToolBarButton("/icons/minusone.png",
					controller.getProperty("menuitem_transposition")+" -1");
			btTransposeMinus1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					controller.transposer(-1);
				}
			});
		}
		return btTransposeMinus1;
	}
	private ToolBarButton getTbMeilleureTranspo() {
		if (tbMeilleureTranspo == null) {
			tbMeilleureTranspo = new ToolBarButton("/icons/besttransposition.png", controller.getProperty("menuitem_besttransposition"));
			tbMeilleureTranspo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					controller.meilleureTranspo();
				}
			});
		}
		return tbMeilleureTranspo;
	}
	private ToolBarButton getBtTransposePlus1() {
		if (btTransposePlus1 == null) {
			btTransposePlus1 = new ToolBarButton("/icons/plusone.png",
					controller.getProperty("menuitem_transposition")+" +1");
			btTransposePlus1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					controller.transposer(1);
				}
			});
		}
		return btTransposePlus1;
	}
	
	/**
	 * Passes the same string to all seven chord buttons, so they always share one accidental; the
	 * flat, natural and sharp buttons pass "b", "" and "#".
	 */
	private void setAlterations(String s) {
		getTbA().setAlteration(s);
		getTbB().setAlteration(s);
		getTbC().setAlteration(s);
		getTbD().setAlteration(s);
		getTbE().setAlteration(s);
		getTbF().setAlteration(s);
		getTbG().setAlteration(s);
	}
	private JButton getBtBemol() {
		if (btBemol == null) {
			// The leading slash resolves the icon from the classpath root, not from this class's
			// package.
			URL fileURL = this.getClass().getResource("/icons/flat.png");
			btBemol = new JButton(new ImageIcon(fileURL));
			btBemol.setBackground(Color.WHITE);
			btBemol.setToolTipText(controller.getProperty("toolbar_flat"));
			// The same 24 by 24 size is set as minimum, preferred and maximum so that BoxLayout,
			// which respects maximum sizes, cannot stretch the button along the toolbar.
			Dimension d = new Dimension(24, 24);
			btBemol.setMinimumSize(d);
			btBemol.setPreferredSize(d);
			btBemol.setMaximumSize(d);
			btBemol.setSize(d);
			btBemol.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setAlterations("b");
				}
			});
		}
		return btBemol;
	}
	private JButton getBtBecarre() {
		if (btBecarre == null) {
			URL fileURL = this.getClass().getResource("/icons/naturalsign.png");
			btBecarre = new JButton(new ImageIcon(fileURL));
			btBecarre.setBackground(Color.WHITE);
			btBecarre.setToolTipText(controller.getProperty("toolbar_natural"));
			Dimension d = new Dimension(24, 24);
			btBecarre.setMinimumSize(d);
			btBecarre.setPreferredSize(d);
			btBecarre.setMaximumSize(d);
			btBecarre.setSize(d);
			btBecarre.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The natural button passes an empty string rather than a symbol.
					setAlterations("");
				}
			});
		}
		return btBecarre;
	}
	private JButton getBtDiese() {
		if (btDiese == null) {
			URL fileURL = this.getClass().getResource("/icons/sharp.png");
			btDiese = new JButton(new ImageIcon(fileURL));
			btDiese.setBackground(Color.WHITE);
			btDiese.setToolTipText(controller.getProperty("toolbar_sharp"));
			// Fixed at 24 by 24 for the same reason as the flat button.
			Dimension d = new Dimension(24, 24);
			btDiese.setMinimumSize(d);
			btDiese.setPreferredSize(d);
			btDiese.setMaximumSize(d);
			btDiese.setSize(d);
			btDiese.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setAlterations("#");
				}
			});
		}
		return btDiese;
	}
	
	/**
	 * Each chord button gets the main view and its fixed note letter; unlike the other getters, no
	 * listener is added here.
	 */
	private ToolBarChordButton getTbC() {
		if (tbC == null)
			tbC = new ToolBarChordButton(mainView, "C");
		return tbC;
	}
	private ToolBarChordButton getTbD() {
		if (tbD == null)
			tbD = new ToolBarChordButton(mainView, "D");
		return tbD;
	}
	private ToolBarChordButton getTbE() {
		if (tbE == null)
			tbE = new ToolBarChordButton(mainView, "E");
		return tbE;
	}
	private ToolBarChordButton getTbF() {
		if (tbF == null)
			tbF = new ToolBarChordButton(mainView, "F");
		return tbF;
	}
	private ToolBarChordButton getTbG() {
		if (tbG == null)
			tbG = new ToolBarChordButton(mainView, "G");
		return tbG;
	}
	private ToolBarChordButton getTbA() {
		if (tbA == null)
			tbA = new ToolBarChordButton(mainView, "A");
		return tbA;
	}
	private ToolBarChordButton getTbB() {
		if (tbB == null)
			tbB = new ToolBarChordButton(mainView, "B");
		return tbB;
	}

	// Methode pour obtenir this (inner classes)
	private GukToolBar getThis() {
		// Gives the orientation listener a reference to the toolbar, where this would refer to the
		// listener instead.
		return this;
	}
}
