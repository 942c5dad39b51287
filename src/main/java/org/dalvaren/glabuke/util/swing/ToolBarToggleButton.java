package org.dalvaren.glabuke.util.swing;

import java.awt.Insets;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * Bouton image de la toolbar
 */
public class ToolBarToggleButton extends JToggleButton {

	/**
	 * UID
	 */
	private static final long serialVersionUID = 7094431410043260739L;

	private static final Insets margins = new Insets(0, 0, 0, 0);
	
	/**
	 * defaut
	 */
	public ToolBarToggleButton() {
		super();
		
		// Zero margins let the icon fill the button; any text sits centred below it.
		setMargin(margins);

		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
	}
	
	/**
	 * @param imageFile nom de l'image du bouton
	 */
	public ToolBarToggleButton(String imageFile) {
		this();
		// Resolved by Class.getResource, relative to this class's package unless the name starts
		// with '/'.
		URL fileURL = getClass().getResource(imageFile);
		setIcon(new ImageIcon(fileURL));
	}
	
	/**
	 * @param imageFile nom de l'image du bouton
	 * @param tooltip textTip du bouton
	 */
	public ToolBarToggleButton(String imageFile, String tooltip) {
		this(imageFile);
		setToolTipText(tooltip);
	}
	
}
