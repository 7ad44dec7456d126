import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class test extends application{
   private String arrQuestions[][]; // questions with their choices and image
   private int n=0; //index of the current question
   private String answers[];
   //Information: answer[0]=First Name, answer[1]=Last Name
   //(empty if anonymous), answer[2]=Date, answers[3..length-1]
   //come from users.

   private JRadioButton choicesRadio[];
   private ButtonGroup radioGroup;
   private JButton ButtonNext;
   private JButton ButtonQuit;
   private JTextArea AnswerField;
   private JScrollPane ImagePane;
   private JOptionPane AlertMessage;

   public test(String Name, String LastName) throws IOException{
      questions questionList = new questions(); //creating object to invoke method to read from file
      arrQuestions = questionList.get_all_questions(false); //grabbing questions
      // One slot per question plus three leading slots.
      answers = new String[arrQuestions.length+3];
         //+2 needed for name, last name (to indicate anonymous)
         //+1 needed for date of response

      if (Name.compareTo("")==0){answers[0]="anonymous";answers[1]="";}
      else {answers[0] = Name; answers[1] = LastName;}
         //The first 2 elements of answers: use them as names

      setupDate();

      // Builds the first screen before the window is sized and shown.
      nextQuestion();

      setSize(500,500);
      setVisible(true);
   }


   private void setupDate(){
   //These are the commands to store the date
      Calendar now = Calendar.getInstance();
      SimpleDateFormat formatter;

      // Year, month and day, zero-padded and joined by hyphens.
      formatter = new SimpleDateFormat("yyyy-MM-dd");
      answers[2] = formatter.format(now.getTime());
   }


   private void setupImagePane(String image){
      // Image names are relative to conf.RootDirectory. The fixed preferred size gives larger
      // images scrollbars.
      Icon img = new ImageIcon(conf.RootDirectory + image);
      JLabel labelIcon = new JLabel("",img,JLabel.CENTER);
      ImagePane = new JScrollPane(labelIcon);
      ImagePane.setToolTipText("Use the scrollbars if you cannot see the whole image");
      ImagePane.setBorder(BorderFactory.createEmptyBorder());
      ImagePane.setPreferredSize( new Dimension(330,300) );
   }


   private void nextQuestion() throws IOException{
      // Clears the previous screen before the next one is built.
      removeAllComponents();

      if (arrQuestions.length > n){
         // Row layout is [0] question text, [1..5] choices and [6] image file. An empty first
         // choice makes it a fill-in question.
         if (arrQuestions[n][1].compareTo("")!=0)
            setupMultipleChoiceContainer(); //Question has choices
         else setupFillInContainer();
      }
      else {
         // Reached only once n passes the last question. The end screen has no Next button, so one
         // line is saved per respondent.
         saveAnswers();
         setupTestEndContainer();
      }
   }

   private void setupMultipleChoiceContainer(){
      JLabel labelQuestion = new JLabel(arrQuestions[n][0]);
      addComponent(labelQuestion, 0, 0, 2, 1);

      choicesRadio = new JRadioButton[5]; // arr to store data
      radioGroup = new ButtonGroup();     // group radio button data in arr

      //Setup image container if image needed
      if (arrQuestions[n][6].compareTo("") != 0){
         setupImagePane(arrQuestions[n][6]);
         addComponent(ImagePane, 0, 1, 2, 1);
      }

      JPanel ChoicePanel = new JPanel();
      ChoicePanel.setLayout(new GridLayout(5,1));

      char ChoiceLetter = 'A';
      for (int i=1; i<=5; i++){
         // Empty choices get no button and leave a null slot, while the displayed letters stay
         // consecutive.
         if (arrQuestions[n][i].compareTo("")!=0){
            choicesRadio[i-1] = new JRadioButton(ChoiceLetter + ". " + arrQuestions[n][i]); //store array data in a user friendly format
            choicesRadio[i-1].setToolTipText("Hit the radio button reffering to the best choice.");
            ChoicePanel.add(choicesRadio[i-1]); //add it to the panel
            radioGroup.add(choicesRadio[i-1]);  //add it to the group
            ChoiceLetter++;
         }
      }

      addComponent(ChoicePanel, 0,3,1,1);

      ButtonNext = new JButton("Next");
      ButtonNext.setToolTipText("Next question");
      ButtonNext.addActionListener(new ButtonNextMChoiceHandler());
      addComponent(ButtonNext, 1, 4, 1, 1);
   }

   private void setupFillInContainer(){
      JLabel labelQuestion = new JLabel(arrQuestions[n][0]);
      addComponent(labelQuestion,0,0,2,1);

      addComponent(new JLabel(), 0,0,1,1); // empty spacer label

      if (arrQuestions[n][6].compareTo("")!=0){ // if there is an image.  prepare it
         setupImagePane(arrQuestions[n][6]);    //prepare image, so we can use it
         addComponent(ImagePane, 0,2,2,1);
      }

      AnswerField = new JTextArea(5,30); //create a text area
      AnswerField.setToolTipText("Please enter your response here");
      AnswerField.setLineWrap(true);
      AnswerField.setWrapStyleWord(true);
      addComponent(new JScrollPane(AnswerField),0,3,2,1);

      ButtonNext = new JButton("Next");
      ButtonNext.setToolTipText("Next question");
      ButtonNext.setEnabled(true);
      ButtonNext.addActionListener(new ButtonNextFIHandler());
      addComponent(ButtonNext,1,4,1,1);
   }

   private void setupTestEndContainer(){
      JLabel labelNotice = new JLabel("Thank you so much for responding to the questionnaire!");
      addComponent(labelNotice, 0,0,1,1);

      JButton ButtonExit = new JButton("Exit");
      ButtonExit.setToolTipText("Click the button to end the application");
      ButtonExit.addActionListener(new ButtonExitHandler());
      addComponent(ButtonExit,0,1,1,1);
   }


   private void saveAnswers() throws IOException {
      responses rsp = new responses();
      rsp.saveAnswers(answers);
   }


   private class ButtonNextMChoiceHandler implements ActionListener{
      public void actionPerformed(ActionEvent actionEvent){
         int selected=-1;
         for (int i=0; i<choicesRadio.length; i++)
            if ((choicesRadio[i]!=null)&&choicesRadio[i].isSelected()) selected=i;

         if (selected!=-1){
            char ResponseLetter='A';
            // Turns the slot index into a letter, so index 2 gives C.
            for (int i=0; i<selected; i++) ResponseLetter++;
            // The answer to question n goes in slot n+3, after the name, last name and date.
            answers[n+3] = "" + ResponseLetter;
            n++;
            try{nextQuestion();}
            catch(Exception exp){
               // Saving the answers after the last question can fail; the respondent is told.
               System.err.println(exp.toString());
               AlertMessage = new JOptionPane();
               AlertMessage.showMessageDialog(null, "Your answers could not be saved: " + exp.toString());
            }
         }
         else {
            AlertMessage = new JOptionPane();
            AlertMessage.showMessageDialog(null, "Please select your choice!");
         }
      }
   }

   private class ButtonNextFIHandler implements ActionListener{
      public void actionPerformed(ActionEvent actionEvent){
         // Any text is accepted, including an empty answer.
         answers[n+3] = AnswerField.getText();
         n++;
         try{nextQuestion();}
         catch(Exception exp){
            // Saving the answers after the last question can fail; the respondent is told.
            System.err.println(exp.toString());
            AlertMessage = new JOptionPane();
            AlertMessage.showMessageDialog(null, "Your answers could not be saved: " + exp.toString());
         }
      }
   }


   private class ButtonExitHandler implements ActionListener{
      public void actionPerformed(ActionEvent actionEvent){
         questionnaire.dispose();
      }
   }

}
