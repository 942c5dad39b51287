package org.dalvaren.glabuke;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dalvaren.glabuke.util.ChordDataModel;

/**
 * Model for GlabUke
 * 
 */
public class GlabUkeModel {

	/** List of available chords */
	private List accordsDeBase = null;

	/** List of displayed chords */
	private List accordsAffiches = new ArrayList();

	/** Filename */
	private String nomFichier = null;

	/** Title of the song */
	private String songTitle = null;

	/** Author of the song */
	private String songAuthor = null;

	/** Current directory */
	private String currentDirectory = null;

	/** Indicate is the file is up-to-date */
	private boolean saved = true;

	/**
	 * Set the list of available chords
	 * 
	 * @param accordsDeBase
	 *            The list of available chords
	 */
	public void setAccordsDeBase(List accordsDeBase) {
		this.accordsDeBase = accordsDeBase;
	}

	/**
	 * Find a chord in the available chord list
	 * 
	 * @param fondamentale
	 *            The fondamental of the chord
	 * @param harmonie
	 *            The harmony of the chord
	 * @return The chord
	 */
	public ChordDataModel findAccord(String fondamentale, String harmonie) {
		// Returns the first chord whose base note and harmony both equal the arguments, or null if
		// none does. Null arguments never match. The available chord list must be set before this
		// is called.
		Iterator i = accordsDeBase.iterator();
		ChordDataModel accord = null;
		while (i.hasNext()) {
			accord = (ChordDataModel) i.next();
			if (accord.getFondamentale().equals(fondamentale)
					&& accord.getHarmonie().equals(harmonie)) {
				return accord;
			}
		}
		return null;
	}

	/**
	 * Get the list of displayed chords
	 * 
	 * @return The list of displayed chords
	 */
	public List getAccordsAffiches() {
		return accordsAffiches;
	}

	/**
	 * Set the list of displayed chords
	 * 
	 * @param accordsAffiches
	 *            The list of displayed chords
	 */
	public void setAccordsAffiches(List accordsAffiches) {
		this.accordsAffiches = accordsAffiches;
	}

	/**
	 * Get thet filename
	 * 
	 * @return The filename
	 */
	public String getNomFichier() {
		return nomFichier;
	}

	/**
	 * Set the filename
	 * 
	 * @param nomFichier
	 *            The filename
	 */
	public void setNomFichier(String nomFichier) {
		this.nomFichier = nomFichier;

		// Define current directory
		File f = new File(nomFichier);
		// Only a file that already exists updates the current directory. Otherwise the previous
		// value, or the default from getCurrentDirectory, stays.
		if (f.exists()) {
			currentDirectory = f.getParent();
		}
	}

	/**
	 * Indicate if the file is saved
	 * 
	 * @return True if file is saved
	 */
	public boolean isSaved() {
		return saved;
	}

	/**
	 * Set if the file is saved
	 * 
	 * @param saved
	 *            True if file is saved
	 */
	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	/**
	 * Get the current directory
	 * 
	 * @return The current directory
	 */
	public String getCurrentDirectory() {
		// Default value
		if (currentDirectory == null) {
			// The default is stored, so later calls keep returning it until setNomFichier is given
			// an existing file.
			currentDirectory = GlabUkeController.REP;
		}
		return currentDirectory;
	}

	/**
	 * Find chords liks to a fingering
	 * 
	 * @param fingers
	 *            The fingers positions
	 * @return List of chords that match the fingering
	 */
	public List findChordsByFingering(int[] fingers) {
		List result = new ArrayList();
		Iterator i = accordsDeBase.iterator();
		while (i.hasNext()) {
			ChordDataModel aChord = (ChordDataModel) i.next();
			// Only the first four positions are compared, so fingers must hold at least four
			// entries. The same fingering can belong to several chords, so a list is returned.
			if (aChord.getCases()[0] == fingers[0]
					&& aChord.getCases()[1] == fingers[1]
					&& aChord.getCases()[2] == fingers[2]
					&& aChord.getCases()[3] == fingers[3]) {
				result.add(aChord);
			}
		}
		return result;
	}

	/**
	 * Get the author of the song
	 * 
	 * @return The author of the song
	 */
	public String getSongAuthor() {
		return songAuthor;
	}

	/**
	 * Set the author of the song
	 * 
	 * @param songAuthor
	 *            The author of the song
	 */
	public void setSongAuthor(String songAuthor) {
		this.songAuthor = songAuthor;
	}

	/**
	 * Get the title of the song
	 * 
	 * @return The title of the song
	 */
	public String getSongTitle() {
		return songTitle;
	}

	/**
	 * Set the title of the song
	 * 
	 * @param songTitle
	 *            The title of the song
	 */
	public void setSongTitle(String songTitle) {
		this.songTitle = songTitle;
	}
}
