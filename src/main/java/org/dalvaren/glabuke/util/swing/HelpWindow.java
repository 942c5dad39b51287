package org.dalvaren.glabuke.util.swing;

import java.awt.Dimension;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Fenetre d'aide : affiche la page HTML donnee. Elle se montre d'elle-meme, l'appelant ne fait
 * que la construire.
 */
public class HelpWindow extends JFrame {

	private static final long serialVersionUID = -2417359021532984313L;

	/**
	 * @param title titre de la fenetre
	 * @param page page HTML a afficher
	 */
	public HelpWindow(String title, URL page) {
		super(title);
		JEditorPane pnlPage = new JEditorPane();
		pnlPage.setEditable(false);
		try {
			// A null or unreadable page leaves the window empty.
			pnlPage.setPage(page);
		} catch (IOException e) {
			System.err.println(e);
		}
		this.setContentPane(new JScrollPane(pnlPage));
		this.setSize(new Dimension(600, 400));
		this.setVisible(true);
	}
}
