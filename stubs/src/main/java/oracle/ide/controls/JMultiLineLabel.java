// Stand-in for the IDE's controls: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.controls;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/** Read-only text that wraps at word boundaries and looks like a label. */
public class JMultiLineLabel extends JTextArea {
  public JMultiLineLabel(String text) {
    super(text);
    setEditable(false);
    setFocusable(false);
    setOpaque(false);
    setLineWrap(true);
    setWrapStyleWord(true);
    setColumns(40);
    setFont(UIManager.getFont("Label.font"));
    setForeground(UIManager.getColor("Label.foreground"));
    setBorder(null);
  }
}
