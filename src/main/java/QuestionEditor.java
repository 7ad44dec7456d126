/*
 * Edit window for one question: a question field, five choice fields with a fill-in checkbox, and
 * an image path with a preview. A null array opens a blank window whose OK adds a question. A
 * non-null array fills the fields, and OK updates that question by its id. The OK handler
 * validates the input, saves through questions, then disposes admin.QEditor and refreshes
 * admin.qt, so it closes whatever window admin.QEditor holds; the shown callers set that field to
 * the new editor. A path can be typed into the path field or come from a Browser, which calls
 * FileChooserHandler.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

class QuestionEditor extends application {
    public Browser        FileChooser;
    
    /**
     * True when built with null; chooses between adding and updating on OK.
     */
    private boolean        isNew;
    /**
     * Set only for existing questions; UpdateDB passes it to update_question.
     */
    private int            QuestionId;
    /**
     * Stored image path of an existing question, joined onto conf.RootDirectory for previews. It
     * stays null for a new question, so focusLost then always loads the typed text.
     */
    private String        multimedia;
    
    private JComboBox     TypeCombo;
    
    private JPanel         PanelChoices;
    private JLabel         LabelQuestion, LabelType, LabelLocation, LabelImage, LabelChoices[];
    private JTextField     FieldQuestion, FieldFilePath, FieldChoices[];
    private JCheckBox     FillInCheck;
    private JButton         ButtonOk, ButtonBrowse;
    private JOptionPane    AlertMessage;
    
    /**
     * Array layout as read here and in setValues: index 0 is the question, 1 to 5 are choices A to
     * E, 6 is the image path and 7 is the numeric id. parseInt throws NumberFormatException if
     * index 7 is not a number.
     */
    public QuestionEditor(String[] QuestionArray) {
        isNew = (QuestionArray==null);
        if (isNew == false) {
            QuestionId = Integer.parseInt(QuestionArray[7]);
            multimedia = QuestionArray[6];
        }
        
        // Panels go into grid rows 0, 3 and 4, and OK into row 5. setValues must run after these
        // calls because it writes into the fields they create.
        setupQuestionPanel();
        setupChoicesPanel();
        setupImagePanel();
        
        ButtonOk = new JButton("OK");
        ButtonOk.addActionListener(new ButtonOkHandler());
        addComponent(ButtonOk, 0,5,1,1);
        
        if (QuestionArray != null)
           setValues(QuestionArray);
        
        setSize(520, 500);
        setVisible(true);
    }
    
    private void setupQuestionPanel() {
        JPanel QuestionPanel = new JPanel();
        QuestionPanel.setLayout(new GridLayout(1,2,3,3));
        QuestionPanel.setBorder(new TitledBorder("Question"));        
        
        LabelQuestion = new JLabel("Question");
        LabelQuestion.setHorizontalAlignment(SwingConstants.CENTER);
        QuestionPanel.add(LabelQuestion);
        
        FieldQuestion = new JTextField(20);
        FieldQuestion.setToolTipText("Enter question here (compulsory)");
        QuestionPanel.setPreferredSize(new Dimension(500,45));
        QuestionPanel.add(FieldQuestion);
        
        addComponent(QuestionPanel, 0, 0,1,1);
    }
    
    private void setupChoicesPanel() {
        
        JPanel ChoicesPanel = new JPanel();
        // Six rows by two columns: five label and field pairs plus the checkbox row.
        ChoicesPanel.setLayout(new GridLayout(6,2,3,3));
        ChoicesPanel.setBorder(new TitledBorder("Choices"));                
        ChoicesPanel.setPreferredSize(new Dimension(500,160));                
        
        // Both arrays have five slots, and the loop pairs slot r of each. The other methods here
        // assume exactly five choices.
        LabelChoices   = new JLabel[5];
        FieldChoices   = new JTextField[5];
        
        LabelChoices[0] = new JLabel("Choice A");
        LabelChoices[1] = new JLabel("Choice B");
        LabelChoices[2] = new JLabel("Choice C");
        LabelChoices[3] = new JLabel("Choice D");
        LabelChoices[4] = new JLabel("Choice E");
        
        for (int r = 0; r < FieldChoices.length; r++) {
            LabelChoices[r].setHorizontalAlignment(SwingConstants.CENTER);
            ChoicesPanel.add(    LabelChoices[r]);
            
            FieldChoices[r] = new JTextField(20);
            ChoicesPanel.add(    FieldChoices[r]);
        }
        
        FieldChoices[0].setToolTipText("Enter choice A here (compulsory if the question is multiple choice)");
        FieldChoices[1].setToolTipText("Enter choice B here (compulsory if the question is multiple choice)");
        FieldChoices[2].setToolTipText("Enter choice C here (optional)");
        FieldChoices[3].setToolTipText("Enter choice D here (optional)");
        FieldChoices[4].setToolTipText("Enter choice E here (optional)");
        
        FillInCheck = new JCheckBox("Fill-in question");
        FillInCheck.setToolTipText("Check if the question is fill-in (no choices needed in the case)");
        FillInCheck.addItemListener(new FillInCheckHandler());
        ChoicesPanel.add(FillInCheck);
        
        addComponent(ChoicesPanel, 0, 3, 1,1);
    }
    
    private void setupImagePanel() {
        JPanel ImagePanel = new JPanel();
        ImagePanel.setPreferredSize(new Dimension(500,200));
        ImagePanel.setLayout(new BorderLayout(3,2));
        ImagePanel.setBorder(new TitledBorder("Image"));
        

        LabelLocation = new JLabel("File location");
        LabelLocation.setHorizontalAlignment(SwingConstants.CENTER);
        ImagePanel.add(LabelLocation, BorderLayout.WEST);
        
        FieldFilePath = new JTextField(20);
        FieldFilePath.setToolTipText("Enter absolute path to the image or click the Browse key (optional)");
        FieldFilePath.addFocusListener(new FieldFilePathListener());
        ImagePanel.add(FieldFilePath, BorderLayout.CENTER);
        
        ButtonBrowse = new JButton("Browse...");
        ButtonBrowse.setToolTipText("Opens default file browser");
        ButtonBrowse.addActionListener(new ButtonBrowseHandler());
        ImagePanel.add(ButtonBrowse, BorderLayout.EAST);
        
        // An empty placeholder icon. The real preview is set by setValues, FileChooserHandler or
        // focusLost.
        LabelImage = new JLabel("", new ImageIcon(""), SwingConstants.CENTER);
        LabelImage.setToolTipText("Preview");
        JScrollPane IconPane = new JScrollPane(LabelImage);
        IconPane.setPreferredSize(new Dimension(50,150));
        IconPane.setBorder(new EmptyBorder(5,5,5,5));
        ImagePanel.add(IconPane, BorderLayout.SOUTH);
        
        addComponent(ImagePanel, 0,4,1,1);
    }
    
    /**
     * An empty choice A marks a fill-in question: all five fields are disabled, the checkbox is
     * ticked and no stored choices are shown. Otherwise values 1 to 5 go into fields 0 to 4, so
     * values[3] fills Choice C.
     */
    private void setValues(String[] values) {
        
        FieldQuestion.setText(values[0]);
        FieldFilePath.setText(values[6]);
        if (values[1].compareTo("") == 0) {
            for (int r = 0; r <= 4; r++) {
                FieldChoices[r].setEnabled(false);
            }
            FillInCheck.setSelected(true);
        } else {
            for (int r = 1; r <= 5; r++) {
                FieldChoices[r-1].setText(values[r]);
            }
        }
        // The stored path is joined onto conf.RootDirectory for the preview. An empty path keeps
        // the placeholder.
        if (values[6].compareTo("") != 0)
            LabelImage.setIcon(new ImageIcon(conf.RootDirectory+values[6]));        
    }
    
    /**
     * Ticking clears and disables all five fields, so OK then saves empty choices. Unticking only
     * re-enables them; the cleared text does not come back.
     */
    private class FillInCheckHandler implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            for (int r = 0; r <= 4; r++) {
                if (FillInCheck.isSelected()) {
                    FieldChoices[r].setText("");
                    FieldChoices[r].setEnabled(false);
                } else {
                    FieldChoices[r].setEnabled(true);
                }
            }
        }
    }
    
    /**
     * Called by Browser with the approved path. The preview loads that path as it is, without
     * conf.RootDirectory.
     */
    public void FileChooserHandler(String FilePath) {
        FieldFilePath.setText(FilePath);
        LabelImage.setIcon(new ImageIcon(FilePath));
    }
    
    /**
     * Uses a new questions object for each save. Failures propagate to the OK handler, which
     * reports them.
     */
    private void AddQuestionToDB(String filename, String question, String[] choices) throws Exception {
        questions    q= new questions();
        q.add_question(filename, question, choices);
    }
    
    /**
     * When update_question throws, the exception is printed and passed on, and the table row is
     * left as it was. The image column gets "yes" for any non-empty path, matching setupImageColumn.
     */
    private void UpdateDB(String image, String question, String[] choices) throws Exception {
        questions    q= new questions();
        try {
            q.update_question(QuestionId, image, question, choices);
        } catch (Exception e) {
            System.err.println(e.toString());
            throw e;
        }
        
        if (image.compareTo("") != 0)
            admin.qt.updateQuestionsTableRow(question, choices, "yes");
        else
            admin.qt.updateQuestionsTableRow(question, choices, "no");
        
    }
    
