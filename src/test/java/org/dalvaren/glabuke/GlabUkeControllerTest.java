/*
 * Drives the started program as a user would and checks the chord names, window title and status
 * text that result. Songs are opened from temporary files, fields are typed into and fired, and
 * menu items or tool buttons are clicked on the event thread. Actions that raise a modal file
 * chooser or message are queued with later(), which leaves the test thread free to answer them;
 * every other action goes through onEdt(), which waits. The tests treat a title ending in " *" as
 * a song with unsaved changes.
 */
package org.dalvaren.glabuke;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.dalvaren.glabuke.util.swing.ChordPanel;
import org.junit.Test;

import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfReader;

/**
 * Starting, files, song fields, transposition and About, run through the started program.
 */
public class GlabUkeControllerTest extends GlabUkeFixture {

	/**
	 * Four chords in the line format, a root and a harmony key split by a semicolon on each line;
	 * the tests expect them to show as C, Am, F and G7.
	 */
	private static final String OLD_SONG = "C;MAJEUR\nA;MINEUR\nF;MAJEUR\nG;SEPT\n";

	/**
	 * Takes the text field that is the parent's child at slot index * 2, so index 0 is the field
	 * the tests use for the author and index 1 the one for the title.
	 */
	private static JTextField field(GlabUkeController c, int index) {
		return find(view(c), JTextField.class, t -> t.getParent().getComponent(index * 2) == t);
	}

	/**
	 * Looks a tool bar button up by its tool tip; with no match it returns null and the later
	 * click fails.
	 */
	private static AbstractButton toolButton(GlabUkeController c, String tip) {
		return find(view(c).getBarreOutils(), AbstractButton.class, b -> tip.equals(b.getToolTipText()));
	}

	@Test
	public void mainWithSongArgumentShowsItsChordsTitleAndScore() throws Exception {
		File song = songFile("old.guk", OLD_SONG);
		GlabUkeController.main(new String[] { song.getPath() });
		GlabUkeMainView v = window(GlabUkeMainView.class);
		GlabUkeController c = v.getController();

		assertEquals(asList("C", "Am", "F", "G7"), chords(c));
		// The title joins the program name to the path exactly as it was given on the command
		// line.
		assertEquals("GlabUke - " + song.getPath(), v.getTitle());
		// Total 13 over the four chords gives 13 / 4 = 3.25.
		assertEquals("13 (3.25)", status(c));
		assertEquals(asList("File", "Tools", "?"), asList(v.getJMenuBar().getMenu(0).getText(),
				v.getJMenuBar().getMenu(1).getText(), v.getJMenuBar().getMenu(2).getText()));
		assertEquals("Author", field(c, 0).getText());
	}

	@Test
	public void languageFollowsTheLocaleAndFallsBackToEnglish() throws Exception {
		// A new frame takes its locale from JComponent's default, which a JVM started in that
		// locale has too.
		Locale before = JComponent.getDefaultLocale();
		try {
			JComponent.setDefaultLocale(Locale.FRANCE);
			GlabUkeController fr = start();
			assertEquals("Fichier", view(fr).getJMenuBar().getMenu(0).getText());
			assertEquals("Auteur", fr.getSongAuthor());
			// Chord names are localised too, so D is spelled the French way.
			assertEquals("R\u00e9", fr.getProperty("chord_D"));

			// A locale with no translation gets the English texts and the English untitled title.
			JComponent.setDefaultLocale(new Locale("xx", "YY"));
			GlabUkeController other = start();
			assertEquals("File", view(other).getJMenuBar().getMenu(0).getText());
			assertEquals("GlabUke - untitled", view(other).getTitle());
		} finally {
			// Restoring the default keeps later tests in English, since they find items by their
			// English labels.
			JComponent.setDefaultLocale(before);
		}
	}

	@Test
	public void newSongClearsChordsAndResetsNames() throws Exception {
		GlabUkeController c = start();
		onEdt(() -> {
			c.openFile(songFile("old.guk", OLD_SONG).getPath());
			field(c, 0).setText("Someone");
			// Firing the action event stores the typed author, as pressing Enter would.
			field(c, 0).postActionEvent();
			menuItem(c, "New").doClick();
			return null;
		});
		assertEquals(asList(), chords(c));
		assertEquals("Author", field(c, 0).getText());
		assertEquals("Author", c.getSongAuthor());
		assertEquals("GlabUke - untitled", view(c).getTitle());
		// With no chords the total is 0 and the average still reads 0.0.
		assertEquals("0 (0.0)", status(c));
	}

