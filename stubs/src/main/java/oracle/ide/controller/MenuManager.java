// Stand-in for the IDE's menu builder: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.controller;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import oracle.ide.Context;

/**
 * Builds menus from IdeActions. Items carry a weight (order inside a section) and a section
 * ("menu-section-id"); a menu keeps its items sorted by section then weight, with a separator
 * between sections. Before a menu opens, every IdeAction item in it is updated for the context of
 * the last active view, so its enabled, check and radio state are current.
 */
public class MenuManager {
  public static final String SECTION_PROPERTY = "menu-section-id";
  public static final String WEIGHT_PROPERTY = "menu-weight";
  private static final String ITEMS_PROPERTY = "menu-items";
  private static final Float DEFAULT = Float.valueOf(0f);

  public JMenu createSubMenu(String name, Integer mnemonic, float weight) {
    JMenu menu = new JMenu(name);
    if (mnemonic != null)
      menu.setMnemonic(mnemonic.intValue());
    menu.putClientProperty(WEIGHT_PROPERTY, Float.valueOf(weight));
    menu.addMenuListener(new MenuListener() {
      public void menuSelected(MenuEvent e) {
        JMenu source = (JMenu) e.getSource();
        Object popupContext = source.getClientProperty(IdeAction.CONTEXT_PROPERTY);
        Context context = popupContext instanceof Context ? (Context) popupContext : Context.newIdeContext();
        updateItems(source, context, null);
      }

      public void menuDeselected(MenuEvent e) {
      }

      public void menuCanceled(MenuEvent e) {
      }
    });
    return menu;
  }

  public JMenuItem createMenuItem(IdeAction action) {
    return createMenuItem(action, 0f);
  }

  /** A menu item for the action: a check item for "Check", a radio item for "Radio", else plain. */
  public JMenuItem createMenuItem(IdeAction action, float weight) {
    return newMenuItem(action, weight);
  }

  public void add(JMenuItem item, JMenu menu) {
    add(item, menu, sectionOf(item));
  }

  public void add(JMenuItem item, JMenu menu, float section) {
    item.putClientProperty(SECTION_PROPERTY, Float.valueOf(section));
    List items = (List) menu.getClientProperty(ITEMS_PROPERTY);
    if (items == null) {
      items = new ArrayList();
      menu.putClientProperty(ITEMS_PROPERTY, items);
    }
    if (!items.contains(item))
      items.add(item);
    arrange(menu, items);
  }

  // ---------------------------------------------------------------- shared with ContextMenu

  static JMenuItem newMenuItem(IdeAction action, float weight) {
    JMenuItem item;
    if (action != null && Boolean.TRUE.equals(action.getValue("Check")))
      item = new JCheckBoxMenuItem();
    else if (action != null && Boolean.TRUE.equals(action.getValue("Radio")))
      item = new JRadioButtonMenuItem();
    else
      item = new ActionMenuItem();
    item.putClientProperty(WEIGHT_PROPERTY, Float.valueOf(weight));
    if (action != null) {
      item.setAction(action);
      followHidden(item, action);
    }
    return item;
  }

  private static void followHidden(final JMenuItem item, Action action) {
    item.setVisible(!Boolean.TRUE.equals(action.getValue("Hidden")));
    action.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        if ("Hidden".equals(e.getPropertyName()))
          item.setVisible(!Boolean.TRUE.equals(e.getNewValue()));
      }
    });
  }

  static float sectionOf(JComponent c) {
    Object v = c.getClientProperty(SECTION_PROPERTY);
    return v instanceof Number ? ((Number) v).floatValue() : DEFAULT.floatValue();
  }

  static float weightOf(JComponent c) {
    Object v = c.getClientProperty(WEIGHT_PROPERTY);
    return v instanceof Number ? ((Number) v).floatValue() : DEFAULT.floatValue();
  }

  /** Sorts by section then weight (stable), and fills the container with separators between sections. */
  static void arrange(Container target, List items) {
    List sorted = new ArrayList(items);
    Collections.sort(sorted, new Comparator() {
      public int compare(Object a, Object b) {
        JComponent x = (JComponent) a;
        JComponent y = (JComponent) b;
        int c = Float.compare(sectionOf(x), sectionOf(y));
        return c != 0 ? c : Float.compare(weightOf(x), weightOf(y));
      }
    });
    Container menu = target instanceof JMenu ? ((JMenu) target).getPopupMenu() : target;
    menu.removeAll();
    Float section = null;
    for (int i = 0; i < sorted.size(); i++) {
      JComponent c = (JComponent) sorted.get(i);
      Float s = Float.valueOf(sectionOf(c));
      if (section != null && !section.equals(s))
        menu.add(new JPopupMenu.Separator());
      section = s;
      menu.add(c);
    }
  }

  /**
   * Updates the IdeAction items of a menu (and of its submenus) for a context: every one, or with a
   * key only those it is the accelerator of. Tells whether any item has that key.
   */
  static boolean updateItems(JMenu menu, Context context, KeyStroke key) {
    boolean found = false;
    Component[] items = menu.getMenuComponents();
    for (int i = 0; i < items.length; i++) {
      if (items[i] instanceof JMenu)
        found |= updateItems((JMenu) items[i], context, key);
      else if (items[i] instanceof JMenuItem) {
        JMenuItem item = (JMenuItem) items[i];
        if (key != null && !key.equals(item.getAccelerator()))
          continue;
        found = true;
        if (item.getAction() instanceof IdeAction)
          ((IdeAction) item.getAction()).updateAction(context);
      }
    }
    return found;
  }

  /**
   * A plain item. A key pressed in a window first updates the actions of the menu bar's items it is
   * the accelerator of, so a stale disabled state does not block the key (the menu bar hands no key
   * to a disabled item). The character an accelerator's key types (Ctrl+S gives '\u0013') is not
   * delivered, also while its action is disabled, as the IDE's key map swallows it.
   */
  static class ActionMenuItem extends JMenuItem {
    private static boolean dropNextTyped;

    static {
      KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
        public boolean dispatchKeyEvent(KeyEvent e) {
          if (e.getID() == KeyEvent.KEY_PRESSED)
            dropNextTyped = updateBound(e);
          else if (e.getID() == KeyEvent.KEY_TYPED && dropNextTyped) {
            dropNextTyped = false;
            e.consume();
            return true;
          }
          return false;
        }
      });
    }

    private static boolean updateBound(KeyEvent e) {
      JRootPane root = SwingUtilities.getRootPane(SwingUtilities.getRoot(e.getComponent()));
      JMenuBar bar = root != null ? root.getJMenuBar() : null;
      Context context = bar != null ? Context.newIdeContext() : null;
      boolean found = false;
      for (int i = 0; bar != null && i < bar.getMenuCount(); i++)
        found |= updateItems(bar.getMenu(i), context, KeyStroke.getKeyStrokeForEvent(e));
      return found;
    }
  }
}
