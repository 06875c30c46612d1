// Stand-in for the IDE's explorer registry: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.explorer;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.ide.Context;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableFactory;
import oracle.ide.docking.DockingParam;
import oracle.ide.layout.ViewId;
import oracle.ide.util.ArrayResourceBundle;
import oracle.ide.view.View;
import oracle.ideimpl.explorer.StructureWindow;

/**
 * Knows which explorer class shows the structure of which (node class, editor class), and makes
 * one explorer per editor. The Structure window (docked west) shows the explorer of the current
 * editor.
 */
public final class ExplorerManager {
  private static final ExplorerManager INSTANCE = new ExplorerManager();

  private final List registrations = new ArrayList();
  private final Map explorers = new WeakHashMap();

  private ExplorerManager() {
    DockStation.getDockStation().registerDockableFactory(StructureWindow.STRUCTURE_WINDOW_ID, new DockableFactory() {
      public void install() {
        DockingParam param = new DockingParam();
        param.setPosition(DockingParam.WEST);
        DockStation.getDockStation().dock(StructureWindow.getInstance(), param);
      }

      public Dockable getDockable(ViewId viewId) {
        return StructureWindow.getInstance();
      }
    });
  }

  public static ExplorerManager getExplorerManager() {
    return INSTANCE;
  }

  public synchronized void register(Class nodeClass, Class explorerClass, Class editorClass,
                                    String title, ArrayResourceBundle bundle, int iconKey) {
    registrations.add(new Object[] { nodeClass, explorerClass, editorClass, title });
  }

  /** True when an explorer is registered for the view's class and the class of its node. */
  public boolean hasExplorer(View view) {
    return find(view) != null;
  }

  /** The explorer of a view (made on first call, with the view's context), or null. */
  public synchronized Explorer getExplorer(View view) {
    Explorer explorer = (Explorer) explorers.get(view);
    if (explorer == null) {
      Object[] reg = find(view);
      if (reg == null)
        return null;
      explorer = create((Class) reg[1], view.getContext());
      explorers.put(view, explorer);
    }
    return explorer;
  }

  /** The registered title of the view's explorer, or null. */
  public synchronized String getTitle(View view) {
    Object[] reg = find(view);
    return reg != null ? (String) reg[3] : null;
  }

  private synchronized Object[] find(View view) {
    Context context = view != null ? view.getContext() : null;
    Object node = context != null ? context.getNode() : null;
    if (node == null)
      return null;
    for (Iterator it = registrations.iterator(); it.hasNext();) {
      Object[] reg = (Object[]) it.next();
      if (((Class) reg[0]).isInstance(node) && ((Class) reg[2]).isInstance(view))
        return reg;
    }
    return null;
  }

  /** new X(Context) when there is such a constructor, else new X() then setContext. */
  private static Explorer create(Class cls, Context context) {
    try {
      try {
        Constructor c = cls.getDeclaredConstructor(Context.class);
        c.setAccessible(true);
        return (Explorer) c.newInstance(context);
      } catch (NoSuchMethodException e) {
        Constructor c = cls.getDeclaredConstructor();
        c.setAccessible(true);
        Explorer explorer = (Explorer) c.newInstance();
        explorer.setContext(context);
        return explorer;
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create explorer " + cls.getName(), e);
    }
  }
}