	@Test
	public void openReadsTheXmlFormatWithAuthorAndTitle() throws Exception {
		File song = songFile("xml.guk", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<GlabUkeSongFile title=\"My song\" author=\"Me\">\n"
				+ "  <chord bassnote=\"Bb\" harmony=\"MAJEUR_SEPT\" />\n"
				+ "  <chord bassnote=\"G\" harmony=\"MINEUR\" />\n</GlabUkeSongFile>\n");
		GlabUkeController c = start();
		// Open shows a modal chooser, so the click is queued and the test thread answers the
		// chooser.
		later(() -> menuItem(c, "Open...").doClick());
		answerFileChooser(song);
		// The song is read only after the chooser returns, so poll until chords appear.
		waitFor(() -> chords(c).isEmpty() ? null : c);

		// Bb with MAJEUR_SEPT is named BbM7, and G with MINEUR is named Gm.
		assertEquals(asList("BbM7", "Gm"), chords(c));
		assertEquals("Me", field(c, 0).getText());
		assertEquals("My song", field(c, 1).getText());
		assertEquals("GlabUke - " + song.getPath(), view(c).getTitle());
	}

	@Test
	public void oldFormatKeepsAuthorAndTitleAndAFileThatCannotBeReadChangesNothing() throws Exception {
		GlabUkeController c = start();
		onEdt(() -> {
			// Set before opening, so the check at the end shows that an old-format file leaves the
			// author as it was.
			c.setSongAuthor("Me");
			c.openFile(songFile("old.guk", OLD_SONG).getPath());
			return null;
		});
		// One file does not exist; the other is XML with no closing tag.
		for (File f : new File[] { new File(folder.getRoot(), "none.guk"), songFile("bad.guk", "<GlabUkeSongFile title=\"X\">\n") }) {
			// Queued because the failure is reported in a modal message that internalMessage reads
			// and then closes.
			later(() -> c.openFile(f.getPath()));
			assertEquals("The file could not be opened", internalMessage(c));
		}
		// After both failures the song loaded earlier is still shown, with its chords, panels and
		// title.
		assertEquals("Me", c.getSongAuthor());
		assertEquals(asList("C", "Am", "F", "G7"), chords(c));
		assertNotNull(find(view(c), ChordPanel.class, p -> true));
		assertTrue(view(c).getTitle().endsWith("old.guk"));
	}

	@Test
	public void saveAsksForANameOnceAndWritesASongThatOpensAgain() throws Exception {
		GlabUkeController c = start();
		add(c, "C", "MAJEUR", "Eb", "SEPT");
		onEdt(() -> {
			field(c, 0).setText("Me");
			field(c, 0).postActionEvent();
			return null;
		});
		assertTrue(view(c).getTitle().endsWith(" *"));

		later(() -> menuItem(c, "Save as...").doClick());
		// A folder that does not exist under the temporary root makes the write fail, so the title
		// keeps its mark.
		answerFileChooser(new File(folder.getRoot(), "none/song"));
		assertEquals("The file could not be saved", internalMessage(c));
		assertTrue(view(c).getTitle().endsWith(" *"));

		// Save on a song that has no file yet still asks for a name.
		later(() -> menuItem(c, "Save").doClick());
		answerFileChooser(new File(folder.getRoot(), "song"));
		// The name was chosen without an extension, and the file is expected under that name plus
		// .guk.
		File saved = new File(folder.getRoot(), "song.guk");
		waitFor(() -> saved.exists() && !view(c).getTitle().endsWith("*") ? saved : null);

		onEdt(() -> {
			field(c, 1).setText("Blues");
			field(c, 1).postActionEvent();
			// Runs inside one onEdt call, which only returns because a song that already has a
			// file is saved without a chooser.
			menuItem(c, "Save").doClick();
			return null;
		});
		assertFalse(view(c).getTitle().endsWith("*"));
		assertTrue(view(c).getTitle().endsWith("song.guk"));

		// A second controller reads the file back to show that the chords, author and title were
		// all written.
		GlabUkeController reader = start();
		onEdt(() -> {
			reader.openFile(saved.getPath());
			return null;
		});
		assertEquals(asList("C", "Eb7"), chords(reader));
		assertEquals("Me", reader.getSongAuthor());
		assertEquals("Blues", reader.getSongTitle());
	}

