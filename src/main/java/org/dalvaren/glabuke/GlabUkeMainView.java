package org.dalvaren.glabuke;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

import org.dalvaren.glabuke.util.ChordDataModel;
import org.dalvaren.glabuke.util.GlabUkeFileFilter;
import org.dalvaren.glabuke.util.swing.ChordPanel;
import org.dalvaren.glabuke.util.swing.GukMenuBar;
import org.dalvaren.glabuke.util.swing.GukToolBar;

/**
 * This is the only frame used in the software.
 */
public class GlabUkeMainView extends JFrame {

	private static final long serialVersionUID = 4001058296934148552L;
	//la partie contrôleur
	private GlabUkeController controller = null;
	private GlabUkeModel model;
	//la partie visuelle
	private JPanel pnlBg = null;
	private JPanel pnlSongInfo = null;
	private JPanel pnlChords = null;
	private JTextField txtAuthor = null;
	private JLabel songInfoSeparator = null;
	private JTextField txtTitle = null;
	private JLabel lbStatus = null;
	private GukMenuBar barreDeMenu = null;
	private GukToolBar barreOutils = null;

	/**
	 * Creates the view
	 * @param controller the controller this view is attached to
	 * @param model the model this view is attached to
	 */
	public GlabUkeMainView(GlabUkeController controller, GlabUkeModel model) {
		// No component is built here. initialize() must be called after the controller has loaded
		// its properties and song info, since the builders read them.
		this.controller = controller;
		this.model = model;
	}
	
	/**
	 * Set and displays up all the GUI's elements
	 */
	public void initialize() {
		// The child getters create each component lazily on first call, so their order here sets
		// the layout, not the creation.
		this.setJMenuBar(getGukMenuBar());
		Container content = this.getContentPane();
		content.setLayout(new BorderLayout());
		content.add(getBarreOutils(), BorderLayout.NORTH);
		content.add(getPnlBg(), BorderLayout.CENTER);
		content.add(getLbStatus(), BorderLayout.SOUTH);
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		// The title comes from the model's file name and saved flag, which the controller sets
		// before calling initialize().
		this.updateTitle();
		this.setSize(new Dimension(800, 600));
		this.setPreferredSize(new Dimension(800, 600));
		this.setLocation(100, 100);
	}
	
	/**
	 * Adds a chord in the chord panel
	 * @param unAccord the chord to add
	 */
	public void addChord(ChordDataModel unAccord) {
		// Each panel listens to its own mouse events.
		ChordPanel newChord = new ChordPanel(unAccord);
        newChord.addMouseListener(newChord);
        getPnlChords().add(newChord);
		//Toggles visibility to refresh the panel
    	getPnlChords().setVisible(false);
    	getPnlChords().setVisible(true);
    	// Unlike addChords, this appends to the existing model list, so the score shown afterwards
    	// includes the new chord.
    	model.getAccordsAffiches().add(newChord);
    	this.updateLbStatus();
	}
	
	/**
	 * Adds a list of chords in the panel
	 * @param listeAccords the chords to add
	 */
	public void addChords(List listeAccords) {
		// The model list is replaced rather than extended. Callers must first take the old panels
		// off the screen (viderVue), or they stay visible without being counted.
		List<ChordPanel> result = new ArrayList<ChordPanel>();
		
		Iterator i = listeAccords.iterator();
		while (i.hasNext()) {
			ChordDataModel unAccord = (ChordDataModel)i.next();
			ChordPanel newChord = new ChordPanel(unAccord);
	        newChord.addMouseListener(newChord);
	        getPnlChords().add(newChord);
			//Toggles visibility to refresh the panel
	    	getPnlChords().setVisible(false);
	    	getPnlChords().setVisible(true);
	    	result.add(newChord);
		}

    	// The list is swapped in after the loop, so the score is computed once, over the complete
    	// list.
    	model.setAccordsAffiches(result);
    	this.updateLbStatus();
	}
	
	/**
	 * Removes a single component from the GUI
	 * @param comp the component to remove
	 */
	public void remove(Component comp) {
		// Overrides JFrame.remove. The component is detached from the chord panel and then from
		// the frame. The status bar reads the model list, so callers update the model first.
		this.getPnlChords().remove(comp);
		super.remove(comp);
        this.updateLbStatus();
		this.repaint();
	}
	
	/**
	 * @return the background panel
	 */
	private JPanel getPnlBg() {
		if (pnlBg == null) {
			pnlBg = new JPanel();
			pnlBg.setLayout(new BorderLayout());
			pnlBg.add(getPnlSongInfo(), BorderLayout.NORTH);
			pnlBg.add(getPnlChords(), BorderLayout.CENTER);
		}
		return pnlBg;
	}

