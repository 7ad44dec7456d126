/*
 * Drives the administrator window through its Swing components. Each test writes the questions and
 * index files into the temporary root, starts the program with the "AdminPanel" argument, then
 * clicks buttons, table rows and popup items. It then checks both the table and the files. Private
 * components of the Questions tab are reached by field name through reflection, and modal messages
 * are read and dismissed with answerDialog. Popup items are fetched only after a right-click on a
 * row, since the tests read their enabled state for that row.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

// The administrator's jobs on the Questions tab: start, add, edit, reorder and remove questions.
public class AdministratorTest extends QuestionnaireFixture {

	/**
	 * Starting with the single argument "AdminPanel" opens the administrator window, which the
	 * tests then reach as application.admin.
	 */
	static final Action START = new Action() {
		public void run() throws Exception { application.main(new String[] {"AdminPanel"}); }
	};

	JTable table() throws Exception {
		return (JTable) field(application.admin.qt, "QuestionsTable");
	}

	// Right-clicks a row and returns the popup menu's item with the given field name.
	JMenuItem menu(int row, String item) throws Exception {
		click(table(), row, MouseEvent.BUTTON3, 1);
		return (JMenuItem) field(application.admin.qt, item);
	}

	// Opens the editor with "Add a new question" and returns its text fields: question, choices
	// A to E, image path.
	List<JTextField> addEditor() {
		find(application.admin.qt.QuestionsTabPanel, JButton.class, "Add a new question").doClick();
		return all(application.admin.QEditor, JTextField.class);
	}

	/**
	 * Clicks OK while a watcher answers the first modal message with option 0; returns that
	 * message, or null when saving raised none, as on success.
	 */
	String ok(final QuestionEditor editor) throws Exception {
		return answerDialog(0, new Action() {
			public void run() { find(editor, JButton.class, "OK").doClick(); }
		});
	}

	/**
	 * Writes one question per text with ids 0, 1, 2… and choices "a" and "b", lines joined by "\n"
	 * with no final newline; the index lists each id followed by a space, so ("Q0", "Q1") gives "0
	 * 1 ".
	 */
	void startWith(String... texts) throws Exception {
		String lines = "", index = "";
		for (int i = 0; i < texts.length; i++) {
			lines += (i == 0 ? "" : "\n") + question(i, "", texts[i], "a", "b");
			index += i + " ";
		}
		write("questions.dat", lines);
		write("questionsIndex.dat", index);
		START.run();
	}

	@Test
	public void adminPanelWarnsOnlyWhenResponsesExist() throws Exception {
		// With no responses file the window opens without a message, so answerDialog returns null.
		assertNull(answerDialog(0, START));
		JTabbedPane tabs = find(application.admin, JTabbedPane.class, null);
		assertEquals("Questions", tabs.getTitleAt(0));
		assertEquals("Responses", tabs.getTitleAt(1));
		application.admin.dispose();

		// One saved response line is enough to make the next start warn; after option 0 dismisses
		// the warning the window still opens.
		write("responses.dat", "\"Ann\",\"Lee\",\"2026-01-01\",\"A\",");
		assertTrue(answerDialog(0, START).startsWith("Responses file is not empty"));
		assertTrue(application.admin.isShowing());
	}

	@Test
	public void addQuestionCopiesImageAndNeedsTwoChoicesOrFillIn() throws Exception {
		START.run();
		List<JTextField> fields = addEditor();
		QuestionEditor editor = application.admin.QEditor;
		String alert = "Please enter the question and at least two choices or check the fill-in checkbox";
		// First case: two choices but no question text; second: question text but only choice A;
		// both get the same alert and nothing is written.
		fields.get(1).setText("Red");
		fields.get(2).setText("Blue");
		assertEquals(alert, ok(editor));
		fields.get(0).setText("Colour?");
		fields.get(2).setText("");
		assertEquals(alert, ok(editor));
		assertEquals("", read("questions.dat"));

		fields.get(2).setText("Blue");
		// An image path in a folder that does not exist makes the copy fail: the error is shown,
		// the editor stays open and no row is added.
		fields.get(6).setText(root + "missing/p.png");
		assertTrue(ok(editor).startsWith("The question could not be saved: java.io.FileNotFoundException"));
		assertTrue(editor.isDisplayable());
		assertEquals(0, table().getRowCount());
		// An image outside the root directory is copied into the root under its own name, and the
		// editor closes with no message.
		fields.get(6).setText(image(new File(tmp.newFolder("pics"), "p.png")).getPath());
		assertNull(ok(editor));
		assertFalse(editor.isDisplayable());
		assertTrue(new File(root + "p.png").exists());

		fields = addEditor();
		fields.get(0).setText("Why?");
		find(application.admin.QEditor, JCheckBox.class, "Fill-in question").doClick();
		ok(application.admin.QEditor);

		// The image is stored by file name only, the fill-in question has all choices empty, ids
		// follow the order of adding, and this index file has no trailing space.
		assertEquals(question(0, "p.png", "Colour?", "Red", "Blue") + "\n" + question(1, "", "Why?", "", ""), read("questions.dat"));
		assertEquals("0 1", read("questionsIndex.dat"));
		assertEquals(2, table().getRowCount());
		// Row 0, the question with an image, reads "yes" in column 6.
		assertEquals("yes", table().getValueAt(0, 6));
		assertEquals("Why?", table().getValueAt(1, 0));
	}

	@Test
	public void browseChoosesOnlyImages() throws Exception {
		START.run();
		List<JTextField> fields = addEditor();
		find(application.admin.QEditor, JButton.class, "Browse...").doClick();
		Browser browser = application.admin.QEditor.FileChooser;
		JFileChooser chooser = browser.FChooser;

		// The filter accepts image extensions and rejects others, and the all-files filter is off,
		// so only images can be picked.
		assertTrue(chooser.getFileFilter().accept(new File("a.jpg")));
		assertTrue(chooser.getFileFilter().accept(new File("a.gif")));
		assertFalse(chooser.getFileFilter().accept(new File("a.txt")));
		assertFalse(chooser.isAcceptAllFileFilterUsed());
		File picture = image(new File(root + "b.png"));
		chooser.setSelectedFile(picture);
		chooser.approveSelection();

		// Approving a file puts its full path into the image field (field 6) and closes the
		// chooser window.
		assertEquals(picture.getPath(), fields.get(6).getText());
		assertFalse(browser.isDisplayable());
	}

	@Test
	public void editRewritesTheQuestionLineAndRow() throws Exception {
		image(new File(root + "pic.png"));
		write("questions.dat", question(0, "", "First", "a", "b") + "\n" + question(1, "pic.png", "Second", "c", "d"));
		// The index lists id 1 first, so table row 0 is "Second" while its line stays second in
		// the file.
		write("questionsIndex.dat", "1 0");
		START.run();

		// A left double-click opens the editor filled with that question; the image field shows
		// the stored name, not a full path.
		click(table(), 0, MouseEvent.BUTTON1, 2);
		List<JTextField> fields = all(application.admin.QEditor, JTextField.class);
		assertEquals("Second", fields.get(0).getText());
		assertEquals("pic.png", fields.get(6).getText());
		application.admin.QEditor.dispose();

		menu(0, "EditQuestionMenuItem").doClick();
		fields = all(application.admin.QEditor, JTextField.class);
		fields.get(0).setText("Second, \"edited\"");
		fields.get(3).setText("e");
		fields.get(6).setText(root + "missing/pic.png");
		// A failed image copy leaves the table row and the editor as they were.
		assertTrue(ok(application.admin.QEditor).startsWith("The question could not be saved"));
		assertEquals("Second", table().getValueAt(0, 0));
		assertTrue(application.admin.QEditor.isDisplayable());
		// The bare name of an image already in the root directory saves without error.
		fields.get(6).setText("pic.png");
		ok(application.admin.QEditor);

		// The line keeps id 1 and its place in the file; each quote is doubled inside its quoted
		// field, and choice C fills the sixth field.
		assertEquals(question(0, "", "First", "a", "b") + "\n"
			+ "\"1\",\"pic.png\",\"Second, \"\"edited\"\"\",\"c\",\"d\",\"e\",\"\",\"\",", read("questions.dat"));
		assertEquals("Second, \"edited\"", table().getValueAt(0, 0));
		assertEquals("e", table().getValueAt(0, 3));
		assertEquals("First", table().getValueAt(1, 0));
	}

	@Test
	public void upAndDownSwapRowsAndIndex() throws Exception {
		startWith("Q0", "Q1", "Q2");

		// On the first row Up is disabled and Down enabled; on the last row Down is disabled.
		JMenuItem down = menu(0, "DownQuestionMenuItem");
		assertFalse(((JMenuItem) field(application.admin.qt, "UpQuestionMenuItem")).isEnabled());
		assertTrue(down.isEnabled());
		// Down swaps the row with the next, moves the selection to row 1 and rewrites the index:
		// "0 1 2 " becomes "1 0 2 ".
		down.doClick();
		assertEquals("Q1", table().getValueAt(0, 0));
		assertEquals("Q0", table().getValueAt(1, 0));
		assertEquals(1, table().getSelectedRow());
		assertEquals("1 0 2 ", read("questionsIndex.dat"));

		JMenuItem up = menu(2, "UpQuestionMenuItem");
		assertFalse(((JMenuItem) field(application.admin.qt, "DownQuestionMenuItem")).isEnabled());
		// Up on row 2 swaps rows 1 and 2: "1 0 2 " becomes "1 2 0 ".
		up.doClick();
		assertEquals("Q2", table().getValueAt(1, 0));
		assertEquals("Q0", table().getValueAt(2, 0));
		assertEquals("1 2 0 ", read("questionsIndex.dat"));
	}

	/**
	 * Right-clicks the row, clicks Remove, checks the confirmation text and answers it with the
	 * given JOptionPane option.
	 */
	void remove(int row, int answer) throws Exception {
		final JMenuItem item = menu(row, "RemoveQuestionMenuItem");
		assertEquals("Are you sure you want to remove this question?", answerDialog(answer, new Action() {
			public void run() { item.doClick(); }
		}));
	}

	@Test
	public void removeAsksForConfirmation() throws Exception {
		startWith("Q0", "Q1");

		// NO_OPTION keeps both rows; YES_OPTION removes row 0 and its id from the index, leaving
		// "1 ".
		remove(0, JOptionPane.NO_OPTION);
		assertEquals(2, table().getRowCount());
		remove(0, JOptionPane.YES_OPTION);
		assertEquals(1, table().getRowCount());
		assertEquals("Q1", table().getValueAt(0, 0));
		assertEquals("1 ", read("questionsIndex.dat"));
	}

	@Test
	public void questionAddedAfterRemovingAllIsKept() throws Exception {
		startWith("Q0", "Q1");
		remove(0, JOptionPane.YES_OPTION);
		remove(0, JOptionPane.YES_OPTION);

		List<JTextField> fields = addEditor();
		fields.get(0).setText("New after removing all");
		fields.get(1).setText("x");
		fields.get(2).setText("y");
		ok(application.admin.QEditor);

		// Each returned row ends with image then id (element 7); only the new question is listed
		// and its id is 2, so removed ids 0 and 1 are not reused.
		String[][] all = new questions().get_all_questions(true);
		assertEquals(1, all.length);
		assertEquals("New after removing all", all[0][0]);
		assertEquals("2", all[0][7]);
		assertEquals(1, table().getRowCount());
		assertEquals("New after removing all", table().getValueAt(0, 0));
	}
}
