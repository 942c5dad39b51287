package org.dalvaren.glabuke.util.swing;

import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Bouton image de la toolbar
 * 
 */
public class ToolBarButton extends JButton {
	
	/**
	 * UID
	 */
	private static final long serialVersionUID = 4752667489585201255L;

	private static final Insets margins = new Insets(0, 0, 0, 0);
	
	public ToolBarButton() {
		// Zero margins let the icon fill the button.
		setMargin(margins);

		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
	}
	
	/**
	 * @param imageFile nom de l'image du bouton
	 */
	public ToolBarButton(String imageFile) {
		this();
		// The image path is resolved by Class.getResource, relative to this class's package unless
		// it starts with '/'.
		setIcon(new ImageIcon(getClass().getResource(imageFile)));
	}
	
	/**
	 * @param imageFile nom de l'image du bouton
	 * @param tooltip textTip du bouton
	 */
	public ToolBarButton(String imageFile, String tooltip) {
		this(imageFile);
		setToolTipText(tooltip);
	}
	
}