	/**
	 * @return the panel containing the song's info (author, title)
	 */
	private JPanel getPnlSongInfo() {
		if (pnlSongInfo == null) {
			pnlSongInfo = new JPanel();
			pnlSongInfo.setBorder(new EmptyBorder(5, 5, 5, 5));
			pnlSongInfo.setLayout(new BoxLayout(pnlSongInfo, BoxLayout.LINE_AXIS));
			pnlSongInfo.add(getTxtAuthor());
			pnlSongInfo.add(getSongInfoSeparator());
			
			pnlSongInfo.add(getTxtTitle());
		}
		return pnlSongInfo;
	}

	/**
	 * @return the text field to put the song's author
	 */
	private JTextField getTxtAuthor() {
		if (txtAuthor == null) {
			txtAuthor = new JTextField();
			txtAuthor.setHorizontalAlignment(JTextField.CENTER);
			txtAuthor.setText(controller.getSongAuthor());
			txtAuthor.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The document is marked unsaved only when the text really differs. Pressing
					// Enter or leaving the field without editing keeps the saved state. Both Enter
					// and focus loss commit the text.
					if(!controller.getSongAuthor().equals(txtAuthor.getText())) {
						controller.setSongAuthor(txtAuthor.getText());
						controller.setSaved(false);
					}
				}
			});
			txtAuthor.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
					// Selects the whole text on focus so that typing replaces it.
					txtAuthor.setSelectionStart(0);
					txtAuthor.setSelectionEnd(txtAuthor.getText().length());
				}
				
				public void focusLost(FocusEvent e) {
					if(!controller.getSongAuthor().equals(txtAuthor.getText())) {
						controller.setSongAuthor(txtAuthor.getText());
						controller.setSaved(false);
					}
				}
			});
		}
		return txtAuthor;
	}

	/**
	 * @return the label with a separator (just a "-" basically)
	 */
	private JLabel getSongInfoSeparator() {
		if (songInfoSeparator == null) {
			songInfoSeparator = new JLabel();
			songInfoSeparator.setHorizontalAlignment(JLabel.CENTER);
			songInfoSeparator.setText("-");
			// The same size is set for minimum, maximum and preferred, so BoxLayout keeps the
			// separator at 30x20 instead of stretching it.
			Dimension d = new Dimension(30,20); 
			songInfoSeparator.setMinimumSize(d);
			songInfoSeparator.setMaximumSize(d);
			songInfoSeparator.setSize(d);
			songInfoSeparator.setPreferredSize(d);
		}
		return songInfoSeparator;
	}

	/**
	 * @return the text field to put the song's title
	 */
	private JTextField getTxtTitle() {
		if (txtTitle == null) {
			txtTitle = new JTextField();
			txtTitle.setHorizontalAlignment(JTextField.CENTER);
			txtTitle.setText(controller.getSongTitle());
			txtTitle.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(!controller.getSongTitle().equals(txtTitle.getText())) {
						controller.setSongTitle(txtTitle.getText());
						controller.setSaved(false);
					}
				}
			});
			txtTitle.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
					txtTitle.setSelectionStart(0);
					txtTitle.setSelectionEnd(txtTitle.getText().length());
				}
				public void focusLost(FocusEvent e) {
					if(!controller.getSongTitle().equals(txtTitle.getText())) {
						controller.setSongTitle(txtTitle.getText());
						controller.setSaved(false);
					}
				}
			});
		}
		return txtTitle;
	}

	/**
	 * @return the panel where the chords are stacked.
	 */
	private JPanel getPnlChords() {
		if(pnlChords==null){
			pnlChords=new JPanel();
			FlowLayout fl=new FlowLayout();
			// Left alignment makes the chords fill each row from the left and wrap onto new rows.
			fl.setAlignment(FlowLayout.LEFT);
			pnlChords.setLayout(fl);
		}
		return pnlChords;
	}
	
	/**
	 * @return the toolbar
	 */
	public GukToolBar getBarreOutils() {
		if(barreOutils==null){
			barreOutils=new GukToolBar(this);
		}
		return barreOutils;
	}
	
	/**
	 * @return the menubar
	 */
	public GukMenuBar getGukMenuBar() {
		if(barreDeMenu==null){
			barreDeMenu=new GukMenuBar(this);
		}
		return barreDeMenu;
	}

	/**
	 * @return the statusbar
	 */
	private JLabel getLbStatus() {
		if(lbStatus==null){
			lbStatus=new JLabel();
			lbStatus.setBounds(0, 0, 100, 20);
			lbStatus.setPreferredSize(new Dimension(100, 20));
			lbStatus.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			// The initial text matches the "total (average)" format used by updateLbStatus.
			lbStatus.setText("0 (0)");
		}
		return lbStatus;
	}
	
	/**
	 * updates the difficulty of the song.
	 */
	public void updateLbStatus(){
		// Shows the total score and the per-chord average, e.g. "14 (3.5)".
		this.getLbStatus().setText(controller.getCurrentScore()+" ("+controller.getCurrentAverageScore()+")");
	}
	
	/**
	 * Whenever the song's info are modified, updates the information in the text box.
	 * Used when opening a document.
	 * @param author the author's name
	 * @param title the title of the song
	 */
	public void setSongInfos(String author, String title) {
		// setText fires no ActionEvent, so loading song info does not mark the document unsaved.
		this.getTxtAuthor().setText(author);
		this.getTxtTitle().setText(title);
	}
    
	/**
	 * @return the current instance of the frame
	 */
	public GlabUkeMainView getThis(){
		return this;
	}

	/**
	 * Updates the document's saved status.
	 */
	public void updateTitle() {
		// Example: "GlabUke - song.guk *" while there are unsaved changes.
		String titre = "GlabUke - "+model.getNomFichier();
		if(!model.isSaved()) {
			titre += " *";
		}
		super.setTitle(titre);	
	}

	/**
	 * @return the current controller
	 */
	public GlabUkeController getController() {
		return controller;
	}
	
	/**
	 * Opens a file and display the "open file dialog"
	 */
	public void ouvrir(){
		JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(getGukFileFilter());
        File currentDirectory = new File(controller.getCurrentDirectory());
        chooser.setCurrentDirectory(currentDirectory);
        
        if (chooser.showOpenDialog(getPnlBg()) == JFileChooser.APPROVE_OPTION) { 
            controller.openFile(chooser.getSelectedFile().getAbsolutePath());
        }
        // Runs whether or not a file was chosen.
        this.updateLbStatus();
	}
	
	/**
	 * Saves the current document, or displays the "Save as.." dialog if
	 * this document has never been saved
	 */
	public void enregistrer(){
		try {			
			// A document still carrying the default name counts as never saved, so the user is
			// asked for a file name.
			if(controller.getProperty("newdoc_defaultname").equals(model.getNomFichier())){
				JFileChooser chooser = new JFileChooser();
		        chooser.setFileFilter(getGukFileFilter());
		        File currentDirectory = new File(controller.getCurrentDirectory());
		        chooser.setCurrentDirectory(currentDirectory);
		        
		        if (chooser.showSaveDialog(getPnlBg()) == JFileChooser.APPROVE_OPTION) { 

		            controller.saveAs(chooser.getSelectedFile().getAbsolutePath());
		        }
			} else {
				controller.saveAs(model.getNomFichier());
			}
		} catch (Exception ex) {
			// Any failure while saving, including an IOException from saveAs, ends here and shows
			// the save error text.
			JOptionPane.showInternalMessageDialog(this.getContentPane(),controller.getProperty("error_saveerror") , controller.getProperty("error_saveerror"),JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Displays the "Save as.." dialog.
	 */
	public void enregistrerSous(){
		try {			
			JFileChooser chooser = new JFileChooser();
	        chooser.setFileFilter(getGukFileFilter());
	        File currentDirectory = new File(controller.getCurrentDirectory());
	        chooser.setCurrentDirectory(currentDirectory);
	        
	        if (chooser.showSaveDialog(pnlBg) == JFileChooser.APPROVE_OPTION) { 

	            controller.saveAs(chooser.getSelectedFile().getAbsolutePath());
	        }
		} catch (Exception ex) {
			JOptionPane.showInternalMessageDialog(this.getContentPane(),controller.getProperty("error_saveerror") , controller.getProperty("error_saveerror"),JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Exports the document in a PDF formated for printing.
	 */
	public void exportPDF(){
		try {			
			JFileChooser chooser = new JFileChooser();
	        chooser.setFileFilter(getPdfFileFilter());
	        chooser.setCurrentDirectory(new File(controller.getCurrentDirectory()));
	        
	        if (chooser.showSaveDialog(getPnlBg()) == JFileChooser.APPROVE_OPTION) { 

	            controller.exportPDF(chooser.getSelectedFile().getAbsolutePath());
	        }
		} catch (Exception ex) {
			// PDF export failures reuse the save error text.
			JOptionPane.showInternalMessageDialog(this.getContentPane(),controller.getProperty("error_saveerror") , controller.getProperty("error_saveerror"),JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * @return the filechooser filter for the *.guk files
	 */
	private GlabUkeFileFilter getGukFileFilter(){
		GlabUkeFileFilter gukFileFilter = new GlabUkeFileFilter();
		gukFileFilter.setDescription(controller.getProperty("filefilter_description"));
		// Extensions are given with their leading dot.
		gukFileFilter.addExtension(".guk");
		return gukFileFilter;
	}

	/**
	 * @return the filechooser filter for the *.pdf files
	 */
	private GlabUkeFileFilter getPdfFileFilter(){
		GlabUkeFileFilter pdfFileFilter = new GlabUkeFileFilter();
		pdfFileFilter.setDescription(controller.getProperty("filefilter_description_pdf"));
		pdfFileFilter.addExtension(".pdf");
		pdfFileFilter.addExtension(".PDF");
		return pdfFileFilter;
	}
}
