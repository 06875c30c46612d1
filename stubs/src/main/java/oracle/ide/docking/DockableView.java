// Stand-in for the IDE's dockable view: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.docking;

import javax.swing.Icon;

import oracle.ide.layout.Layout;
import oracle.ide.view.View;

/** A view shown as a dockable window (a tab in a dock slot). */
public class DockableView extends View implements Dockable {
  public DockableView() {
  }

  public DockableView(String viewId) {
    setId(viewId);
  }

  public String getTabName() {
    return getId();
  }

  public Icon getTabIcon() {
    return null;
  }

  public String getTitleName() {
    return getTabName();
  }

  public String getMenuTitle() {
    return getTabName();
  }

  /** 1 when shown by default, 0 when hidden. */
  public int getDefaultVisibility(Layout layout) {
    return 1;
  }

  public int getType() {
    return 0;
  }

  /** Shows this window: docks it if needed and brings its tab to front. */
  public void show() {
    DockStation.getDockStation().activateDockable(this);
  }
}
