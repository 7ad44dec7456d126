import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

// Shared set-up: questionnaire.conf in the working directory (target/test-work) points the data
// files at a fresh temporary folder, and every screen is closed after each test.
abstract class QuestionnaireFixture {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// The root directory of the data files, with its trailing separator.
	String root;

	interface Action {
		void run() throws Exception;
	}

	@Before
	public void setUpData() throws Exception {
		root = tmp.getRoot().getPath() + "/";
		writeConf("RootDirectory = " + root + ";\nQuestionsFileName = questions.dat;\n"
			+ "IndexFileName = questionsIndex.dat;\nResponsesFileName = responses.dat;\nCSVSeparator = ';';\n");
		application.conf = new configuration();
	}

	@After
	public void closeScreens() {
		for (Window w : Window.getWindows())
			if (w instanceof application) w.dispose();
	}

	static void writeConf(String text) throws Exception {
		Files.write(Paths.get("questionnaire.conf"), text.getBytes(StandardCharsets.UTF_8));
	}

	void write(String name, String text) throws Exception {
		Files.write(Paths.get(root + name), text.getBytes(StandardCharsets.UTF_8));
	}

	String read(String path) throws Exception {
		return new String(Files.readAllBytes(Paths.get(path.startsWith("/") ? path : root + path)), StandardCharsets.UTF_8);
	}

	// Writes a small PNG image and returns its file.
	static File image(File file) throws Exception {
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	// Questions file lines in the program's own format: id, image, question, five choices.
	static String question(int id, String image, String text, String a, String b) {
		return "\"" + id + "\",\"" + image + "\",\"" + text + "\",\"" + a + "\",\"" + b + "\",\"\",\"\",\"\",";
	}

	// All components of a type under c, in the order they were added.
	static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) found.addAll(all((Container) child, type));
		}
		return found;
	}

	// The first component of a type whose button or label text is text (any text when null).
	static <T> T find(Container c, Class<T> type, String text) {
		for (T t : all(c, type)) {
			String s = (t instanceof AbstractButton) ? ((AbstractButton) t).getText()
				: (t instanceof JLabel) ? ((JLabel) t).getText() : null;
			if (text == null || text.equals(s)) return t;
		}
		return null;
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	// Clicks a table row with a mouse button, as QuestionsTab's mouse listener receives it.
	static void click(JTable table, int row, int button, int count) {
		table.setRowSelectionInterval(row, row);
		int y = row * table.getRowHeight() + table.getRowHeight() / 2;
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 10, y, count, false, button));
	}

	// Runs action and answers the modal JOptionPane it opens with option; returns the dialog's
	// message, or null when no dialog opened.
	static String answerDialog(final int option, Action action) throws Exception {
		final String[] message = new String[1];
		final AtomicBoolean done = new AtomicBoolean();
		Thread closer = new Thread(new Runnable() {
			public void run() {
				while (!done.get()) {
					for (Window w : Window.getWindows()) {
						final JOptionPane pane = (w instanceof JDialog && w.isShowing()) ? find((JDialog) w, JOptionPane.class, null) : null;
						if (pane != null) {
							message[0] = String.valueOf(pane.getMessage());
							// The dialog resets its value once the event of its showing is
							// handled, so the answer is queued behind that event.
							pause();
							while (w.isShowing()) {
								SwingUtilities.invokeLater(new Runnable() {
									public void run() { pane.setValue(option); }
								});
								pause();
							}
							return;
						}
					}
					pause();
				}
			}
		});
		closer.start();
		try {
			action.run();
		} finally {
			done.set(true);
			closer.join();
		}
		return message[0];
	}

	static void pause() {
		try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
	}
}
