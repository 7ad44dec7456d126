import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.IOException;

import javax.swing.JFrame;

// Parent class for all GUI components.
class application extends JFrame {
	
	// Parent graphics container.
	public Container container = getContentPane();

 	// Layout manager.
	private GridBagLayout layout = new GridBagLayout();
	
	// Layout parameters container.
	public GridBagConstraints constraints;

	// A login screen Swing GUI object.
    public static login loginScreen;
	
	// A questionnaire screen Swing GUI object.
	public static test questionnaire;
	
	// An admin screen Swing GUI object.
	public static QuestionAdministrator admin;
	
	// Configuration settings imported from configuration file.
	public static configuration conf;
	
	// Creates container, initialises the GridBagLayout and parameter contatiner.
	public application() {
		// This title appears on every screen's frame, since all screens extend this class.
		super ("Questionnaire");
		container.setLayout (layout);
		constraints = new GridBagConstraints();

		// Non-zero weights make GridBagLayout spread spare space across the cells. With all
		// weights at zero, the components would clump in the centre.
		constraints.weightx = 1;	// important step
		constraints.weighty = 1; 	// important step
	}
	
	// Specifies to siwtch to the BorderLayout
	public void setupBorderLayout () {
		// One pixel gaps horizontally and vertically.
		BorderLayout optlayout = new BorderLayout (1, 1);
		
		container = getContentPane();
		container.setLayout (optlayout);
	}

	// Adds a component with arguments constraints.
	public void addComponent (Component component, int column, int row, int width, int height) {
		// The shared constraints object is overwritten on each call. setConstraints stores a copy,
		// so earlier components keep their own cells.
		constraints.gridx = column;
		constraints.gridy = row;
		constraints.gridwidth = width;
		constraints.gridheight = height;
		
		layout.setConstraints (component, constraints);
		container.add (component);
		// Makes the frame visible on every add, so a subclass appears while its constructor is
		// still adding components.
		show();
		
		repaint();
	}

	// Removes a component that was added previously.
	public void removeComponent (Component component) {
		layout.removeLayoutComponent (component);
		container.remove (component);
	}

	// Removes all components.
	public void removeAllComponents () {
		container.removeAll();
	}

	// Creates a new instance of the application (login).
	public static void main (String[] args) throws IOException {

		// Configuration must load first, because questions builds its file paths from conf in its
		// field initializers.
		conf = new configuration ();

		// Start Log in by default
		if (args.length != 0) {
			// Only the exact, case-sensitive argument "AdminPanel" opens the admin screen; any
			// other argument falls back to login.
			if (args[0].compareTo ("AdminPanel") == 0) {
				admin = new QuestionAdministrator();
				admin.setDefaultCloseOperation (EXIT_ON_CLOSE);
			}
			else {
				loginScreen = new login();
				loginScreen.setDefaultCloseOperation (EXIT_ON_CLOSE);
			}
		}		
		else {
			loginScreen = new login();
			loginScreen.setDefaultCloseOperation (EXIT_ON_CLOSE);
		}
	}
	
}
