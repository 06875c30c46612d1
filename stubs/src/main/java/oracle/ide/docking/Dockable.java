// Stand-in for the IDE's dockable window: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.docking;

import java.awt.Component;

import javax.swing.Icon;

/** A window the DockStation can place in a dock slot. */
public interface Dockable {
  /** The view id it is found by. */
  String getId();

  Component getGUI();

  String getTabName();

  Icon getTabIcon();

  /** The longer title (tool tip of the tab). */
  String getTitleName();
}
