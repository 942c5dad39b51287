/*
 * Exercises the chord windows by clicking their widgets and by sending mouse events straight to
 * components. The windows covered are the chord chooser, opened from the menu, the tool bar or a
 * clicked chord; delete mode, which turns a click on a chord into removal; the finder, which lists
 * chords for clicked frets; the tool bar letters with their pop-up; and the help window. Each test
 * starts its own controller. Radio buttons are found by component name, plain buttons by label or
 * tool tip, and results are read back from the model's displayed panels.
 */
package org.dalvaren.glabuke.util.swing;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import org.dalvaren.glabuke.GlabUkeController;
import org.dalvaren.glabuke.GlabUkeFixture;
import org.junit.Test;

/**
 * Adding, changing, deleting and finding chords, driven through the windows, buttons and pop-up
 * that the user clicks.
 */
public class ChordWindowsTest extends GlabUkeFixture {

	/**
	 * Matches on the component name, which the tests give as a root or harmony key such as A or
	 * MINEUR_SEPT, not on the shown label.
	 */
	private static JRadioButton radio(Container c, String name) {
		return find(c, JRadioButton.class, b -> name.equals(b.getName()));
	}

	private static JButton button(Container c, String text) {
		return find(c, JButton.class, b -> text.equals(b.getText()));
	}

