import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

// a Swing GUI class which provides a registration panel for each user before doing the test.
class login extends application {

	// A static description labels.
	private JLabel LabelWlc = new JLabel ("Welcome to Questionnaire!");
	private JLabel LabelName;
	private JLabel LabelLastName;
	private JLabel LabelTest;
	
	// Button to submit.
	private JButton ButtonOk;
	
	// Button to exit.
	private JButton ButtonExit; 

	// Input field on user name.
	private JTextField FieldName; 	
	private JTextField FieldLastName;
	
	// Anonymous checkbox.
	private JCheckBox CheckAnonymous;

	// Warning/info message. 
	private JOptionPane AlertMessage; 

	// Creates all GUI components and displays them.
	public login() {

		// Welcome message.
		addComponent (LabelWlc, 0, 0, 2, 1);

		// The addComponent arguments are column, row, width and height; the welcome label and the
		// checkbox span both columns.
		LabelName = new JLabel ("First name");
		addComponent (LabelName, 0, 1, 1, 1);

		LabelLastName = new JLabel ("Last name");
		addComponent (LabelLastName, 0, 2, 1, 1);

		FieldName = new JTextField (15);
		FieldName.setToolTipText ("Enter your first name here. If you prefer to be anonymous hit the checkbox below.");
		addComponent (FieldName, 1, 1, 1, 1);

		FieldLastName = new JTextField (15);
		FieldLastName.setToolTipText ("Enter your last name here. If you prefer to be anonymous hit the checkbox below.");
		addComponent (FieldLastName, 1, 2, 1, 1);

		CheckAnonymous = new JCheckBox ("anonymous");
		CheckAnonymous.setToolTipText ("Check the box and neither your name, nor last name will be collected");
		CheckAnonymous.addItemListener (new CheckAnonymousHandler());
		addComponent (CheckAnonymous, 0, 3, 2, 1);

		ButtonOk = new JButton ("OK");
		ButtonOk.setToolTipText ("Start the questionnaire");
		ButtonOk.addActionListener (new ButtonOkHandler());
		// Row 4 is left empty. GridBagLayout gives empty rows no height, so the buttons sit
		// directly under the checkbox.
		addComponent (ButtonOk, 0, 5, 1, 1);

		ButtonExit = new JButton ("Exit");
		ButtonExit.setToolTipText ("Exit the application");
		ButtonExit.addActionListener (new ButtonExitHandler());
		addComponent (ButtonExit, 1, 5, 1,1);
	
		// Sets the size and makes it visible.
		setSize (500, 500);
		setVisible (true);
	}

	// Event handler for Anonymous checkbox.
	private class CheckAnonymousHandler implements ItemListener {
		public void itemStateChanged (ItemEvent event) {

			// Switches on/off names input.
			if (FieldName.isEnabled()) {
				// Disables
				FieldName.setEnabled (false);
				// The toggle follows the fields' enabled state rather than the checkbox state, so
				// it relies on both fields starting enabled. Clearing the fields means an
				// anonymous user reaches test with empty names.
				FieldName.setText (null);
		 	}
			else {
				// Enables
				FieldName.setEnabled (true);
			}

      // Switches on/off names input.
      if (FieldLastName.isEnabled()) {
         // Disables
         FieldLastName.setEnabled (false);
         FieldLastName.setText (null);
      }
      else {
         // Enables
         FieldLastName.setEnabled (true);
      }

		}
	}

	// Event handler for Ok button.
	private class ButtonOkHandler implements ActionListener {
		public void actionPerformed (ActionEvent event) {
			// Input is accepted when both names are non-empty or anonymous is checked; names made
			// only of spaces count as filled.
			try {
				// Checks if user has completed a first name and last name, or checked the "anonymous" checkbox.

				if (((FieldName.getText().compareTo("") != 0) && (FieldLastName.getText().compareTo("") != 0)) || (CheckAnonymous.isSelected())) {
					// Starts the actual test
					questionnaire = new test (FieldName.getText(), FieldLastName.getText());
					// Closing the questionnaire frame ends the application. loginScreen is the
					// instance stored by main, so disposing it assumes the login screen was
					// created there.
					questionnaire.setDefaultCloseOperation (EXIT_ON_CLOSE);
					// Closes the login screen.
					loginScreen.dispose();
				}
				else {
					// Displays an information message dialog in case when firstname, or/and and last name have not been completed.
					AlertMessage = new JOptionPane ();
					// The dialog has no parent frame, so it centres on the screen.
					AlertMessage.showMessageDialog (null, "Please type your name and last name or check anonymous checkbox!");
				}
			}
			catch (IOException e) {
				// If test cannot be built, the error goes to standard output and the login screen
				// stays open.
				System.out.println (e.toString());
			}
		}
	}

	// Event handler fro exit button.
	private class ButtonExitHandler implements ActionListener {
		/**
		 * dispose() does not run the window-closing action, so EXIT_ON_CLOSE does not apply here.
		 * The process ends once nothing else keeps AWT or other threads alive.
		 */
		public void actionPerformed (ActionEvent event) {
			// The application is being closed.
			loginScreen.dispose();
		}
	}
}
