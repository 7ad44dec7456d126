/*
 * Tests the questions class directly against files in the temporary root: how add_question encodes
 * text, choices and images into a line, how get_all_questions decodes them, and how it filters and
 * rewrites the index file.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

// The rules of the questions and index files that the questionnaire and the editor rest on.
public class QuestionsFileTest extends QuestionnaireFixture {

	@Test
	public void quotesAndCommasSurviveTheQuestionsFile() throws Exception {
		String text = "He said \"no\", then \"\"left\"";
		// The first question in an empty file gets id 0; every field is quoted and each inner
		// quote doubled, so commas stay within one field.
		new questions().add_question("", text, new String[] {"\"A\"", "b,\"c\"", "", "", "x\""});

		assertEquals("\"0\",\"\",\"He said \"\"no\"\", then \"\"\"\"left\"\"\",\"\"\"A\"\"\",\"b,\"\"c\"\"\",\"\",\"\",\"x\"\"\",",
			read("questions.dat"));
		// Decoding restores the exact text and choices; each row is text, choices A to E, image,
		// then id.
		assertArrayEquals(new String[] {text, "\"A\"", "b,\"c\"", "", "", "x\"", "", "0"}, new questions().get_all_questions(true)[0]);
	}

	@Test
	public void indexEntriesPastTheFileOrOnBadLinesAreDropped() throws Exception {
		write("questions.dat", question(0, "", "Q0", "a", "b") + "\n\"1\",\"broken\",\n" + question(2, "", "Q2", "a", "b"));
		// Entry 7 points past the three lines and entry 1 at a line with too few fields; both are
		// dropped, the rest keep their order, and the index is rewritten as "2 0 ".
		write("questionsIndex.dat", "2 7 1 0");

		String[][] all = new questions().get_all_questions(false);

		assertEquals(2, all.length);
		assertEquals("Q2", all[0][0]);
		assertEquals("Q0", all[1][0]);
		assertEquals("2 0 ", read("questionsIndex.dat"));
	}

	@Test
	public void imageAlreadyInRootIsNotCopiedOntoItself() throws Exception {
		File picture = image(new File(root + "in.png"));
		byte[] bytes = Files.readAllBytes(picture.toPath());

		// An image already in the root is left untouched and stored by name, also when its path
		// goes through "./".
		new questions().add_question(picture.getPath(), "Q", new String[] {"a", "b", "", "", ""});

		assertArrayEquals(bytes, Files.readAllBytes(picture.toPath()));
		assertEquals(question(0, "in.png", "Q", "a", "b"), read("questions.dat"));

		// The same file named by another path.
		new questions().add_question(root + "./in.png", "Q", new String[] {"a", "b", "", "", ""});
		assertArrayEquals(bytes, Files.readAllBytes(picture.toPath()));
	}
}
