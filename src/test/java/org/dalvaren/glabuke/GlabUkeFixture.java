package org.dalvaren.glabuke;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.dalvaren.glabuke.util.swing.ChordPanel;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the program as main() does and reaches into its windows; every test runs under a display.
 */
public abstract class GlabUkeFixture {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void closeWindows() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
			return null;
		});
	}

	/** Runs on the event thread and hands back the result, rethrowing what it threw. */
	public static <T> T onEdt(Callable<T> c) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(c.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null) {
			throw error.get();
		}
		return result.get();
	}

	/** Runs on the event thread without waiting, for actions that open a modal dialog. */
	public static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/** Clicks the buttons or menu items in turn on the event thread. */
	public static void click(AbstractButton... buttons) throws Exception {
		onEdt(() -> {
			for (AbstractButton b : buttons) {
				b.doClick();
			}
			return null;
		});
	}

	/** Polls on the event thread until the call gives a non-null value. */
	public static <T> T waitFor(Callable<T> c) throws Exception {
		for (int i = 0; i < 200; i++) {
			T t = onEdt(c);
			if (t != null) {
				return t;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	public static GlabUkeController start() throws Exception {
		return onEdt(() -> {
			GlabUkeController c = new GlabUkeController();
			c.start();
			return c;
		});
	}

	private static Object field(GlabUkeController c, String name) {
		try {
			Field f = GlabUkeController.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(c);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static GlabUkeMainView view(GlabUkeController c) {
		return (GlabUkeMainView) field(c, "view");
	}

	public static GlabUkeModel model(GlabUkeController c) {
		return (GlabUkeModel) field(c, "model");
	}

	/** The names of the displayed chords, in order. */
	public static List<String> chords(GlabUkeController c) {
		List<String> names = new ArrayList<String>();
		for (Object o : model(c).getAccordsAffiches()) {
			names.add(((ChordPanel) o).getAccord().getNomAccord());
		}
		return names;
	}

	/** The status bar: the song's difficulty. */
	public static String status(GlabUkeController c) {
		return find(view(c), JLabel.class, l -> l.getText().contains("(")).getText();
	}

	/** Adds chords the way the tool bar's pop-up does. */
	public static void add(GlabUkeController c, String... rootAndHarmony) throws Exception {
		GlabUkeMainView v = view(c);
		onEdt(() -> {
			for (int i = 0; i < rootAndHarmony.length; i += 2) {
				v.addChord(c.findAccord(rootAndHarmony[i], rootAndHarmony[i + 1]));
			}
			return null;
		});
	}

	/** The first component of that type under the container that the test accepts. */
	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		for (Component child : root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents()) {
			if (type.isInstance(child) && test.test(type.cast(child))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A menu item of the main window by its label. */
	public static JMenuItem menuItem(GlabUkeController c, String label) {
		return find(view(c).getJMenuBar(), JMenuItem.class, m -> label.equals(m.getText()));
	}

	/** A showing window of that type. */
	public static <T extends Window> T window(Class<T> type) throws Exception {
		return waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					return type.cast(w);
				}
			}
			return null;
		});
	}

	/** The message of the dialog shown inside the main window, which is then closed. */
	public static Object internalMessage(GlabUkeController c) throws Exception {
		JInternalFrame frame = waitFor(() -> find(view(c).getLayeredPane(), JInternalFrame.class, f -> f.isShowing()));
		JOptionPane pane = find(frame, JOptionPane.class, p -> true);
		onEdt(() -> {
			pane.setValue(JOptionPane.OK_OPTION);
			return null;
		});
		return pane.getMessage();
	}

	/** Answers the file chooser that the program opened with the given file. */
	public static void answerFileChooser(File file) throws Exception {
		JFileChooser chooser = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				JFileChooser fc = w.isShowing() ? find(w, JFileChooser.class, x -> true) : null;
				if (fc != null) {
					return fc;
				}
			}
			return null;
		});
		onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
	}

	public File songFile(String name, String text) throws IOException {
		File f = new File(folder.getRoot(), name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}
}
