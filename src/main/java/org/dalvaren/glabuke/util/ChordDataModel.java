package org.dalvaren.glabuke.util;

/**
 * Information about a chord
 */
public class ChordDataModel {

	/** Base note */
	private String fondamentale;

	/** Harmony */
	private String harmonie;

	/** Fingering */
	private int[] cases;

	// Base notes

	/** C note */
	public static final String DO = "C";

	/** C# note */
	public static final String DO_DIESE = "C#";

	/** Db note */
	public static final String RE_BEMOL = "Db";

	/** D note */
	public static final String RE = "D";

	/** D# note */
	public static final String RE_DIESE = "D#";

	/** Eb note */
	public static final String MI_BEMOL = "Eb";

	/** E note */
	public static final String MI = "E";

	/** F note */
	public static final String FA = "F";

	/** F# note */
	public static final String FA_DIESE = "F#";

	/** Gb note */
	public static final String SOL_BEMOL = "Gb";

	/** G note */
	public static final String SOL = "G";

	/** G# note */
	public static final String SOL_DIESE = "G#";

	/** Ab note */
	public static final String LA_BEMOL = "Ab";

	/** A note */
	public static final String LA = "A";

	/** A# note */
	public static final String LA_DIESE = "A#";

	/** Bb note */
	public static final String SI_BEMOL = "Bb";

	/** B note */
	public static final String SI = "B";

	// Harmonies

	/** Major harmony */
	public static final String MAJEUR = "MAJEUR";

	/** Minor harmony */
	public static final String MINEUR = "MINEUR";

	/** Seventh harmony */
	public static final String SEPT = "SEPT";

	/** Major seventh Harmony */
	public static final String MAJEUR_SEPT = "MAJEUR_SEPT";

	/** Minor seventh harmony */
	public static final String MINEUR_SEPT = "MINEUR_SEPT";

	/** Augmented harmony */
	public static final String AUGMENTE = "AUGMENTE";

	/** Diminished harmony */
	public static final String DIMINUE = "DIMINUE";

	/** Seventh+5 harmony */
	public static final String SEPT_CINQ_PLUS = "SEPT_CINQ_PLUS";

	/** Seventh-5 harmony */
	public static final String SEPT_CINQ_MOINS = "SEPT_CINQ_MOINS";

	/** Sixth harmony */
	public static final String SIX = "SIX";

	/** Minor sixth harmony */
	public static final String MINEUR_SIX = "MINEUR_SIX";

	/** Ninth harmony */
	public static final String NEUF = "NEUF";

	/** suspended fourth harmony */
	public static final String SUS_QUATRE = "SUS_4";

	/**
	 * No-arg constructor
	 */
	public ChordDataModel() {
		super();
	}

	/**
	 * Namd constructor
	 * 
	 * @param fondamentale
	 *            Base note of the chord
	 * @param harmonie
	 *            Harmony of the chord
	 * @param cases
	 *            Chord fingering
	 */
	public ChordDataModel(String fondamentale, String harmonie, int[] cases) {
		this.fondamentale = fondamentale;
		this.harmonie = harmonie;
		this.cases = cases;
	}

	/**
	 * Retrieve base note
	 * 
	 * @return The base note
	 */
	public String getFondamentale() {
		return fondamentale;
	}

	/**
	 * Set chord base note
	 * 
	 * @param fondamentale
	 *            The base note
	 */
	public void setFondamentale(String fondamentale) {
		this.fondamentale = fondamentale;
	}

	/**
	 * Retrieve harmony of the chord
	 * 
	 * @return The harmony
	 */
	public String getHarmonie() {
		return harmonie;
	}

	/**
	 * Set chord harmony
	 * 
	 * @param harmonie
	 *            The harmony
	 */
	public void setHarmonie(String harmonie) {
		this.harmonie = harmonie;
	}

	/**
	 * Retrieve chord fingering
	 * 
	 * @return The fingering
	 */
	public int[] getCases() {
		return cases;
	}

	/**
	 * Set chord fingering
	 * 
	 * @param cases
	 *            The fingering
	 */
	public void setCases(int[] cases) {
		this.cases = cases;
	}

	/**
	 * Retrieve chord name under english notation ie with C# Ab
	 * 
	 * @return Chord name
	 */
	public String getNomAccord() {
		// Appends the harmony's suffix to the base note, e.g. "C#" with MINEUR_SEPT gives "C#m7".
		// MAJEUR, and any harmony not listed, add nothing, so a C major chord reads just "C".
		String nomAccord = this.fondamentale;
		if (ChordDataModel.MINEUR.equals(this.harmonie)) {
			nomAccord += "m";
		} else if (ChordDataModel.SEPT.equals(this.harmonie)) {
			nomAccord += "7";
		} else if (ChordDataModel.MAJEUR_SEPT.equals(this.harmonie)) {
			nomAccord += "M7";
		} else if (ChordDataModel.MINEUR_SEPT.equals(this.harmonie)) {
			nomAccord += "m7";
		} else if (ChordDataModel.AUGMENTE.equals(this.harmonie)) {
			nomAccord += "aug";
		} else if (ChordDataModel.DIMINUE.equals(this.harmonie)) {
			nomAccord += "dim";
		} else if (ChordDataModel.SEPT_CINQ_PLUS.equals(this.harmonie)) {
			nomAccord += "7+5";
		} else if (ChordDataModel.SEPT_CINQ_MOINS.equals(this.harmonie)) {
			nomAccord += "7-5";
		} else if (ChordDataModel.SIX.equals(this.harmonie)) {
			nomAccord += "6";
		} else if (ChordDataModel.MINEUR_SIX.equals(this.harmonie)) {
			nomAccord += "m6";
		} else if (ChordDataModel.NEUF.equals(this.harmonie)) {
			nomAccord += "9";
		} else if (ChordDataModel.SUS_QUATRE.equals(this.harmonie)) {
			nomAccord += "sus4";
		}
		return nomAccord;
	}