	@Test
	public void exportPdfWritesOneImagePerChordUnderTheTitle() throws Exception {
		GlabUkeController c = start();
		add(c, "C", "MAJEUR", "A", "MINEUR", "F", "MAJEUR", "G", "SEPT");
		c.setSongAuthor("Me");
		c.setSongTitle("Song");
		File base = new File(folder.getRoot(), "song");
		onEdt(() -> {
			c.exportPDF(base.getPath());
			// One name has no extension and the other already ends in upper-case .PDF; the first
			// is read back as .pdf and the second must exist under its own name.
			c.exportPDF(base.getPath() + "2.PDF");
			return null;
		});

		PdfReader pdf = new PdfReader(base.getPath() + ".pdf");
		assertEquals(PageSize.A4.width(), pdf.getPageSize(1).width(), 0.1);
		// ISO-8859-1 maps each byte to one char, so the text operator holding "Me - Song" can be
		// searched as a string.
		String content = new String(pdf.getPageContent(1), "ISO-8859-1");
		assertTrue(content.contains("(Me - Song)"));
		// Counts the Do operators that paint a named resource; four chords give four.
		Matcher images = Pattern.compile("/\\w+ Do").matcher(content);
		int count = 0;
		while (images.find()) {
			count++;
		}
		assertEquals(4, count);
		assertTrue(new File(base.getPath() + "2.PDF").length() > 0);
	}

	@Test
	public void transposeMovesEveryRootAndSpellsWithFlats() throws Exception {
		GlabUkeController c = start();
		onEdt(() -> {
			c.openFile(songFile("old.guk", OLD_SONG).getPath());
			// Up 2 semitones: C to D, A to B, F to G, G to A.
			menuItem(c, "Transpose +2").doClick();
			return null;
		});
		assertEquals(asList("D", "Bm", "G", "A7"), chords(c));
		assertTrue(view(c).getTitle().endsWith(" *"));

		// -1 then -6 is -7 in all, so D goes down to G.
		click(toolButton(c, "Transpose -1"), menuItem(c, "Transpose -6"));
		assertEquals(asList("G", "Em", "C", "D7"), chords(c));
		click(menuItem(c, "Transpose -6"));
		// Another -6 from G gives Db: the roots that land on black keys are spelled with flats.
		assertEquals(asList("Db", "Bbm", "Gb", "Ab7"), chords(c));
	}

	@Test
	public void bestTranspositionTakesTheLowestScoreAndTheSmallestShiftOnATie() throws Exception {
		GlabUkeController c = start();
		add(c, "E", "MAJEUR", "B", "SEPT", "A", "MAJEUR");
		click(toolButton(c, "Best transposition"));
		// Shifts 1 and 8 both score 11.
		assertEquals(asList("F", "C7", "Bb"), chords(c));
		// 11 over three chords shown as 3.6666667, the float form of 11 / 3.
		assertEquals("11 (3.6666667)", status(c));

		GlabUkeController tie = start();
		add(tie, "C", "AUGMENTE");
		click(menuItem(tie, "Best transposition"));
		// The expected result is the chord left as it was.
		assertEquals(asList("Caug"), chords(tie));
	}

	@Test
	public void authorAndTitleFieldsStoreAChangedTextOnEnterOrFocusLoss() throws Exception {
		GlabUkeController c = start();
		onEdt(() -> {
			// Firing the field with its text unchanged must not mark the song.
			field(c, 0).postActionEvent();
			return null;
		});
		assertFalse(view(c).getTitle().endsWith("*"));

		onEdt(() -> {
			JTextField title = field(c, 1);
			title.setText("Blues");
			// Calls every focus listener by hand, so no real change of focus is needed.
			for (FocusListener l : title.getFocusListeners()) {
				l.focusLost(new FocusEvent(title, FocusEvent.FOCUS_LOST));
			}
			return null;
		});
		assertEquals("Blues", c.getSongTitle());
		assertTrue(view(c).getTitle().endsWith(" *"));
	}

	@Test
	public void statusShowsTotalAndAverageOfTheFrets() throws Exception {
		GlabUkeController c = start();
		add(c, "G", "SEPT", "F", "MAJEUR");
		// 8 over two chords gives 8 / 2 = 4.0.
		assertEquals("8 (4.0)", status(c));
	}

	@Test
	public void aboutShowsTheVersion() throws Exception {
		GlabUkeController c = start();
		later(() -> menuItem(c, "About").doClick());
		// The About text is shown in a message inside the main window.
		assertTrue(internalMessage(c).toString().startsWith("GlabUke version " + GlabUkeController.VERSION));
	}
}
