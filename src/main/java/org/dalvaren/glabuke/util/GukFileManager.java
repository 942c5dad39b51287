package org.dalvaren.glabuke.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dalvaren.glabuke.GlabUkeModel;
import org.dalvaren.glabuke.util.swing.ChordPanel;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * File manager (XML)
 * 
 */
public class GukFileManager {

	private GlabUkeModel model = null;

	private static final String XML_ROOT = "GlabUkeSongFile";

	private static final String XML_ROOT_TITLE = "title";

	private static final String XML_ROOT_AUTHOR = "author";

	private static final String XML_ELEMENT = "chord";

	private static final String XML_ELEMENT_BASS = "bassnote";

	private static final String XML_ELEMENT_HARMONY = "harmony";

	private Document document = null;

	private String title = "";

	private String author = "";

	private List chordList = null;

	/**
	 * Get the list of chords
	 * 
	 * @return List of chords
	 */
	public List getChordList() {
		return chordList;
	}

	/**
	 * Constructor with GlabUke Model
	 * 
	 * @param model
	 *            GlabUke Model
	 */
	public GukFileManager(GlabUkeModel model) {
		this.model = model;
	}

	/**
	 * Create Document object by given values
	 * 
	 * @param title
	 *            Song title
	 * @param author
	 *            Song author
	 * @param chordPanels
	 *            List of chords
	 */
	public void createDocument(String title, String author, List chordPanels) {
		// Attributes
		this.title = title;
		this.author = author;
		// chordList is rebuilt in the same order as the chord elements, so it matches what gets
		// saved.
		chordList = new ArrayList();

		// Root element
		Element root = new Element(XML_ROOT);
		Attribute eTitle = new Attribute(XML_ROOT_TITLE, title);
		Attribute eAuthor = new Attribute(XML_ROOT_AUTHOR, author);
		root.setAttribute(eTitle);
		root.setAttribute(eAuthor);
		document = new Document(root);

		// Chords elements
		Iterator i = chordPanels.iterator();
		while (i.hasNext()) {
			// Each entry must be a ChordPanel. Only the chord's base note and harmony are written,
			// not its fingering.
			ChordDataModel chord = ((ChordPanel) i.next()).getAccord();
			chordList.add(chord);
			Element eChord = new Element(XML_ELEMENT);
			Attribute eBassNote = new Attribute(XML_ELEMENT_BASS, chord
					.getFondamentale());
			Attribute eHarmony = new Attribute(XML_ELEMENT_HARMONY, chord
					.getHarmonie());
			eChord.setAttribute(eBassNote);
			eChord.setAttribute(eHarmony);
			root.addContent(eChord);
		}
	}

	/**
	 * Save Document object in given file
	 * 
	 * @param fileName
	 *            Filename where Document is saved
	 * @throws IOException
	 *             if the file cannot be written
	 */
	public void saveDocument(String fileName) throws IOException {
		// Writes whatever Document was last built by createDocument or openDocument. Before either
		// is called, document is still null.
		try (FileOutputStream stream = new FileOutputStream(fileName)) {
			// Output
			XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());

			// Write file
			out.output(document, stream);
		}
	}

	/**
	 * Open Document stored in file
	 * 
	 * @param fileName
	 *            File that stocks Document object
	 * @return false if the file cannot be read as a song
	 */
	public boolean openDocument(String fileName) {
		// If parsing fails partway, the fields already assigned keep their new values and the rest
		// keep their old ones.
		try {
			// Builder, with external entities and DTDs disabled
			SAXBuilder sxb = new SAXBuilder();
			sxb.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			sxb.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			// This also stops a DOCTYPE from pulling in an external DTD file while parsing.
			sxb.setFeature(
					"http://apache.org/xml/features/nonvalidating/load-external-dtd",
					false);

			// Document
			document = sxb.build(new File(fileName));
			Element root = document.getRootElement();

			// Title and author
			title = root.getAttributeValue(XML_ROOT_TITLE);
			author = root.getAttributeValue(XML_ROOT_AUTHOR);

			// List of chords
			chordList = new ArrayList();
			// Every child of the root is read, whatever its tag. A missing attribute comes back as
			// null, and a pair with no match among the available chords adds a null entry rather
			// than being skipped.
			List elList = root.getChildren();
			Iterator i = elList.iterator();
			while (i.hasNext()) {
				Element el = (Element) i.next();
				String bassNote = el.getAttributeValue(XML_ELEMENT_BASS);
				String harmony = el.getAttributeValue(XML_ELEMENT_HARMONY);
				chordList.add(model.findAccord(bassNote, harmony));
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Get Document title
	 * 
	 * @return Document title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Set Document title
	 * 
	 * @param title
	 *            Document title
	 */
	public void setTitle(String title) {
		this.title = title;

		// Set current attribute
		if (document != null) {
			// Setting an attribute with the same name replaces the previous value on the root, so
			// the next save carries the new title.
			document.getRootElement().setAttribute(
					new Attribute(XML_ROOT_TITLE, title));
		}
	}

	/**
	 * Get Document author
	 * 
	 * @return Document author
	 */
	public String getAuthor() {
		return author;
	}

	/**
	 * Set Document author
	 * 
	 * @param author
	 *            Document author
	 */
	public void setAuthor(String author) {
		this.author = author;

		// Set current attribute
		if (document != null) {
			document.getRootElement().setAttribute(
					new Attribute(XML_ROOT_AUTHOR, author));
		}
	}
}
