// Stand-in for the IDE's code editor: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.ceditor;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.undo.AbstractUndoableEdit;

import oracle.ide.editor.Editor;
import oracle.ide.model.Node;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.parser.java.v2.JavaModel;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jdeveloper.model.JavaSourceNode;

/**
 * An editable source view of a node. The text is the parser's SourceFile text: typing is handed
 * to SourceFile.setText after a short pause (and when the editor is left), and changes made
 * elsewhere (the designer, undo) are shown here.
 */
public class CodeEditor extends Editor {
  private static final int PUSH_DELAY_MS = 500;

  private final BasicEditorPane pane = new BasicEditorPane();
  private final JScrollPane scroller = new JScrollPane(pane);
  private final Timer pushTimer = new Timer(PUSH_DELAY_MS, e -> pushText());
  private SourceFile sourceFile;
  private boolean showing;      // true while the pane is being filled from the source file
  private String syncedSource;  // the source text the pane last showed or handed over
  private String syncedPane;    // the pane text at that moment (line ends made "\n")

  private final ChangeListener sourceListener = new ChangeListener() {
    public void stateChanged(ChangeEvent e) {
      showSourceText();
    }
  };

  public CodeEditor() {
    pushTimer.setRepeats(false);
    pane.setLanguageSupport("Source.java");
    pane.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        edited();
      }

      public void removeUpdate(DocumentEvent e) {
        edited();
      }

      public void changedUpdate(DocumentEvent e) {
      }
    });
  }

  /** Reads the text of the context's node and follows its changes. */
  public void open() {
    Node node = getContext() != null ? getContext().getNode() : null;
    if (node == null || node.getURL() == null)
      return;
    sourceFile = node instanceof JavaSourceNode ? ((JavaSourceNode) node).getSourceFile()
                                                : JavaModel.getSourceFile(node.getURL());
    sourceFile.addChangeListener(sourceListener);
    pane.setProtected(node.isReadOnly());
    showSourceText();
    pane.setCaretPosition(0);
  }

  public Component getGUI() {
    return scroller;
  }

  public String getTabName() {
    return super.getTabName() + " (source)";
  }

  public int getCaretPosition() {
    return pane.getCaretPosition();
  }

  /** Puts the caret at a source offset (kept inside the text) and scrolls it into view. */
  public void setCaretPosition(int offset) {
    pane.setCaretPosition(toPaneOffset(offset));
  }

  /** Selects {@code length} characters from a source offset. */
  public void select(int offset, int length) {
    setCaretPosition(offset);
    if (length > 0)
      pane.moveCaretPosition(toPaneOffset(offset + length));
  }

  /** The pane drops the '\r' of "\r\n" line ends, so its offsets are smaller than the source's. */
  private int toPaneOffset(int offset) {
    String src = syncedSource;
    int removed = 0;
    if (src != null)
      for (int i = 0; i < offset && i < src.length() - 1; i++)
        if (src.charAt(i) == '\r' && src.charAt(i + 1) == '\n')
          removed++;
    return Math.max(0, Math.min(offset - removed, pane.getDocument().getLength()));
  }

  public void replaceSelection(String text) {
    pane.replaceSelection(text);
  }

  public String getText() {
    return pane.getText();
  }

  /** Gives the keyboard focus to the text. */
  public void requestFocus() {
    pane.requestFocusInWindow();
  }

  public void deactivate() {
    pushText();
    super.deactivate();
  }

  public void close() {
    pushText();
    if (sourceFile != null)
      sourceFile.removeChangeListener(sourceListener);
    super.close();
  }

  private void edited() {
    if (!showing)
      pushTimer.restart();
  }

  /** Hands the typed text to the source file when the user changed it. */
  public void pushText() {
    pushTimer.stop();
    String text = pane.getText();
    if (sourceFile == null || text.equals(syncedPane))
      return;
    final String oldText = sourceFile.getText();
    final String newText = text;
    syncedPane = text;
    syncedSource = text;
    sourceFile.setText(text);
    // The typing is one step of the node's undo history, as the designer's commits are; without
    // it an undo of an earlier designer edit would put back a text from before the typing.
    Node node = getContext() != null ? getContext().getNode() : null;
    if (node != null)
      node.getUndoManager().addEdit(new AbstractUndoableEdit() {
        public void undo() {
          super.undo();
          sourceFile.setText(oldText);
        }

        public void redo() {
          super.redo();
          sourceFile.setText(newText);
        }

        public String getPresentationName() {
          return "Typing";
        }
      });
  }

  /** Shows the source file's text when it changed elsewhere (caret kept where it can be). */
  private void showSourceText() {
    if (sourceFile == null || pushTimer.isRunning())
      return;
    String text = sourceFile.getText();
    if (text == null || text.equals(syncedSource))
      return;
    int caret = pane.getCaretPosition();
    showing = true;
    try {
      pane.setText(text);
    }
    finally {
      showing = false;
    }
    syncedSource = text;
    syncedPane = pane.getText();
    pane.setCaretPosition(Math.min(caret, pane.getDocument().getLength()));
  }
}
