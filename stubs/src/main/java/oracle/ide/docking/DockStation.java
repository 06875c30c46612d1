// Stand-in for the IDE's docking manager: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.docking;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.layout.ViewId;
import oracle.ide.view.View;

/**
 * Places dockable windows as tabs in the main window's dock slots. Factories are registered by
 * view id; when the main window is first shown each factory's install() docks its windows.
 * findDockable asks the factory of a view id for its window and docks it when it is not yet.
 */
public final class DockStation {
  private static final DockStation INSTANCE = new DockStation();

  private final Map factories = new LinkedHashMap();
  private final List docked = new ArrayList();
  private boolean installed;

  private DockStation() {
  }

  public static DockStation getDockStation() {
    return INSTANCE;
  }

  public void registerDockableFactory(String viewId, DockableFactory factory) {
    factories.put(viewId, factory);
    if (installed)
      factory.install();
  }

  /** Calls install() on every registered factory, once (the main window does it when first shown). */
  public void install() {
    if (installed)
      return;
    installed = true;
    for (Iterator it = new ArrayList(factories.values()).iterator(); it.hasNext();)
      ((DockableFactory) it.next()).install();
  }

  /** Adds the dockable as a tab of the slot the param names; a docked one is left where it is. */
  public void dock(Dockable dockable, DockingParam param) {
    if (docked.contains(dockable))
      return;
    IdeMainWindow window = Ide.getMainWindow();
    JTabbedPane slot = null;
    if (param != null && param.getReference() != null && docked.contains(param.getReference()))
      slot = slotOf(param.getReference());
    if (slot == null)
      slot = window.getDockSlot(param != null ? param.getPosition() : DockingParam.EAST);
    Component gui = dockable.getGUI();
    slot.addTab(dockable.getTabName(), dockable.getTabIcon(), gui, dockable.getTitleName());
    docked.add(dockable);
    if (dockable instanceof View)
      window.registerView((View) dockable, gui);
  }

  /** Takes the dockable out of its slot. */
  public void undock(Dockable dockable) {
    JTabbedPane slot = slotOf(dockable);
    if (slot != null)
      slot.remove(dockable.getGUI());
    docked.remove(dockable);
    if (dockable instanceof View)
      Ide.getMainWindow().unregisterView((View) dockable);
  }

  /** The docked window of a view id, or null. */
  public Dockable getDockable(ViewId viewId) {
    for (Iterator it = docked.iterator(); it.hasNext();) {
      Dockable d = (Dockable) it.next();
      if (viewId.equals(new ViewId(d.getId())))
        return d;
    }
    return null;
  }

  /** The docked window of a view id, or the one its factory makes (then docked east). */
  public Dockable findDockable(ViewId viewId) {
    Dockable d = getDockable(viewId);
    if (d != null)
      return d;
    for (Iterator it = factories.entrySet().iterator(); it.hasNext();) {
      Map.Entry e = (Map.Entry) it.next();
      if (viewId.equals(new ViewId((String) e.getKey()))) {
        d = ((DockableFactory) e.getValue()).getDockable(viewId);
        if (d != null)
          dock(d, new DockingParam());
        return d;
      }
    }
    return null;
  }

  /** Docks the window if needed and brings its tab to the front. */
  public void activateDockable(Dockable dockable) {
    if (!docked.contains(dockable))
      dock(dockable, new DockingParam());
    JTabbedPane slot = slotOf(dockable);
    if (slot != null)
      slot.setSelectedComponent(dockable.getGUI());
  }

  /** Shows the dockable's current tab name and title. */
  public void updateTitle(Dockable dockable) {
    JTabbedPane slot = slotOf(dockable);
    if (slot != null) {
      int i = slot.indexOfComponent(dockable.getGUI());
      slot.setTitleAt(i, dockable.getTabName());
      slot.setToolTipTextAt(i, dockable.getTitleName());
    }
  }

  public boolean isDocked(Dockable dockable) {
    return docked.contains(dockable);
  }

  private JTabbedPane slotOf(Dockable dockable) {
    Component gui = dockable.getGUI();
    return gui != null ? (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, gui) : null;
  }
}
