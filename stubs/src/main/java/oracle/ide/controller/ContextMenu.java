// Stand-in for the IDE's context menu: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.controller;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.ide.Context;

/**
 * A popup menu filled anew each time it is shown: show(context) clears it, asks its listeners
 * (the owning view first) to add items with menuWillShow, updates every IdeAction item for the
 * context, sorts the items by section and weight, and shows it where the context's mouse event
 * happened. Items run their actions in that context.
 */
public class ContextMenu {
  private final JPopupMenu popup = new JPopupMenu();
  private final List listeners = new ArrayList();
  private final List items = new ArrayList();
  private Context context;

  public Context getContext() {
    return context;
  }

  public JPopupMenu getGUI() {
    return popup;
  }

  public void addContextMenuListener(ContextMenuListener listener) {
    synchronized (listeners) {
      if (!listeners.contains(listener))
        listeners.add(listener);
    }
  }

  public void removeContextMenuListener(ContextMenuListener listener) {
    synchronized (listeners) {
      listeners.remove(listener);
    }
  }

  public JMenuItem createMenuItem(IdeAction action) {
    return createMenuItem(action, 0f);
  }

  public JMenuItem createMenuItem(IdeAction action, float weight) {
    return MenuManager.newMenuItem(action, weight);
  }

  /** Adds an item (or submenu) in a section. */
  public void add(JComponent item, float section) {
    item.putClientProperty(MenuManager.SECTION_PROPERTY, Float.valueOf(section));
    if (!items.contains(item))
      items.add(item);
  }

  /** Adds an item in the section it carries ("menu-section-id"), or the first section. */
  public void add(JMenuItem item) {
    if (!items.contains(item))
      items.add(item);
  }

  public void show(Context context) {
    this.context = context;
    items.clear();
    Object[] ls;
    synchronized (listeners) {
      ls = listeners.toArray();
    }
    for (int i = 0; i < ls.length; i++)
      ((ContextMenuListener) ls[i]).menuWillShow(this);

    for (int i = 0; i < items.size(); i++)
      prepare((JComponent) items.get(i));
    MenuManager.arrange(popup, items);
    if (items.isEmpty())
      return;

    EventObject event = context != null ? context.getEvent() : null;
    if (event instanceof MouseEvent) {
      MouseEvent me = (MouseEvent) event;
      popup.show(me.getComponent(), me.getX(), me.getY());
    } else if (event != null && event.getSource() instanceof Component) {
      popup.show((Component) event.getSource(), 0, 0);
    }
  }

  /** Updates the item's IdeAction for the context and makes the item run in it (submenus too). */
  private void prepare(JComponent item) {
    if (item instanceof JMenu) {
      item.putClientProperty(IdeAction.CONTEXT_PROPERTY, context);
      Component[] children = ((JMenu) item).getMenuComponents();
      for (int i = 0; i < children.length; i++)
        if (children[i] instanceof JComponent)
          prepare((JComponent) children[i]);
    } else if (item instanceof JMenuItem) {
      Action action = ((JMenuItem) item).getAction();
      if (action instanceof IdeAction) {
        item.putClientProperty(IdeAction.CONTEXT_PROPERTY, context);
        ((IdeAction) action).updateAction(context);
      }
    }
  }
}
