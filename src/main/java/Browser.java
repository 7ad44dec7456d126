/*
 * Opens a file chooser in its own window, either limited to directories or filtered to image
 * files, and passes the approved path to the window that asked for it. The constructor picks one
 * of two listeners according to the mode. The chooser fires an action event on both Open and
 * Cancel. The listener reads the selected file only when the command is an approval.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A chooser window whose approved path goes to admin.rt in directory mode and to admin.QEditor
 * otherwise. Both handlers dispose of this chooser's own window, whether the user approved or
 * cancelled.
 */
class Browser extends application {
    public JFileChooser  FChooser = new JFileChooser();
    
    /**
     * DirectoriesOnly decides both the listener and the selection mode. File mode also installs
     * ImageFilter and drops the accept-all entry, so the filter is the only choice in the file
     * type list.
     */
    public Browser(boolean DirectoriesOnly) {
        if (DirectoriesOnly) {
            
            FChooser.addActionListener(new DirectoryChooserHandler());
            FChooser.setFileSelectionMode(  JFileChooser.DIRECTORIES_ONLY);
        } else {
            FChooser.addActionListener(new FileChooserHandler());
            ImageFilter    filter=new ImageFilter();
            FChooser.setFileFilter(filter);
            FChooser.setAcceptAllFileFilterUsed(false);
        }
        addComponent(FChooser, 0,0,1,1);
        setSize(500, 350);
        setVisible(true);
    }
    
    private class ImageFilter extends FileFilter {
        public boolean accept(File file) {
            String  filename = file.getName();
            // Directories always pass so the user can move into them. The suffix test is
            // case-sensitive: photo.jpg is listed, photo.JPG is hidden.
            if (file.isDirectory()) return true;
            return (filename.endsWith(".jpg") || filename.endsWith(".gif") || filename.endsWith(".png"));
        }
        
        public String getDescription() {
            return "Compatible images";
        }
    }

    private class FileChooserHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // The action command is APPROVE_SELECTION on Open and CANCEL_SELECTION on Cancel, so a
            // cancel reaches dispose without forwarding anything.
            if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()))
                admin.QEditor.FileChooserHandler(FChooser.getSelectedFile().toString());
            
            Browser.this.dispose();
        }
    }

    private class DirectoryChooserHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()))
                admin.rt.DirectoryChooserHandler(FChooser.getSelectedFile().toString());
            
            Browser.this.dispose();
        }
    }
}
