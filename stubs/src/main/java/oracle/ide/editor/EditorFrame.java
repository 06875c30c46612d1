// Stand-in for the IDE's editor frame: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.editor;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import oracle.ide.view.View;

/** The tab that holds an editor: its fixed top margin above its GUI; the editor's owner. */
public class EditorFrame extends View {
  private final Editor editor;
  private final JPanel gui = new JPanel(new BorderLayout());

  public EditorFrame(Editor editor) {
    this.editor = editor;
    Component top = editor.getFixedTopMargin();
    if (top != null)
      gui.add(top, BorderLayout.NORTH);
    Component centre = editor.getGUI();
    if (centre != null)
      gui.add(centre, BorderLayout.CENTER);
  }

  public Editor getEditor() {
    return editor;
  }

  public Component getGUI() {
    return gui;
  }

  /** Shows the editor's current tab name and icon. */
  public void updateTitle(View view) {
    JTabbedPane tabs = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, gui);
    if (tabs != null) {
      int i = tabs.indexOfComponent(gui);
      if (i >= 0) {
        tabs.setTitleAt(i, editor.getTabName());
        tabs.setIconAt(i, editor.getTabIcon());
      }
    }
  }
}
