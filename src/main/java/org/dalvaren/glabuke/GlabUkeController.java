package org.dalvaren.glabuke;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.dalvaren.glabuke.util.ChordDataModel;
import org.dalvaren.glabuke.util.GukFileManager;
import org.dalvaren.glabuke.util.PdfGenerator;
import org.dalvaren.glabuke.util.swing.ChordPanel;

import com.lowagie.text.DocumentException;

/**
 * This is the class that does all the actions the user will do on the
 * document.
 * It is responsible for the connexion between the view ({@link GlabUkeMainView})
 * and the model {@link GlabUkeModel}.
 */
public class GlabUkeController {
	/**
	 * Current version of the software
	 */
	public static final String VERSION = "2.0.2";
	
	/**
	 * The model
	 */
	private GlabUkeModel model;
	
	/**
	 * The view
	 */
	private GlabUkeMainView view;
	
	/**
	 * The file manager
	 */
	private GukFileManager fileMgr;
	
	/**
	 * The path to the directory from which the software is run
	 */
	public static final String REP = System.getProperty("user.dir") + System.getProperty("file.separator");
	
	/**
	 * The properties configuration file that contains software configuration
	 * variables
	 */
	private Properties properties = new Properties();
	
	/**
	 * Path to the icons
	 */
	public static final String ICONS_REP = "/icons/";
	
	/**
	 * Path to the languages files
	 */
	private static final String LANG_REP = "/lang/";
	
	/**
	 * Default language
	 */
	private static final String DEFAULT_LANG = "en_UK";
	
	/**
	 * List of all the chords that can be produced
	 */
	private static final String CHORDS_FILE = "/config/uke_chord_list_C.csv";

	/**
	 * Language currently used
	 */
	private String currentLang = null;

	/**
	 * Starting point for the application.
	 * @param args can be used as the path of a file to open when starting the
	 * application
	 */
	public static void main(String[] args) {
		// start() must run before openFile, because openFile uses the view, the model and the file
		// manager that start() creates.
		GlabUkeController prog = new GlabUkeController();
		prog.start();
		//If the software is called with an argument, it's the path of the file to open
		if(args.length > 0) {
			prog.openFile(args[0]);
		}
	}
	
	/**
	 * This method is called when we start the application. Can also be run
	 * when the software needs to be re-started if the language changed, for
	 * instance.
	 */
	public void start() {
		model = new GlabUkeModel();

		// The full chord list is loaded before anything else, because every lookup (findAccord,
		// loading a song, transposing) searches it.
		model.setAccordsDeBase(this.loadAccords());	
		
		fileMgr = new GukFileManager(model);
		
		//We first run the view, then chooses the appropriate language
		view = new GlabUkeMainView(this, model);
		
		// The resource name is the locale appended to LANG_REP, e.g. "/lang/fr_FR". Any failure
		// here, including a missing resource, falls back to DEFAULT_LANG.
		Locale locale = view.getLocale();
		try {
			URL fileURL = this.getClass().getResource(LANG_REP + locale);
			URLConnection ucon = fileURL.openConnection();

			properties.load(ucon.getInputStream());
			currentLang = locale.toString(); 
		} catch(Exception e1) {
			try {
				URL fileURL = this.getClass().getResource(LANG_REP + DEFAULT_LANG);
				URLConnection ucon = fileURL.openConnection();

				properties.load(ucon.getInputStream());
				currentLang = DEFAULT_LANG;
			} catch (IOException e2) {
				// Without any language file there are no labels or default names, so the program
				// stops with status -1.
				System.out.println(e2);
				System.exit(-1);
			}
		}
		
		// These defaults must be set before view.initialize(), since the text fields copy the
		// author and title when they are built. enregistrer() also compares the file name with
		// newdoc_defaultname to detect a document that was never saved.
		model.setNomFichier(this.getProperty("newdoc_defaultname"));
		model.setSongAuthor(this.getProperty("newdoc_defaultauthor"));
		model.setSongTitle(this.getProperty("newdoc_defaulttitle"));
		
		view.initialize();
		view.setVisible(true);
	}
	