	/**
	 * Get note height
	 * 
	 * @param note
	 *            The notation
	 * @return The height
	 */
	private int gethauteur(String note) {
		// Maps a note name to a semitone height from 0 (C) to 11 (B). Sharp and flat spellings of
		// the same pitch share a height, e.g. both "C#" and "Db" give 1. Unknown or null names
		// fall through to 0, the same as C. The tests are independent ifs, but every name is
		// distinct, so at most one matches.
		int result = 0;
		if (ChordDataModel.DO.equals(note)) {
			result = 0;
		}
		if (ChordDataModel.DO_DIESE.equals(note)) {
			result = 1;
		}
		if (ChordDataModel.RE_BEMOL.equals(note)) {
			result = 1;
		}
		if (ChordDataModel.RE.equals(note)) {
			result = 2;
		}
		if (ChordDataModel.RE_DIESE.equals(note)) {
			result = 3;
		}
		if (ChordDataModel.MI_BEMOL.equals(note)) {
			result = 3;
		}
		if (ChordDataModel.MI.equals(note)) {
			result = 4;
		}
		if (ChordDataModel.FA.equals(note)) {
			result = 5;
		}
		if (ChordDataModel.FA_DIESE.equals(note)) {
			result = 6;
		}
		if (ChordDataModel.SOL_BEMOL.equals(note)) {
			result = 6;
		}
		if (ChordDataModel.SOL.equals(note)) {
			result = 7;
		}
		if (ChordDataModel.SOL_DIESE.equals(note)) {
			result = 8;
		}
		if (ChordDataModel.LA_BEMOL.equals(note)) {
			result = 8;
		}
		if (ChordDataModel.LA.equals(note)) {
			result = 9;
		}
		if (ChordDataModel.LA_DIESE.equals(note)) {
			result = 10;
		}
		if (ChordDataModel.SI_BEMOL.equals(note)) {
			result = 10;
		}
		if (ChordDataModel.SI.equals(note)) {
			result = 11;
		}
		return result;
	}

	/**
	 * Get the note name under English notation with sharps (C# D# ...) by its
	 * height
	 * 
	 * @param hauteur
	 *            The height
	 * @return The note name
	 */
	private String getNote(int hauteur) {
		// Heights outside 0..11 give null. The black keys come back with sharp spellings.
		switch (hauteur) {
		case 0:
			return ChordDataModel.DO;
		case 1:
			return ChordDataModel.DO_DIESE;
		case 2:
			return ChordDataModel.RE;
		case 3:
			return ChordDataModel.RE_DIESE;
		case 4:
			return ChordDataModel.MI;
		case 5:
			return ChordDataModel.FA;
		case 6:
			return ChordDataModel.FA_DIESE;
		case 7:
			return ChordDataModel.SOL;
		case 8:
			return ChordDataModel.SOL_DIESE;
		case 9:
			return ChordDataModel.LA;
		case 10:
			return ChordDataModel.LA_DIESE;
		case 11:
			return ChordDataModel.SI;
		default:
			return null;
		}
	}

	/**
	 * Get the note name under English notation with flats (Db Eb ...) by its
	 * height
	 * 
	 * @param hauteur
	 *            The height
	 * @return The note name
	 */
	private String getNoteB(int hauteur) {
		// Uses the same heights as getNote, but the black keys come back with flat spellings, e.g.
		// 3 gives "Eb" instead of "D#".
		switch (hauteur) {
		case 0:
			return ChordDataModel.DO;
		case 1:
			return ChordDataModel.RE_BEMOL;
		case 2:
			return ChordDataModel.RE;
		case 3:
			return ChordDataModel.MI_BEMOL;
		case 4:
			return ChordDataModel.MI;
		case 5:
			return ChordDataModel.FA;
		case 6:
			return ChordDataModel.SOL_BEMOL;
		case 7:
			return ChordDataModel.SOL;
		case 8:
			return ChordDataModel.LA_BEMOL;
		case 9:
			return ChordDataModel.LA;
		case 10:
			return ChordDataModel.SI_BEMOL;
		case 11:
			return ChordDataModel.SI;
		default:
			return null;
		}
	}

	/**
	 * Transpose the base note by a given number of semi-tones
	 * 
	 * @param nbDemiTons
	 *            he number of semi-tones
	 * @return The new base note
	 */
	public String transposer(int nbDemiTons) {
		// Only the base note moves. The harmony is untouched and the returned name is not stored
		// in the chord.
		int hauteur = gethauteur(this.fondamentale);
		hauteur += nbDemiTons;
		// A single wrap of 12 covers shifts from -12 to +12, e.g. "A" (9) up 5 gives 14, wrapped
		// to 2, which is "D". Larger shifts can leave the height outside 0..11, and getNote then
		// returns null.
		if (hauteur > 11) {
			hauteur -= 12;
		}
		if (hauteur < 0) {
			hauteur += 12;
		}
		return getNote(hauteur);
	}

	/**
	 * Transpose the base note by a given number of semi-tones, using flat
	 * notation
	 * 
	 * @param nbDemiTons
	 *            Number of semi tons
	 * @return New base note
	 */
	public String transposerB(int nbDemiTons) {
		// Works like transposer but spells the result with flats, e.g. "A" up 1 gives "Bb" rather
		// than "A#".
		int hauteur = gethauteur(this.fondamentale);
		hauteur += nbDemiTons;
		if (hauteur > 11) {
			hauteur -= 12;
		}
		if (hauteur < 0) {
			hauteur += 12;
		}
		return getNoteB(hauteur);
	}
}
