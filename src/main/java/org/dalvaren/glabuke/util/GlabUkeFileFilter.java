package org.dalvaren.glabuke.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * File filter for GlabUke
 * 
 */
public class GlabUkeFileFilter extends FileFilter {

	/** Description */
	private String description = null;

	/** Extensions */
	private List exts = new ArrayList();

	/**
	 * Indicate if the file matches the filter
	 * 
	 * @param f
	 *            The file to test
	 * @return True if file matches
	 */
	public boolean accept(File f) {
		// Directories are always accepted so the file chooser can still browse into them.
		if (f.isDirectory()) {
			return true;
		}

		if (f.isFile()) {
			Iterator it = exts.iterator();
			while (it.hasNext()) {
				// The name must end with the extension text exactly as it was added, case
				// included. With no extensions added, only directories pass.
				if (f.getName().endsWith((String) it.next())) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Get the description of filter
	 * 
	 * @return The description
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * Set the description of filter
	 * 
	 * @param newDescription
	 *            The description
	 */
	public void setDescription(String newDescription) {
		this.description = newDescription;
	}

	/**
	 * Add a file extension
	 * 
	 * @param ext
	 *            The extension
	 */
	public void addExtension(String ext) {
		this.exts.add(ext);
	}
}