	/**
	 * This is called when the user requests a new document. Closes the current
	 * document, and starts a new one. 
	 */
	public void nouveauDocument() {
		// viderVue only takes the panels off the screen. The model list is replaced afterwards, so
		// it must still hold the old panels when viderVue runs.
		viderVue();
		model.setNomFichier(this.getProperty("newdoc_defaultname"));
		model.setSongAuthor(this.getProperty("newdoc_defaultauthor"));
		model.setSongTitle(this.getProperty("newdoc_defaulttitle"));
		
		view.setSongInfos(model.getSongAuthor(), model.getSongTitle());
		setSaved(true);
		model.setAccordsAffiches(new ArrayList<ChordPanel>());
		view.updateTitle();
		view.updateLbStatus();
	}
	
	/**
	 * This is called when the user requests to open an existing document.
	 * After closing the current document, tries to open the file.
	 * @param fileName the file name (with the full path!) to open
	 */
	public void openFile(String fileName) {
		// Returns null when the file cannot be found or read. In that case the chords, document
		// name, song info and saved state stay as they were, and an error is shown.
		List l = this.loadChanson(fileName);
		if(l != null) {
			this.viderVue();
			// addChords replaces the model's chord list with panels for the loaded chords.
			view.addChords(l);
			model.setNomFichier(fileName);
			view.setSongInfos(this.getSongAuthor(), this.getSongTitle());
			this.setSaved(true);
			view.updateTitle();
		} else {
			JOptionPane.showInternalMessageDialog(view.getContentPane(), this.getProperty("error_openerror"), this.getProperty("error_openerror"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * This is called when the user requests to save the file with a new name.
	 * @param fileName the file name (with the full path!) to save
	 */
	public void saveAs(String fileName) throws IOException {
		view.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// The check is case-sensitive, e.g. "song" becomes "song.guk".
		if(!fileName.endsWith(".guk")) {
			fileName = fileName + ".guk";
		}
		try {
			List<ChordPanel> accordPanels = model.getAccordsAffiches();
			fileMgr.createDocument(model.getSongTitle(), model.getSongAuthor(), accordPanels);
			fileMgr.saveDocument(fileName);

			model.setNomFichier(fileName);
			setSaved(true);
			view.setTitle(fileName);
		} finally {
			view.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	/**
	 * A single method to find a Chord by a root note (fondamentale) and a chord
	 * quality (harmonie)
	 * @param fondamentale the root note
	 * @param harmonie the chord quality
	 * @return the chord, or null if not found
	 */
	public ChordDataModel findAccord(String fondamentale, String harmonie) {
		return model.findAccord(fondamentale, harmonie);
	}
	
	/**
	 * This is used when the user requests to close the current document. Also
	 * used before opening a new file or starting a new document.
	 */
	public void viderVue() {
		// Only the view is changed here. The model list keeps its panels until the caller replaces
		// it, e.g. through addChords.
		Iterator<ChordPanel> i = model.getAccordsAffiches().iterator();
		while (i.hasNext()) {
			ChordPanel unAccord = i.next();
			view.remove(unAccord);
		}
		
	}
	
	/**
	 * This is called when the user requests deletion of a chord.
	 * @param unAccord the chord panel to remove
	 */
	public void removeChord(ChordPanel unAccord) {
		// The model is updated before the view, because view.remove refreshes the score from the
		// model list.
		model.getAccordsAffiches().remove(unAccord);
        view.remove(unAccord);
		this.setSaved(false);
	}
	
	/**
	 * This is called when the user requests the chords to be transposed.
	 * @param nbDemiTons the transposition asked, in number of half tones
	 */
	public void transposer(int nbDemiTons) {
		this.setSaved(false);
		this.viderVue();
		// getTransposition still reads the old panels from the model list, which viderVue left
		// intact. addChords then replaces that list.
		view.addChords(this.getTransposition(nbDemiTons));
	}
	
	/**
	 * Computes the displayed chords transposed by the given interval.
	 * @param nbDemiTons the transposition, in number of half tones
	 * @return the list of transposed chords
	 */
	private List getTransposition(int nbDemiTons) {
		// Each chord's root is shifted, its quality is kept, and the result is looked up again in
		// the full chord list. A shift of 0 returns the displayed chords.
		List<ChordPanel> accordPanels = model.getAccordsAffiches();
		List<ChordDataModel> newAccords = new ArrayList<ChordDataModel>();
		
		Iterator<ChordPanel> i = accordPanels.iterator();
		while (i.hasNext()) {
			ChordPanel accordPnl = i.next();
			String fondamentale = accordPnl.getAccord().transposerB(nbDemiTons);
			String harmonie = accordPnl.getAccord().getHarmonie();
			
			newAccords.add(model.findAccord(fondamentale, harmonie));
		}
		return newAccords;
	}
	
	/**
	 * When the user requests to "ergonomize" the document, transposes the song
	 * if that allows to reduce the difficulty and the stretch required
	 */
	public void meilleureTranspo() {
		this.setSaved(false);
		List meilleureTranspo = null;
		int scoreMeilleureTranspo = Integer.MAX_VALUE;
		
		// Shifts 0 to 11 cover every key; 12 half tones would give the same roots as 0. The strict
		// "<" keeps the smallest shift on ties, so the song stays in its current key unless
		// another key scores lower. An empty song scores 0 and stays empty.
		for(int i=0;i<12;i++) {
			List accords = this.getTransposition(i);
			int score = this.getScore(accords);
			if(score < scoreMeilleureTranspo) {
				scoreMeilleureTranspo = score;
				meilleureTranspo = accords;
			}
			
		}
		this.viderVue();
		view.addChords(meilleureTranspo);
		
	}
	
	/**
	 * Computes the "score" of the song. The lower the score, the better it is.
	 * @param listeAccords the list of chords to compute the score for
	 * @return the score
	 */
	private int getScore(List listeAccords) {
		// The score is the sum of all values in getCases() over every chord, e.g. chords with
		// cases {0,2,3,2} and {0,0,0,3} give 7 + 3 = 10.
		int result = 0;
		
		Iterator i = listeAccords.iterator();
		while (i.hasNext()) {			
			ChordDataModel accord = (ChordDataModel)i.next();
			
			for (int j=0; j<accord.getCases().length; j++) {
				result += accord.getCases()[j];
			}
			
		}
		
		return result;
	}
	
	/**
	 * The score of the current transposition of the song.
	 * @return the score
	 */
	public int getCurrentScore() {
		return this.getScore(this.getTransposition(0));		
	}
	
	/**
	 * The average score of the song. Usefull to compare the apparent stretch
	 * required for songs differing in number of chords.
	 * @return the average score
	 */
	public float getCurrentAverageScore() {
		// An empty song would otherwise give 0/0, which is NaN for floats. Example: a score of 14
		// over 4 chords gives 3.5.
		if(model.getAccordsAffiches().size() == 0) {
			return 0.00f;
		} else {
			return (float)this.getCurrentScore()/model.getAccordsAffiches().size();
		}
	}
	
	/**
	 * Loads the list of all chords from a CSV file.
	 * @return the list of chords
	 */
	private List loadAccords() {
		try {	
			URL fileURL = this.getClass().getResource(CHORDS_FILE);
			URLConnection ucon = fileURL.openConnection();

			// Each line must read "root;quality;n;n;n;n" with four integers. A short line or a
			// non-numeric value throws an unchecked exception, which this catch does not handle.
			BufferedReader lecteur = new BufferedReader(new InputStreamReader(ucon.getInputStream()));
			String ligne;
			List accords = new ArrayList();
			while((ligne = lecteur.readLine()) != null) {
				ChordDataModel accord = new ChordDataModel();
				String [] contenu = ligne.split(";");
                accord.setFondamentale(contenu[0]);
                accord.setHarmonie(contenu[1]);	
                accord.setCases(new int[]{Integer.parseInt(contenu[2]), Integer.parseInt(contenu[3]), Integer.parseInt(contenu[4]), Integer.parseInt(contenu[5])} );
                accords.add(accord);

			}       
			lecteur.close();
			return accords;
		} catch (IOException ioe) {
			System.out.println(ioe);
			System.exit(-1);
			// Never reached after System.exit, but the compiler requires a return.
			return null;
		}
	}
	
	/**
	 * Loads a list of chords from a document file (*.guk)
	 * @param fileName the filename (with full path)
	 * @return the list of chords
	 */
	private List loadChanson(String fileName) {
		// Old format: one "root;quality" pair per line. Author and title are not stored in it, so
		// they keep their previous values.
		try (BufferedReader lecteur = new BufferedReader(new FileReader(fileName))) {
			String ligne;
			List chanson = new ArrayList();
			while((ligne = lecteur.readLine()) != null) {
				String [] contenu = ligne.split(";");
				
				ChordDataModel accord = model.findAccord(contenu[0], contenu[1]);
				
				chanson.add(accord);
			}      
			return chanson;
		} catch (FileNotFoundException fil) {
			
		} catch (IOException ioe) {
			
		} catch (Exception e) {
			//if failed, try to open the new file format
			if(fileMgr.openDocument(fileName)) {
				this.setSongTitle(fileMgr.getTitle());
				this.setSongAuthor(fileMgr.getAuthor());
				return fileMgr.getChordList();
			}
		}
		return null;
	}
	
    /**
     * Gets the current directory in which is stored the current document
     * @return the current directory
     */
    public String getCurrentDirectory() {
    	// Falls back to the launch directory when the stored directory does not exist.
    	File file = new File(model.getCurrentDirectory());
		if(file.exists()) {
			return file.getPath();
		}
		return GlabUkeController.REP;
    }
    
    /**
     * Sets the current saved status for the document
     * @param saved the saved status
     */
    public void setSaved(boolean saved) {
    	model.setSaved(saved);
    	view.updateTitle();
    }
    
    /**
     * Gets all the properties used for configuration.
     * @return the properties
     */
    public Properties getProperties() { 
    	return properties;
    }
    
    /**
     * Gets a single property
     * @return the property
     */
    public String getProperty(String key) { 
    	// Returns null when the key is absent from the language file.
    	return properties.getProperty(key);
    }
    
    /**
     * This method converts a keyboard character to its numeric representation in KeyEvent class.
     * Used for getting the numeric code for the characters listed in the properties configuration
     * file and used in the menus.
     * @return the numeric code (see {@link KeyEvent})
     */
    public int getKeyEventProperty(String key) { 
    	try{
    		// The property value must be the name of a public KeyEvent field, e.g. "VK_S" gives
    		// KeyEvent.VK_S. An unknown name gives KeyEvent.VK_UNDEFINED.
    		Field field = KeyEvent.class.getField(this.getProperty(key));
    		return ((Integer)field.get(KeyEvent.class)).intValue();
    	}catch(SecurityException | NoSuchFieldException | IllegalArgumentException | IllegalAccessException exc){
    		return KeyEvent.VK_UNDEFINED;
    	}
    }
    
    /**
     * Finds the list of chords that can be performed with the given fingering.
     * Used by the "guess chord" feature.
     * @return the list of chords.
     */
    public List findChordsByFingering(int[] fingers) {
		return model.findChordsByFingering(fingers);
	}
	
	/**
	 * @return the URL of the help file in the appropriate language if existing,
	 * null otherwise.
	 */
	public URL getHelpFileUrl(){
		// Builds, e.g., "/lang/help_en_UK.html" from the language chosen in start(). getResource
		// returns null when no such file exists.
		return this.getClass().getResource(new StringBuffer()
				.append(LANG_REP)
				.append("help_")
				.append(currentLang)
				.append(".html")
				.toString());
	}

	/**
	 * Exports the current document to a PDF file formated for printing
	 * @param fileName the file name
	 */
	public void exportPDF(String fileName) throws DocumentException, IOException {
		view.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// Both lowercase and uppercase extensions are accepted, e.g. "song" becomes "song.pdf".
		if(!fileName.endsWith(".pdf") && !fileName.endsWith(".PDF")) {
			fileName = fileName + ".pdf";
		}
		PdfGenerator g = new PdfGenerator();
		
		try {
			g.export(model.getAccordsAffiches(), this.getSongAuthor(), this.getSongTitle(), fileName);
		} finally {
			view.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * @return the author of the song in the document
	 */
	public String getSongAuthor() {
		return model.getSongAuthor();
	}

	/**
	 * @param songAuthor sets the name of the song's author
	 */
	public void setSongAuthor(String songAuthor) {
		model.setSongAuthor(songAuthor);
	}

	/**
	 * @return the title of the song in the document
	 */
	public String getSongTitle() {
		return model.getSongTitle();
	}

	/**
	 * @param songTitle sets the title of the song
	 */
	public void setSongTitle(String songTitle) {
		model.setSongTitle(songTitle);
	}
}
