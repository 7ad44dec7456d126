/*
 * Shows every stored question as a table row, with a right-click menu to edit, reorder or remove
 * it and a button to add one. questionsIndex holds one entry per row as read by get_line_order.
 * Swapping or removing rows changes both the table model and this array, then writes the array
 * back through updateQuestionIndex, so rows and slots must stay aligned. Editing opens a
 * QuestionEditor stored in admin.QEditor, which later calls addQuestionsTableRow or
 * updateQuestionsTableRow.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

class QuestionsTab extends application {
    public JPanel     QuestionsTabPanel = new JPanel();
    
    /**
     * Slot r belongs to table row r. A removal shifts the later slots left and writes -1 into the
     * last slot, so the array keeps its length while the table shrinks.
     */
    public int[]     questionsIndex;
    
    private JTable             QuestionsTable;
    private DefaultTableModel  QuestionsTableModel;
    private JPopupMenu         QuestionPopupMenu;
    private JMenuItem          UpQuestionMenuItem, DownQuestionMenuItem, RemoveQuestionMenuItem, EditQuestionMenuItem;
    
    private JOptionPane        AlertMessage;
    
    public QuestionsTab() throws IOException {
        QuestionsTabPanel.setLayout(new BorderLayout(1,2));
        setupPopUpMenu();
        setupQuestionsTable();
    }
    
    private void setupPopUpMenu() {
        QuestionPopupMenu = new JPopupMenu();
        
        EditQuestionMenuItem = new JMenuItem();
        EditQuestionMenuItem.setText("Edit");
        EditQuestionMenuItem.setToolTipText("Edit selected question, choices, add/remove/change image");
        EditQuestionMenuItem.addActionListener(new EditQuestionMenuHandler());
        QuestionPopupMenu.add(EditQuestionMenuItem);
        
        QuestionPopupMenu.addSeparator();
        
        UpQuestionMenuItem = new JMenuItem();
        UpQuestionMenuItem.setText("Up a question");
        UpQuestionMenuItem.setToolTipText("Swaps the questions: selected question goes up a row");
        UpQuestionMenuItem.addActionListener(new UpQuestionMenuHandler());
        QuestionPopupMenu.add(UpQuestionMenuItem);
        
        DownQuestionMenuItem = new JMenuItem();
        DownQuestionMenuItem.setText("Down a question");
        DownQuestionMenuItem.setToolTipText("Swaps the questions: selected question goes down a row");
        DownQuestionMenuItem.addActionListener(new DownQuestionMenuHandler());
        QuestionPopupMenu.add(DownQuestionMenuItem);
        
        QuestionPopupMenu.addSeparator();
        
        RemoveQuestionMenuItem = new JMenuItem();
        RemoveQuestionMenuItem.setText("Remove");
        RemoveQuestionMenuItem.setToolTipText("Removes the question from the database");
        RemoveQuestionMenuItem.addActionListener(new RemoveQuestionMenuHandler());
        QuestionPopupMenu.add(RemoveQuestionMenuItem);
    }
    
    private void setupQuestionsTable() throws IOException {
        questions    q= new questions();
        
        // The index and the rows are both read once here. Later changes keep them aligned by
        // editing both in place.
        questionsIndex = q.get_line_order(q.index_filename);
        
        String[]    ColumnNames   = {"Question", "Choice A", "Choice B", "Choice C", "Choice D", "Choice E", "Image"};
        // Each row needs at least seven columns. Column 6 holds the image path until
        // setupImageColumn overwrites it.
        String[][]  ColumnValues  = q.get_all_questions(false);
        ColumnValues = setupImageColumn(ColumnValues);
        
        
        QuestionsTableModel = new DefaultTableModel(ColumnValues, ColumnNames);
        
        QuestionsTable = new JTable(QuestionsTableModel);
        QuestionsTable.setToolTipText("Select the question you want to edit and press the right mouse key for options");
        QuestionsTable.getColumnModel().getColumn(0).setPreferredWidth(400);
        
        QuestionsTable.setEnabled(true);
        QuestionsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // Every column gets the same cell editor, which stops editing inside the table, so all
        // changes go through QuestionEditor and the menu.
        for (int r = 0; r < QuestionsTable.getColumnCount(); r++) {
            TableColumn   col  = QuestionsTable.getColumnModel().getColumn(r);
            col.setCellEditor(new QuestionsTableCellEditor());
        }
        
        QuestionsTable.setRequestFocusEnabled(false);
        QuestionsTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                QuestionsTab.this.mouseClicked(evt);
            }
        });
        
        JButton    addQuestionButton = new JButton("Add a new question");
        addQuestionButton.addActionListener(new addQuestionButtonHandler());
        
        QuestionsTabPanel.add(addQuestionButton, BorderLayout.NORTH);
        QuestionsTabPanel.add(new JScrollPane(QuestionsTable), BorderLayout.CENTER);

    }
    
    /**
     * Rewrites column 6 in place and returns the same array: any non-empty path becomes "yes" and
     * an empty one becomes "no".
     */
    private String[][] setupImageColumn(String[][] ColumnValues) {
        for (int r = 0; r < ColumnValues.length; r++)
            if (ColumnValues[r][6].compareTo("") != 0) {
                ColumnValues[r][6] = "yes";
            } else {
                ColumnValues[r][6] = "no";
            }
        
        return ColumnValues;
    }
    
    /**
     * Rereads all questions and appends only the last row, taking it as the one just added. The
     * index is reread as well so the new row gets a slot.
     */
    public void addQuestionsTableRow() throws IOException {
        questions    q= new questions();
        String[][]  quest = q.get_all_questions(true);
        setupImageColumn(quest);
        QuestionsTableModel.addRow(quest[quest.length-1]);
        
        questionsIndex = q.get_line_order(q.index_filename);
    }
    
    /**
     * Writes into the currently selected row, which is the row whose editor was opened. The
     * selection must therefore not move while that editor is open.
     */
    public void updateQuestionsTableRow(String question, String[] choices, String image) {
        QuestionsTableModel.setValueAt(question, QuestionsTable.getSelectedRow(), 0);
        QuestionsTableModel.setValueAt(image, QuestionsTable.getSelectedRow(), 6);
        for (int r = 0; r < 5; r++) {
            QuestionsTableModel.setValueAt(choices[r], QuestionsTable.getSelectedRow(), r + 1);
        }
    }
    
    /**
     * Swaps all seven cells of the two rows and their index slots, then saves the whole index.
     * Example: index {4,7,2} with rows 0 and 1 swapped becomes {7,4,2}.
     */
    private void swapQuestions(int row1, int row2) {
        Object tmp;
        
        for (int column = 0; column < 7; column++) {
            tmp = QuestionsTable.getValueAt(row1, column);
            QuestionsTable.setValueAt(QuestionsTable.getValueAt(row2, column), row1, column);
            QuestionsTable.setValueAt(tmp, row2, column);
        }
        int tmpIndex = questionsIndex[row1];
        questionsIndex[row1] = questionsIndex[row2];
        questionsIndex[row2] = tmpIndex;
        
        questions q = new questions();
        q.updateQuestionIndex(questionsIndex);
    }
    
    /**
     * Example: index {4,7,2} with row 0 removed becomes {7,2,-1}, which is then saved. The table
     * loses the row at once.
     */
    private void removeQuestions(int row) {
        QuestionsTableModel.removeRow(row);
        
        for (int r = row; r < (questionsIndex.length-1); r++)
            questionsIndex[r] = questionsIndex[r+1];
        
        questionsIndex[questionsIndex.length - 1] = -1;
        
        questions q= new questions();
        q.updateQuestionIndex(questionsIndex);
    }
    
