// Stand-in for the IDE's text editor pane: a plain replacement so the plug-in can run outside the IDE.
package oracle.javatools.editor;

import java.awt.Font;

import javax.swing.JEditorPane;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.text.PlainView;
import javax.swing.text.ViewFactory;

/** A plain-text editor pane in a fixed-width font. */
public class BasicEditorPane extends JEditorPane {
  private String languageFile;

  public BasicEditorPane() {
    setContentType("text/plain");
    // lines are not wrapped: each is as wide as its text, as in a code editor
    setEditorKit(new DefaultEditorKit() {
      public ViewFactory getViewFactory() {
        return PlainView::new;
      }
    });
    setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
  }

  /** Names the kind of text shown (by a file name such as "Sample.java"); no colouring is done. */
  public void setLanguageSupport(String fileName) {
    languageFile = fileName;
  }

  public String getLanguageSupport() {
    return languageFile;
  }

  /** A protected pane cannot be edited by the user. */
  public void setProtected(boolean isProtected) {
    setEditable(!isProtected);
  }

  public boolean isProtected() {
    return !isEditable();
  }

  /** Sets a document property; "tab-size" (an Integer) also sets the tab width. */
  public void putProperty(Object key, Object value) {
    Document doc = getDocument();
    doc.putProperty(key, value);
    if ("tab-size".equals(key) && value != null) {
      doc.putProperty(PlainDocument.tabSizeAttribute, value);
      repaint();
    }
  }
}
