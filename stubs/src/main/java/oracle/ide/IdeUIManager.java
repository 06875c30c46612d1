// Stand-in for the IDE's look-and-feel colours: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide;

import java.awt.Color;

import javax.swing.UIManager;

/** Colours of the IDE look. */
public final class IdeUIManager {
  private IdeUIManager() {
  }

  /** The background of a selected tab in a focused window. */
  public static Color getSelectedFocusedTabColor() {
    Color color = UIManager.getColor("TabbedPane.selected");
    return color != null ? color : new Color(0xE6EEF8);
  }
}
