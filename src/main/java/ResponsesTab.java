import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

// a Swing GUI class which displays a panel to choose how responses are sorted and to export them to CSV.
class ResponsesTab extends application {
	
	// Main panel which is displayed when tab "Responses" is active.
	public JPanel ResponsesTabPanel = new JPanel();

	// Utilised to get a new absolute path to the destination directory.
	public Browser DirectoryChooser;

	// Panel with radio buttons to chose how responses should be sorted.
	private JPanel SortingPanel;

	// Panel which allows to export responses to the filesystem.
	private JPanel ExportPanel;
	
	// Set of labels, descriptive texts, etc.
	private JLabel SortingLabel;
	
	// Radio buttons.
	private JRadioButton[] SortingOptions;
	
	// Button group to provide only one radio button selected.
	private ButtonGroup SortingOptionsGroup;

	// Descriptive label for text filed which should contain the destination location.
	private JLabel DestinationLabel;

	// Text field to store the destination absolute path.
	public JTextField DestinationField;

	// Button to export responses.
	private JButton ExportButton;
	
	// Button to open directory chooser.
	private JButton BrowseButton;

	// Creates an instance of the responses panel and arrange locations.
	public ResponsesTab () {
	 	
		// The sorting and export panels are stacked in a single GridBagLayout column.
		ResponsesTabPanel.setLayout (new GridBagLayout());  

		// Sets the option panel.
		setupSortingPanel ();
		
		// Sets the destination export panel.
		setupExportPanel ();
		
		// Both cells share column 0 and weight 1, so spare space is split between the two rows
		// instead of the panels clumping in the centre.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1; 
		c.weighty = 1; 
				
		ResponsesTabPanel.add (SortingPanel, c);
		
		// GridBagLayout copies the constraints on add, so reusing c with only gridy changed places
		// the export panel below the sorting panel.
		c.gridy = 1;
		ResponsesTabPanel.add (ExportPanel, c);

	}
   
   // Creates the panel with the sorting options.
   public void setupSortingPanel () {
   	   SortingPanel = new JPanel();
   	   SortingPanel.setPreferredSize (new Dimension (600, 150));
   	   
   	   // Four rows: the label followed by the three radio buttons.
   	   SortingPanel.setLayout (new GridLayout(4, 1));
   	   SortingPanel.setBorder (new TitledBorder("Sorting"));
   	   
   	   SortingLabel = new JLabel ("Sort responses by");
   	   SortingPanel.add (SortingLabel);
   	   
   	   SortingOptions = new JRadioButton[3];
   	   SortingOptionsGroup = new ButtonGroup();

   	   // The array index is the sort type that getSortType passes to exportAnswers: 0 Name, 1
   	   // Lastname, 2 Date. Reordering these buttons changes which sort is exported.
   	   SortingOptions[0] = new JRadioButton ("Name");
   	   SortingOptions[1] = new JRadioButton ("Lastname");
   	   SortingOptions[2] = new JRadioButton ("Date");
   	   
   	   for (int i=0; i < SortingOptions.length; i++) {
   	   	   SortingPanel.add (SortingOptions[i]);
   	   	   // The group keeps at most one sort option selected.
   	   	   SortingOptionsGroup.add (SortingOptions[i]);
   	   }

   	   // Date is default.
   	   SortingOptions[2].setSelected (true);

   }

	// Creates a panel to export responses to a file.
	public void setupExportPanel () {
		ExportPanel = new JPanel();

		// 3 columns x 2 rows panel layout.
		GridLayout layout = new GridLayout (2,3);
		// The six cells fill row by row in add order: label, field and Browse on top; blank,
		// Export and blank below.
		layout.setVgap (5);
		ExportPanel.setLayout (layout);
		ExportPanel.setPreferredSize (new Dimension (600, 75));       
		ExportPanel.setBorder (new TitledBorder("Export responses to CSV"));

		DestinationLabel = new JLabel ("Destination");
		ExportPanel.add (DestinationLabel);
		   
		DestinationField = new JTextField (40);
		DestinationField.setToolTipText ("Enter the absolute path to the directory where you want to export the responses");
		ExportPanel.add (DestinationField);

		BrowseButton = new JButton ("Browse...");
		BrowseButton.setToolTipText ("Opens default file browser");
		BrowseButton.addActionListener (new BrowseButtonHandler());
		ExportPanel.add (BrowseButton);

		// This blank label keeps Export in the middle column of the second row.
		ExportPanel.add (new JLabel (""));

		ExportButton = new JButton ("Export");
		ExportButton.addActionListener (new ExportButtonHandler()); // Install suitable listeners
		ExportPanel.add (ExportButton);

		ExportPanel.add (new JLabel (""));   
	}

	// returns the index id of radio button selected.
	private int getSortType () {
		int i=0;
	
		// Stops at the first selected button. It yields SortingOptions.length (3) if none is
		// selected, which the Date default and the button group normally prevent.
		while ((i<SortingOptions.length) && !SortingOptions[i].isSelected()) {
			i++;
		}
		
		return i;
	}

	// Sets the DestinationField to the new absolute path passed as the parameter.
	public void DirectoryChooserHandler (String DirectoryPath) {
		// Replaces whatever path was typed in the field.
		DestinationField.setText (DirectoryPath);   	
	} 

	// Event handler for Browse button.
	private class BrowseButtonHandler implements ActionListener {
		/**
		 * Each click builds a new Browser and drops the reference to the previous one.
		 */
		public void actionPerformed (ActionEvent event) {
			// Opens the default filesystem browser utilised to chose a new directory path.

			DirectoryChooser = new Browser (true);
		}
	}
	

	// Event handler for Export button.  
	private class ExportButtonHandler implements ActionListener {
		/**
		 * Checks run in order: empty path first, then an empty responses file; export runs only
		 * when both pass. A path made only of spaces is not treated as empty.
		 */
		public void actionPerformed (ActionEvent event) {

			// showMessageDialog is static, so this instance only serves as a handle. The dialogs
			// have no parent frame.
			JOptionPane AlertMessage = new JOptionPane ();

			responses rsp = new responses();

			// Checks that path is entered in the "DestinationField".
			if (DestinationField.getText().compareTo("") == 0) {

				// Alerts the user that path has not been entered.
				AlertMessage.showMessageDialog (null, "Please enter the path where to export!");
			}
			// Checks that the responses file is not empty.
			else if (rsp.areResponsesClear()) {

				// Alerts the user that impossible to export when responses file is empty.
				AlertMessage.showMessageDialog (null, "Responses file is empty, impossible to export!");
			}
			else {

				// The success dialog is reached only if exportAnswers returns normally.
				try {
					// Call the exportAnswers function which exports the responses.
					rsp.exportAnswers (DestinationField.getText(), getSortType());

					// Alerts that the exportation has been successful.
					AlertMessage.showMessageDialog (null, "Successfully exported to " + DestinationField.getText() + "/responses.csv");
				}
				catch (Exception e) {
					// Export failures go to standard output and to an error dialog.
					System.out.println (e.toString());
					AlertMessage.showMessageDialog (null, "Export failed: " + e.toString());
				}
			}
		}
	}

}
