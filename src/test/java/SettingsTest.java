/*
 * Tests how configuration parses questionnaire.conf from the working directory into
 * application.conf and what it reports on standard error. Each missing key falls back to a default
 * with one "Misconfiguration" line, and a missing file is created.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

// questionnaire.conf, read from the working directory at start.
public class SettingsTest extends QuestionnaireFixture {

	// Reads the settings as the program does at start and returns what it printed on standard error.
	static String load() throws Exception {
		// Standard error is swapped for a buffer while the settings load and restored in finally,
		// so later output returns to the console even if loading throws.
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		try {
			application.conf = new configuration();
		} finally {
			System.setErr(err);
		}
		return printed.toString();
	}

	@Test
	public void commentsAndBlanksAreStrippedAndUnsetKeysFallBack() throws Exception {
		// Neither the full-line comment nor the one after the root directory's ';' sets a value;
		// all whitespace, inside values and tabs too, is removed, and the quotes around the
		// separator are stripped.
		writeConf("# a comment = 'x';\n\nRootDirectory = /data dir/ ; # where = ';'\nQuestionsFileName\t= my qs.dat;\nSeparator = '|';\n");

		String printed = load();

		assertEquals("/datadir/", application.conf.RootDirectory);
		assertEquals("myqs.dat", application.conf.QuestionsFileName);
		assertEquals('|', application.conf.csvSeparator);
		assertEquals("questionsIndex.dat", application.conf.IndexFileName);
		assertEquals("responses.dat", application.conf.ResponsesFileName);
		// Only the two keys left out are reported; "\r" is removed so the check holds with either
		// line separator.
		assertEquals("Misconfiguration: default questions index file loaded.\n"
			+ "Misconfiguration: default responses file loaded.\n", printed.replace("\r", ""));
	}

	@Test
	public void shippedSettingsSetEveryKey() throws Exception {
		// The project's own settings file, found through the basedir system property, sets every
		// key, so nothing is printed.
		Files.copy(Paths.get(System.getProperty("basedir"), "questionnaire.conf"), Paths.get("questionnaire.conf"),
			StandardCopyOption.REPLACE_EXISTING);

		assertEquals("", load());
		assertEquals("", application.conf.RootDirectory);
		assertEquals("questions.dat", application.conf.QuestionsFileName);
		assertEquals(',', application.conf.csvSeparator);
	}

	@Test
	public void missingSettingsFileIsCreatedAndDefaultsLoaded() throws Exception {
		// With no settings file, loading reports the default root directory, writes a new file and
		// uses the defaults.
		new File("questionnaire.conf").delete();

		assertTrue(load().contains("Misconfiguration: default root directory loaded."));
		assertTrue(new File("questionnaire.conf").exists());
		assertEquals("questions.dat", application.conf.QuestionsFileName);
		assertEquals(',', application.conf.csvSeparator);
	}
}
