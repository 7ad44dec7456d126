/*
 * Builds the main administration window with a Questions tab and a Responses tab, after warning if
 * stored responses are not clear. The public QEditor and qt fields are reached by other windows
 * through admin, for example to refresh table rows or to receive a chosen path.
 */
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

class QuestionAdministrator extends application {
    public QuestionEditor    QEditor;
    
    public QuestionsTab    qt;
    public ResponsesTab     rt;
    
    private JTabbedPane     TabbedPane;
    private JOptionPane     AlertMessage;
    
    public QuestionAdministrator() throws IOException {
        
        responses    rsp = new responses();
        // The warning only informs; the window is built either way.
        if (rsp.areResponsesClear()==false) {
            AlertMessage = new JOptionPane();
            AlertMessage.showMessageDialog(null, "Responses file is not empty: it is not recommended that you edit the questionnaire, when responses file is not empty.");
        }
        
        TabbedPane = new JTabbedPane();
        setupTabbedPane();
        
        setupBorderLayout();
        addComponent(TabbedPane, 0,0,1,1);

        setSize(800,500);
        setVisible(true);
    }
    
    /**
     * Tabs appear in creation order. An IOException from either tab's constructor aborts the whole
     * window.
     */
    private void setupTabbedPane() throws IOException {
        
        qt = new QuestionsTab();
        TabbedPane.addTab("Questions", qt.QuestionsTabPanel);
        
        rt = new ResponsesTab();
        TabbedPane.addTab("Responses", rt.ResponsesTabPanel);
        
    }
    
}
