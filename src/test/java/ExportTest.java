/*
 * Checks how the Responses tab and the responses class turn the responses file into responses.csv
 * in a chosen directory. The tab tests click Export and read the messages for a missing
 * destination, an empty responses file and a write failure. The other tests call exportAnswers and
 * saveAnswers directly. In the CSV each line holds first and last name joined by a space, the date
 * and the answers. Every field is quoted and followed by the ';' separator set in the fixture,
 * with lines joined by "\n" and no final newline.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JRadioButton;

import org.junit.Test;

// The Responses tab: exporting the responses file to CSV.
public class ExportTest extends QuestionnaireFixture {

	// Four respondents in file (date) order.
	static final String RESPONSES = "\"Zed\",\"Adams\",\"2026-01-01\",\"A\",\n\"anna\",\"Young\",\"2026-01-02\",\"B\",\n"
		+ "\"anonymous\",\"\",\"2026-01-03\",\"say \"\"hi\"\"\",\n\"Mia\",\"Brown\",\"2026-01-04\",\"C\",";

	@Test
	public void exportChecksDestinationAndResponsesThenWritesSortedCsv() throws Exception {
		application.main(new String[] {"AdminPanel"});
		final ResponsesTab tab = application.admin.rt;
		Action export = new Action() {
			public void run() { find(tab.ResponsesTabPanel, JButton.class, "Export").doClick(); }
		};
		String out = tmp.newFolder("out").getPath();

		// Checked in order: an empty destination, then a missing responses file, before anything
		// is written.
		assertEquals("Please enter the path where to export!", answerDialog(0, export));
		tab.DestinationField.setText(out);
		assertEquals("Responses file is empty, impossible to export!", answerDialog(0, export));

		write("responses.dat", RESPONSES);
		// A destination folder that does not exist makes the write fail, reported with its
		// exception.
		tab.DestinationField.setText(out + "/missing");
		assertTrue(answerDialog(0, export).startsWith("Export failed: java.io.FileNotFoundException"));
		tab.DestinationField.setText(out);
		// With "Lastname" chosen, rows sort by last name: the anonymous respondent's empty last
		// name comes before Adams, Brown and Young.
		find(tab.ResponsesTabPanel, JRadioButton.class, "Lastname").doClick();
		assertEquals("Successfully exported to " + out + "/responses.csv", answerDialog(0, export));
		assertEquals("\"anonymous\";\"2026-01-03\";\"say \"\"hi\"\"\";\n\"Zed Adams\";\"2026-01-01\";\"A\";\n"
			+ "\"Mia Brown\";\"2026-01-04\";\"C\";\n\"anna Young\";\"2026-01-02\";\"B\";", read(out + "/responses.csv"));
	}

	@Test
	public void exportSortsByNameIgnoringCaseOrKeepsFileOrderAndReplacesTheFile() throws Exception {
		write("responses.dat", RESPONSES);
		String out = tmp.getRoot().getPath();
		responses rsp = new responses();

		// Mode 0 sorts by first name ignoring case: "anna" before "anonymous" (n before o at the
		// third letter), then "Mia", then "Zed".
		rsp.exportAnswers(out, 0);
		assertEquals("\"anna Young\";\"2026-01-02\";\"B\";\n\"anonymous\";\"2026-01-03\";\"say \"\"hi\"\"\";\n"
			+ "\"Mia Brown\";\"2026-01-04\";\"C\";\n\"Zed Adams\";\"2026-01-01\";\"A\";", read("responses.csv"));

		// Mode 2 keeps file order, and this second export replaces the first file rather than
		// adding to it.
		rsp.exportAnswers(out, 2);
		assertEquals("\"Zed Adams\";\"2026-01-01\";\"A\";\n\"anna Young\";\"2026-01-02\";\"B\";\n"
			+ "\"anonymous\";\"2026-01-03\";\"say \"\"hi\"\"\";\n\"Mia Brown\";\"2026-01-04\";\"C\";", read("responses.csv"));
	}

	@Test
	public void quotesAndLineBreaksInAnswersKeepTheirFields() throws Exception {
		// saveAnswers takes first name, last name, date, then each answer.
		new responses().saveAnswers(new String[] {"Ann\",x", "Lee", "2026-01-01", "two\nlines", "say \"no\", ok"});
		new responses().exportAnswers(tmp.getRoot().getPath(), 1);

		// Quotes are doubled, commas stay inside their field, and the line break in an answer
		// becomes a space, so each respondent stays on one line.
		assertEquals("\"Ann\"\",x Lee\";\"2026-01-01\";\"two lines\";\"say \"\"no\"\", ok\";", read("responses.csv"));
	}

	@Test
	public void browseChoosesTheDestinationDirectory() throws Exception {
		application.main(new String[] {"AdminPanel"});
		ResponsesTab tab = application.admin.rt;
		find(tab.ResponsesTabPanel, JButton.class, "Browse...").doClick();
		JFileChooser chooser = tab.DirectoryChooser.FChooser;

		// The chooser selects directories only; approving one fills the destination field with its
		// path and closes the chooser.
		assertEquals(JFileChooser.DIRECTORIES_ONLY, chooser.getFileSelectionMode());
		File folder = tmp.newFolder("chosen");
		chooser.setSelectedFile(folder);
		chooser.approveSelection();

		assertEquals(folder.getPath(), tab.DestinationField.getText());
		assertFalse(tab.DirectoryChooser.isDisplayable());
	}
}
