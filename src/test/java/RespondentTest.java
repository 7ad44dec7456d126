/*
 * Follows the respondent from the login screen through the questionnaire window to the saved
 * answers. Starting with no arguments opens the login screen. The questionnaire window, class
 * test, is built with first and last name and asks questions in index-file order. It appends one
 * line to the responses file when the last question is answered. That line holds first name, last
 * name, the date as yyyy-MM-dd and then the answers, each quoted and followed by a comma.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

// The respondent's jobs: start, sign in, answer the questionnaire.
public class RespondentTest extends QuestionnaireFixture {

	/**
	 * Today's date in the format the response lines use.
	 */
	static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Test
	public void startWithoutArgumentShowsLogin() throws Exception {
		application.main(new String[0]);

		assertTrue(application.loginScreen.isShowing());
		assertEquals("Questionnaire", application.loginScreen.getTitle());
		assertNotNull(find(application.loginScreen, JLabel.class, "Welcome to Questionnaire!"));
	}

	@Test
	public void signInNeedsBothNamesOrAnonymous() throws Exception {
		application.main(new String[0]);
		final login screen = application.loginScreen;
		List<JTextField> names = all(screen, JTextField.class);
		final JButton ok = find(screen, JButton.class, "OK");
		JCheckBox anonymous = find(screen, JCheckBox.class, "anonymous");

		// Only the first name is typed, so the alert appears and the login screen stays open.
		names.get(0).setText("Ann");
		assertEquals("Please type your name and last name or check anonymous checkbox!", answerDialog(0, new Action() {
			public void run() { ok.doClick(); }
		}));
		assertTrue(screen.isDisplayable());

		// Checking anonymous clears and disables both name fields and unchecking enables them; the
		// third click leaves it checked for sign-in.
		anonymous.doClick();
		assertEquals("", names.get(0).getText());
		assertFalse(names.get(0).isEnabled());
		assertFalse(names.get(1).isEnabled());
		anonymous.doClick();
		assertTrue(names.get(0).isEnabled() && names.get(1).isEnabled());
		anonymous.doClick();

		// With no questions the questionnaire saves the anonymous line and thanks at once.
		ok.doClick();
		assertFalse(screen.isDisplayable());
		assertTrue(application.questionnaire.isShowing());
		// The anonymous line has an empty last name and no answers after the date.
		assertEquals("\"anonymous\",\"\",\"" + TODAY + "\",", read("responses.dat"));
	}

	@Test
	public void exitClosesLogin() throws Exception {
		application.main(new String[0]);
		find(application.loginScreen, JButton.class, "Exit").doClick();

		assertFalse(application.loginScreen.isDisplayable());
	}

	@Test
	public void answersAreAskedInIndexOrderAndAppended() throws Exception {
		image(new File(root + "pic.png"));
		write("questions.dat", question(0, "", "Pick one", "Red", "Green") + "\n" + question(1, "pic.png", "Why?", "", ""));
		// Index "1 0" asks question 1 first; the responses file already holds a line, so the new
		// one is appended after a "\n".
		write("questionsIndex.dat", "1 0");
		write("responses.dat", "\"earlier\",");
		application.questionnaire = new test("Ann", "Lee");
		test screen = application.questionnaire;

		// The fill-in question comes first, with its image loaded from the root directory.
		assertNotNull(find(screen, JLabel.class, "Why?"));
		ImageIcon icon = null;
		for (JLabel label : all(screen, JLabel.class))
			if (label.getIcon() != null) icon = (ImageIcon) label.getIcon();
		// The icon is loaded from the root directory plus the stored name, and its width matches
		// the 4 by 3 image written above.
		assertEquals(root + "pic.png", icon.getDescription());
		assertEquals(4, icon.getIconWidth());
		find(screen, JTextArea.class, null).setText("Because");
		find(screen, JButton.class, "Next").doClick();

		assertNotNull(find(screen, JLabel.class, "Pick one"));
		// Only the non-empty choices become radio buttons, each labelled with its letter.
		List<JRadioButton> choices = all(screen, JRadioButton.class);
		assertEquals(2, choices.size());
		assertEquals("A. Red", choices.get(0).getText());
		assertEquals("B. Green", choices.get(1).getText());
		final JButton next = find(screen, JButton.class, "Next");
		// Next with no choice selected shows an alert instead of moving on.
		assertEquals("Please select your choice!", answerDialog(0, new Action() {
			public void run() { next.doClick(); }
		}));
		choices.get(1).doClick();
		next.doClick();

		assertNotNull(find(screen, JLabel.class, "Thank you so much for responding to the questionnaire!"));
		// Answers are saved in the order asked: the fill-in text, then the letter of the chosen
		// choice.
		assertEquals("\"earlier\",\n\"Ann\",\"Lee\",\"" + TODAY + "\",\"Because\",\"B\",", read("responses.dat"));
		find(screen, JButton.class, "Exit").doClick();
		assertFalse(screen.isDisplayable());
	}

	@Test
	public void answersThatCannotBeSavedAreReported() throws Exception {
		write("questions.dat", question(0, "", "Why?", "", ""));
		write("questionsIndex.dat", "0");
		// A directory in place of responses.dat makes opening it for writing fail; the text area
		// is left empty, so an empty fill-in answer still reaches the save.
		new File(root + "responses.dat").mkdir();
		final test screen = new test("Ann", "Lee");

		assertTrue(answerDialog(0, new Action() {
			public void run() { find(screen, JButton.class, "Next").doClick(); }
		}).startsWith("Your answers could not be saved: java.io.FileNotFoundException"));
	}
}