	/**
	 * Dispatches a made-up event on the event thread, with no modifiers and a click count of 1, so
	 * the component's own listeners run without the real pointer moving.
	 */
	private static void mouse(Component c, int id, int x, int y) throws Exception {
		onEdt(() -> {
			c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false));
			return null;
		});
	}

	/**
	 * Gives the texts of every button of that type in search order; find itself returns null here.
	 */
	private static List<String> texts(Container c, Class<? extends AbstractButton> type) {
		List<String> result = new ArrayList<String>();
		// The test collects each button and accepts none, so the search visits them all.
		find(c, type, b -> !result.add(b.getText()));
		return result;
	}

	private static ChordPanel panel(GlabUkeController c, int index) {
		return (ChordPanel) model(c).getAccordsAffiches().get(index);
	}

	@Test
	public void addChordShowsThePreviewAndOkAddsItWhileCancelAddsNothing() throws Exception {
		GlabUkeController c = start();
		click(menuItem(c, "Add chord"));
		ChordChooser chooser = window(ChordChooser.class);
		// While the chooser is open the main window is disabled, and OK or Cancel enables it
		// again.
		assertFalse(view(c).isEnabled());
		assertEquals("C", find(chooser, ChordPanel.class, p -> true).getAccord().getNomAccord());

		// Each radio click updates the preview: A with MINEUR_SEPT is Am7.
		click(radio(chooser, "A"), radio(chooser, "MINEUR_SEPT"));
		assertEquals("Am7", find(chooser, ChordPanel.class, p -> true).getAccord().getNomAccord());
		click(button(chooser, "OK"));
		assertEquals(asList("Am7"), chords(c));
		assertTrue(view(c).isEnabled());
		assertTrue(view(c).getTitle().endsWith(" *"));

		click(find(view(c).getBarreOutils(), JButton.class, b -> "Add chord".equals(b.getToolTipText())));
		ChordChooser again = window(ChordChooser.class);
		click(radio(again, "B"), button(again, "Cancel"));
		assertEquals(asList("Am7"), chords(c));
		assertTrue(view(c).isEnabled());
	}

	@Test
	public void clickingAChordPreselectsItAndOkReplacesItInPlace() throws Exception {
		GlabUkeController c = start();
		add(c, "C", "MAJEUR", "Gb", "SEPT");
		ChordPanel second = panel(c, 1);
		// A plain click on a chord, with delete mode off, opens the chooser to change that chord.
		mouse(second, MouseEvent.MOUSE_CLICKED, 5, 5);
		ChordChooser chooser = window(ChordChooser.class);
		assertEquals("Change the chord", chooser.getTitle());
		assertTrue(radio(chooser, "Gb").isSelected());
		assertTrue(radio(chooser, "SEPT").isSelected());

		click(radio(chooser, "MINEUR_SEPT"), button(chooser, "OK"));
		assertEquals(asList("C", "Gbm7"), chords(c));
		// The same panel object stays in place and only its chord is swapped.
		assertSame(second, panel(c, 1));
		// 15 over two chords gives 15 / 2 = 7.5.
		assertEquals("15 (7.5)", status(c));
	}

	@Test
	public void deleteToggleAndMenuItemStayInStepAndAClickRemovesTheChord() throws Exception {
		GlabUkeController c = start();
		add(c, "C", "MAJEUR", "A", "MINEUR");
		ToolBarToggleButton toggle = view(c).getBarreOutils().getTbSuppressionAccord();
		click(toggle);
		// The menu item follows the tool bar toggle; further down, the toggle follows the menu
		// item.
		assertTrue(view(c).getGukMenuBar().getMiSuppressionAccord().isSelected());

		ChordPanel first = panel(c, 0);
		mouse(first, MouseEvent.MOUSE_ENTERED, 5, 5);
		// Entering a chord in delete mode switches the pointer to the cursor named deleteCursor.
		assertEquals("deleteCursor", first.getCursor().getName());
		mouse(first, MouseEvent.MOUSE_CLICKED, 5, 5);
		assertEquals(asList("Am"), chords(c));
		assertTrue(view(c).getTitle().endsWith(" *"));

		click(view(c).getGukMenuBar().getMiSuppressionAccord());
		assertFalse(toggle.isSelected());
		// With delete mode off again, the same click opens the chooser and removes nothing.
		mouse(panel(c, 0), MouseEvent.MOUSE_CLICKED, 5, 5);
		assertNotNull(window(ChordChooser.class));
		assertEquals(asList("Am"), chords(c));
	}

	@Test
	public void finderProposesEveryChordWithTheFingeringAndOkAddsTheChosenOne() throws Exception {
		GlabUkeController c = start();
		click(menuItem(c, "Find chord"));
		ChordFinder finder = window(ChordFinder.class);
		// Before any fret is pressed the finder offers C6 and Am7, and OK stays disabled until one
		// is picked.
		assertEquals(asList("C6", "Am7"), texts(finder, JRadioButton.class));
		assertFalse(button(finder, "OK").isEnabled());

		ChordFinderPanel frets = find(finder, ChordFinderPanel.class, p -> true);
		// The first fret on each string, G C E A.
		for (int x : new int[] { 13, 21, 29, 37 }) {
			mouse(frets, MouseEvent.MOUSE_CLICKED, x, 18);
		}
		// Each chord is listed under both spellings of its root, sharp first.
		assertEquals(asList("C#6", "Db6", "A#m7", "Bbm7"), texts(finder, JRadioButton.class));
		click(find(finder, JRadioButton.class, b -> "Bbm7".equals(b.getText())));
		assertTrue(button(finder, "OK").isEnabled());
		click(button(finder, "OK"));
		assertEquals(asList("Bbm7"), chords(c));
		assertTrue(view(c).isEnabled());

		click(menuItem(c, "Find chord"));
		ChordFinder none = window(ChordFinder.class);
		// A fingering that no chord matches, so no choice is offered and OK stays disabled.
		mouse(find(none, ChordFinderPanel.class, p -> true), MouseEvent.MOUSE_CLICKED, 13, 74);
		assertEquals(asList(), texts(none, JRadioButton.class));
		assertFalse(button(none, "OK").isEnabled());
	}

	@Test
	public void toolBarLettersAddFromThePopupAndTakeOnlyRealAccidentals() throws Exception {
		GlabUkeController c = start();
		GukToolBar bar = view(c).getBarreOutils();
		click(find(bar, JButton.class, b -> "Flat".equals(b.getToolTipText())));
		// Under Flat, C and F keep no accidental; under Sharp, E and B keep none.
		assertEquals(asList("C", "Db", "Eb", "F", "Gb", "Ab", "Bb"), texts(bar, ToolBarChordButton.class));

		// Pressing a letter opens its pop-up, which is then read as the first element of the menu
		// selection path.
		mouse(find(bar, ToolBarChordButton.class, b -> "Bb".equals(b.getText())), MouseEvent.MOUSE_PRESSED, 5, 5);
		JPopupMenu popup = waitFor(() -> {
			MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
			return path.length > 0 ? (JPopupMenu) path[0] : null;
		});
		// 13 items, as many as the harmonies that the test below checks for each root.
		assertEquals(13, popup.getComponentCount());
		click(find(popup, ChordMenuItem.class, i -> "Bb7".equals(i.getText())));
		// Clears the path so the pop-up does not stay open into later tests.
		MenuSelectionManager.defaultManager().clearSelectedPath();
		assertEquals(asList("Bb7"), chords(c));

		click(find(bar, JButton.class, b -> "Sharp".equals(b.getToolTipText())));
		assertEquals(asList("C#", "D#", "E", "F#", "G#", "A#", "B"), texts(bar, ToolBarChordButton.class));
		click(find(bar, JButton.class, b -> "Natural".equals(b.getToolTipText())));
		assertEquals(asList("C", "D", "E", "F", "G", "A", "B"), texts(bar, ToolBarChordButton.class));
	}

	@Test
	public void everyRootAndHarmonyOfferedIsInTheChordList() throws Exception {
		GlabUkeController c = start();
		for (String root : "C C# Db D D# Eb E F F# Gb G G# Ab A A# Bb B".split(" ")) {
			for (String harmony : ("MAJEUR MINEUR SEPT MAJEUR_SEPT MINEUR_SEPT AUGMENTE DIMINUE SEPT_CINQ_PLUS "
					+ "SEPT_CINQ_MOINS SIX MINEUR_SIX NEUF SUS_4").split(" ")) {
				// Each of the 17 root spellings must give a chord with each of the 13 harmonies;
				// the message names the failing pair.
				assertEquals(root + " " + harmony, harmony, c.findAccord(root, harmony).getHarmonie());
			}
		}
	}

	@Test
	public void helpWindowShowsThePageItIsGiven() throws Exception {
		File page = songFile("help.html", "<html><body>How to add a chord</body></html>");
		// Built on the event thread; the window shows itself, so nothing else is called to display
		// it.
		HelpWindow help = onEdt(() -> new HelpWindow("Help", page.toURI().toURL()));
		assertTrue(help.isShowing());
		assertEquals("Help", help.getTitle());
		JEditorPane text = find(help, JEditorPane.class, p -> true);
		// The page may load in the background, so poll until the document holds text.
		waitFor(() -> text.getDocument().getLength() > 0 ? text : null);
		assertTrue(text.getDocument().getText(0, text.getDocument().getLength()).contains("How to add a chord"));
	}
}