/* EVENT HANDLERS ***********************************************************************************/
    
    private class FieldFilePathListener implements FocusListener {
        /**
         * If multimedia is "img/a.png" and the field still reads "img/a.png", the icon loads
         * conf.RootDirectory + "img/a.png". Any other text is loaded exactly as typed.
         */
        public void focusLost(FocusEvent evt) {
            // The stored image of an edited question lies in conf.RootDirectory, as in setValues.
            LabelImage.setIcon(new ImageIcon(FieldFilePath.getText().equals(multimedia) ? conf.RootDirectory + multimedia : FieldFilePath.getText()));
        }
        /**
         * Clearing the preview on focus means it only reflects the field again once the field is
         * left.
         */
        public void focusGained(FocusEvent evt) {
            LabelImage.setIcon(null);
        }
    }
    
    private class ButtonOkHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            String question = FieldQuestion.getText();
            
            // Always five strings, possibly empty, in the field order A to E.
            String[] choices = new String[5];
            choices[0] = FieldChoices[0].getText();
            choices[1] = FieldChoices[1].getText();
            choices[2] = FieldChoices[2].getText();
            choices[3] = FieldChoices[3].getText();
            choices[4] = FieldChoices[4].getText();
            
            // Rejects input when the question is empty, or when choice A or B is empty while
            // fill-in is unticked. Example: question filled, A filled, B empty and unticked is
            // rejected; the same with fill-in ticked is accepted.
            if (!( (question.compareTo("") == 0) || ((choices[0].compareTo("") == 0 || choices[1].compareTo("") == 0) && (!FillInCheck.isSelected())) )) {
                // The window closes only after saving, so a failed save shows the error and keeps
                // the editor open with its input.
                try {
                    if (isNew)
                        AddQuestionToDB(FieldFilePath.getText(), question, choices);
                    else
                        UpdateDB(FieldFilePath.getText(), question, choices);
                } catch (Exception ex ) {
                    System.err.println(ex.toString());
                    AlertMessage = new JOptionPane();
                    AlertMessage.showMessageDialog(null, "The question could not be saved: " + ex.toString());
                    return;
                }
                // Disposes the window held in admin.QEditor, which the QuestionsTab handlers set
                // to this editor when opening it.
                admin.QEditor.dispose();
                
                // Only a new question adds a table row here, because UpdateDB already rewrote the
                // selected row. A failed refresh is only printed, since the save itself succeeded.
                try {
                    if (isNew)
                        admin.qt.addQuestionsTableRow();
                } catch (Exception ex) {
                    System.out.println(ex.toString());
                }
            } else {
                // Shown for the same rule as the check above; nothing is saved and the window
                // stays open.
                AlertMessage = new JOptionPane();
                AlertMessage.showMessageDialog(null, "Please enter the question and at least two choices or check the fill-in checkbox");
            }
        }
    }
    
    private class ButtonBrowseHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Each click opens a new chooser and replaces this reference; each chooser's handler
            // disposes of that chooser itself.
            FileChooser = new Browser(false);
        }
    }
    
}
