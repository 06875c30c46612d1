/*
 * Sets up a two-area panel: a top area that receives a tabbed editor pane and a bottom area with a
 * titled, scrollable, read-only HTML view. The two areas share the vertical space equally. The
 * HTML view's content is replaced through updateViewer by parsing the given markup with the
 * panel's own HTMLEditorKit.
 */
package oracle.jdeveloper.palette;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.StringReader;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.text.html.HTMLEditorKit;

public class Viewer extends JPanel {
    private final JPanel _editorPanel = new JPanel();
    private final JPanel _viewerPanel = new JPanel();
    private final GridBagLayout gridBagLayout1 = new GridBagLayout();
    private final JScrollPane jScrollPane1 = new JScrollPane();
    private final BorderLayout borderLayout1 = new BorderLayout();
    private final JScrollPane jScrollPane2 = new JScrollPane();
    private final JEditorPane _htmlViewer = new JEditorPane();
    private final HTMLEditorKit htmlKit = new HTMLEditorKit();
   
            
    public Viewer() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(gridBagLayout1);

        _htmlViewer.setEditorKit(htmlKit);
        _htmlViewer.setEditable(false);
        
        _viewerPanel.setBorder(BorderFactory.createTitledBorder(EditorArb.getString(66)));                
        _viewerPanel.setLayout(borderLayout1);
        _editorPanel.setLayout(new BorderLayout());

        jScrollPane1.getViewport().add(_htmlViewer, null);
        _viewerPanel.add(jScrollPane1, BorderLayout.CENTER);

        // The viewer sits in row 1, below the editor area in row 0. Both have weighty 0.5, so
        // extra height is split evenly, and ipady 100 adds 100 pixels to the viewer's minimum
        // height.
        this.add(_viewerPanel, 
                 new GridBagConstraints(0, 1, 1, 1, 1.0, 0.5, GridBagConstraints.CENTER, 
                     GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 100));                    
        this.add(_editorPanel, 
                 new GridBagConstraints(0, 0, 1, 1, 1.0, 0.5, GridBagConstraints.CENTER, 
                     GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    }

    public void updateViewer(String text) {
        _htmlViewer.removeAll();
        // Emptying the document first means the read below, at offset 0, builds the new content
        // instead of inserting it ahead of the old content.
        _htmlViewer.setText(""); // NOI18N
        BufferedReader in = new BufferedReader(new StringReader(text));       
        
        try { 
            // Any exception from parsing is swallowed, so bad markup leaves the viewer holding
            // whatever was read before the failure, and the caller gets no signal.
            htmlKit.read(in, _htmlViewer.getDocument(), 0);
        } catch (Exception ex) { }
    }
    
    public void setTabbedPane(JTabbedPane pane) {
        // The pane fills the top area through BorderLayout's center slot.
        _editorPanel.add(pane, BorderLayout.CENTER);
    }
}
