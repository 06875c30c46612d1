// Stand-in for the IDE's message log page: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.log;

import java.awt.Component;
import java.awt.Font;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** A page of messages (errors of the designed file, painting problems) shown in the main window. */
public class LogPage {
  private final String title;
  private final JTextArea text = new JTextArea();
  private final JScrollPane gui = new JScrollPane(text);

  public LogPage(String title) {
    this.title = title;
    text.setEditable(false);
    text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
  }

  public String getTitle() {
    return title;
  }

  public Component getGUI() {
    return gui;
  }

  /** Adds a message: a text, or each element of a collection on its own line. */
  public void log(Object message) {
    final StringBuilder sb = new StringBuilder();
    if (message instanceof Collection) {
      for (Iterator it = ((Collection) message).iterator(); it.hasNext();)
        line(sb, String.valueOf(it.next()));
    } else if (message != null) {
      line(sb, message.toString());
    }
    onEdt(new Runnable() {
      public void run() {
        text.append(sb.toString());
        text.setCaretPosition(text.getDocument().getLength());
      }
    });
  }

  public void clearAll() {
    onEdt(new Runnable() {
      public void run() {
        text.setText("");
      }
    });
  }

  /** Clears the messages of an owner; the stand-in keeps one list, so all are cleared. */
  public void clearAll(Object owner) {
    clearAll();
  }

  /** The text of the page. */
  public String getText() {
    return text.getText();
  }

  private static void line(StringBuilder sb, String s) {
    sb.append(s);
    if (!s.endsWith("\n"))
      sb.append('\n');
  }

  private static void onEdt(Runnable r) {
    if (SwingUtilities.isEventDispatchThread())
      r.run();
    else
      SwingUtilities.invokeLater(r);
  }
}
