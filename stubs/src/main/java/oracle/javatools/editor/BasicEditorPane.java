// Stand-in for the IDE's text editor pane: a plain replacement so the plug-in can run outside the IDE.
package oracle.javatools.editor;

import java.awt.Font;

import javax.swing.JEditorPane;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/** A plain-text editor pane in a fixed-width font. */
public class BasicEditorPane extends JEditorPane {
  private String languageFile;

  public BasicEditorPane() {
    setContentType("text/plain");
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