/* EVENT HANDLERS AND OBJECTS **************************************************************************/
    
    private class UpQuestionMenuHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // The swap uses the selection before it moves, and the selection then follows the data
            // up one row. Row 0 never reaches this point because the menu item is disabled there.
            swapQuestions(QuestionsTable.getSelectedRow(), QuestionsTable.getSelectedRow() - 1);
            QuestionsTable.setRowSelectionInterval(QuestionsTable.getSelectedRow() - 1, QuestionsTable.getSelectedRow() - 1);
            QuestionPopupMenu.setVisible(false);
        }
    }
    
    private class DownQuestionMenuHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            QuestionPopupMenu.setVisible(false);
            // The arguments are in the opposite order to Up, but swapping is symmetric, so the
            // result is the same.
            swapQuestions((QuestionsTable.getSelectedRow()+1), QuestionsTable.getSelectedRow());
            QuestionsTable.setRowSelectionInterval(QuestionsTable.getSelectedRow() + 1, QuestionsTable.getSelectedRow() + 1);
        }
    }
    
    private class RemoveQuestionMenuHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            QuestionPopupMenu.setVisible(false);
            AlertMessage = new JOptionPane();
            // No, Cancel or closing the dialog keep the question.
            if (AlertMessage.showConfirmDialog(null, "Are you sure you want to remove this question?") == JOptionPane.YES_OPTION ) {
                // The row is read after the dialog closes. A YES answer is the only one that
                // removes anything.
                removeQuestions(QuestionsTable.getSelectedRow());
            }
        }
    }
    
    private class EditQuestionMenuHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            
            questions    q= new questions();
            try {
                // Rows are reread so the editor gets the full array, including the id at index 7.
                // Indexing by the selected row requires the table order to match the returned
                // order.
                String[][]  quest = q.get_all_questions(true);
                admin.QEditor = new QuestionEditor(quest[QuestionsTable.getSelectedRow()]);
            } catch (Exception ex) {
                System.out.println(ex.toString());
                AlertMessage = new JOptionPane();
                AlertMessage.showMessageDialog(null, "The question could not be opened: " + ex.toString());
            }
            
            QuestionPopupMenu.setVisible(false);
        }
    }

    /**
     * min and max bound the selected row in pixels; for example, row 2 with height 16 spans 32 to
     * 48. With no selection they become minus the row height and 0.
     */
    private void mouseClicked(java.awt.event.MouseEvent evt) {
        int min = QuestionsTable.getSelectedRow() * QuestionsTable.getRowHeight();
        int max = (QuestionsTable.getSelectedRow()+1) * QuestionsTable.getRowHeight();
        
        // Any click while the menu is showing only hides it.
        if (QuestionPopupMenu.isVisible()) {
            QuestionPopupMenu.setVisible(false);
        } else if ((evt.getButton() == MouseEvent.BUTTON3) && (QuestionsTable.getSelectedRow() != -1) && (evt.getY() > min) && (evt.getY() < max)) {
            
            // Up is disabled on the first row and Down on the last, so the swap handlers never
            // reach a row outside the table.
            if (QuestionsTable.getSelectedRow()==0)
                UpQuestionMenuItem.setEnabled(false);
            else
                UpQuestionMenuItem.setEnabled(true);
            
            if (QuestionsTable.getSelectedRow() == (QuestionsTable.getRowCount()-1))
                DownQuestionMenuItem.setEnabled(false);
            else
                DownQuestionMenuItem.setEnabled(true);
            
            // The menu is placed from the admin window's position plus fixed offsets, not from the
            // table's screen position.
            QuestionPopupMenu.setLocation(evt.getX() + admin.getX() + 5, evt.getY() + admin.getY() + 90);
            QuestionPopupMenu.setVisible(true);
        } else if ((evt.getButton() == MouseEvent.BUTTON3) && ((evt.getY() < min) || (evt.getY() > max))) {
            AlertMessage = new JOptionPane();
            AlertMessage.showMessageDialog(null, "Please select the question you want to edit and click the right button for administration options.");
        } else if ((evt.getButton() == MouseEvent.BUTTON1) && (evt.getClickCount() == 2)) { //left mouse button double click: edit question
            try {
                questions   q = new questions();
                
                String[][]  quest = q.get_all_questions(true);
                admin.QEditor = new QuestionEditor(quest[QuestionsTable.getSelectedRow()]);
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
    }
    
    /**
     * Returning a null component makes JTable refuse to start editing, so every cell is read-only.
     */
    private class QuestionsTableCellEditor extends AbstractCellEditor implements TableCellEditor {
        JComponent    component = new JTextField(); //The choice fields as well as the question are JTextFields
        
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int vColIndex) {
            return null;
        }
        
        public Object getCellEditorValue() {
            return null;
        }
    }
    
    private class addQuestionButtonHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Opens a blank editor. On OK, that editor appends the new row through
            // addQuestionsTableRow.
            admin.QEditor = new QuestionEditor(null);
        }
    }


}
