package oracle.jdeveloper.uieditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.keyboard.XMLKeyStrokeContext;
import oracle.ide.util.ArrayResourceBundle;
import oracle.ide.view.View;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtComponents;

/**
 * Base of the model factories. It keeps one canvas per editor, and the actions and submenus the
 * canvas registered, in registration order.
 */
public abstract class AbstractFactory implements ModelFactory {
  /**
   * Keyed weakly by the editor view, with one canvas per editor.
   */
  private final Map views = new WeakHashMap();
  /**
   * Keyed by command id. A second action with the same id replaces the first here, but both stay
   * in registrations.
   */
  private final Map actions = new HashMap();
  private final List registrations = new ArrayList();
  /**
   * Submenu ids start at 1 because 0 as a parent means the top level.
   */
  private int nextMenuId = 1;

  public abstract void annotate(CmtComponentSource source, CmtComponents components);

  public abstract Class getModelClass();

  /** A new canvas for this factory's models. */
  protected abstract UIEditorCanvas createView();

  /** The category of the factory's actions (shown with key bindings), or null. */
  protected abstract String getCategory();

  /** No key bindings by default. */
  public XMLKeyStrokeContext getKeyStrokeContext() {
    return null;
  }

  /**
   * The canvas of this factory in the editor, made on first use: it is owned by the editor and
   * works in the editor's context.
   */
  public synchronized UIEditorCanvas getView(View editor) {
    if (editor == null)
      return null;
    // The lock stops two threads from making two canvases for one editor.
    UIEditorCanvas canvas = (UIEditorCanvas)views.get(editor);
    if (canvas == null) {
      canvas = createView();
      if (canvas instanceof View) {
        View view = (View)canvas;
        // For example, editor id "E" and factory class p.F give the canvas id "E.p.F".
        view.setId(editor.getId() + "." + getClass().getName());
        view.setOwner(editor);
        view.setContext(editor.getContext());
      }
      views.put(editor, canvas);
    }
    return canvas;
  }

  public synchronized IdeAction registerAction(int cmdId, String name, Integer mnemonic,
                                               ArrayResourceBundle arb, int iconKey, int menuId,
                                               float weight, float section) {
    IdeAction action = IdeAction.get(cmdId, null, name, getCategory(), mnemonic, arb, iconKey,
                                     null, true);
    register(action, menuId, weight, section);
    return action;
  }

  public synchronized IdeAction registerAction(int cmdId, String name, Integer mnemonic,
                                               Icon icon, int menuId, float weight,
                                               float section) {
    IdeAction action = IdeAction.get(cmdId, null, name, getCategory(), mnemonic, icon, null, true);
    register(action, menuId, weight, section);
    return action;
  }

  public synchronized int registerSubMenu(int parentMenuId, String name, Integer mnemonic,
                                          float weight, float section) {
    int id = nextMenuId++;
    registrations.add(new Registration(id, null, name, mnemonic, parentMenuId, weight, section));
    return id;
  }

  public synchronized boolean isRegistered(IdeAction action) {
    // An identity test: only the action last registered under its command id counts.
    return action != null && actions.get(Integer.valueOf(action.getCommandId())) == action;
  }

  /**
   * Menu items for the registered actions that are not hidden: top-level items, and the
   * submenus with their items. The items run in the context they are shown for.
   */
  public JComponent[] gatherDynamicActions(Context context) {
    List registered;
    synchronized (this) {
      // Copied under the lock, so menus are built without holding the factory and later
      // registrations do not change this loop.
      registered = new ArrayList(registrations);
    }
    MenuManager manager = Ide.getMenubar();
    Map menus = new HashMap();
    List items = new ArrayList();
    for (int i = 0; i < registered.size(); i++) {
      Registration r = (Registration)registered.get(i);
      JMenuItem item;
      // A null action marks a submenu registration.
      if (r.action == null) {
        JMenu menu = manager.createSubMenu(r.name, r.mnemonic, r.weight);
        // Only submenus registered earlier are found as parents. An item whose parent id is
        // unknown or registered later goes to the top level.
        menus.put(Integer.valueOf(r.id), menu);
        item = menu;
      }
      else {
        // Hidden actions, such as the key-only nudges, get no menu item.
        if (Boolean.TRUE.equals(r.action.getValue("Hidden")))
          continue;
        item = manager.createMenuItem(r.action, r.weight);
        if (context != null)
          r.action.updateAction(context);
      }
      if (context != null)
        item.putClientProperty(IdeAction.CONTEXT_PROPERTY, context);
      JMenu parent = (JMenu)menus.get(Integer.valueOf(r.parent));
      if (parent != null) {
        manager.add(item, parent, r.section);
      }
      else {
        // Top-level items carry their section for whoever places them. Items inside a submenu are
        // placed by manager.add.
        item.putClientProperty(MenuManager.SECTION_PROPERTY, Float.valueOf(r.section));
        items.add(item);
      }
    }
    // Never null; the array is empty when nothing is registered or everything is hidden.
    return (JComponent[])items.toArray(new JComponent[items.size()]);
  }

  private void register(IdeAction action, int menuId, float weight, float section) {
    actions.put(Integer.valueOf(action.getCommandId()), action);
    // Actions use id 0 because only submenus need an id of their own.
    registrations.add(new Registration(0, action, null, null, menuId, weight, section));
  }

  /** A registered action (action != null) or submenu (id != 0). */
  private static final class Registration {
    final int id;
    final IdeAction action;
    final String name;
    final Integer mnemonic;
    final int parent;
    final float weight;
    final float section;

    Registration(int id, IdeAction action, String name, Integer mnemonic, int parent,
                 float weight, float section) {
      this.id = id;
      this.action = action;
      this.name = name;
      this.mnemonic = mnemonic;
      this.parent = parent;
      this.weight = weight;
      this.section = section;
    }
  }
}
