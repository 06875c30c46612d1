// Stand-in for the IDE's view: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.view;

import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controls.Toolbar;
import oracle.ide.help.HelpInfo;
import oracle.ide.model.Element;

/**
 * Something shown to the user (an editor, a canvas, a dockable window): its GUI, its context
 * (node, project, selection), its controller, a context menu, and listeners told when its
 * selection changes. Every method has a plain default and may be overridden.
 */
public class View implements ContextMenuListener {
  private static final Element[] NO_SELECTION = new Element[0];

  protected Context _context;
  private String id;
  private View owner;
  private ContextMenu contextMenu;
  private final List selectionListeners = new ArrayList();

  public Context getContext() {
    return _context;
  }

  public void setContext(Context context) {
    _context = context;
  }

  /** A copy of this view's context for an input event (a popup trigger), with the current selection. */
  public Context getContext(EventObject event) {
    Context context = new Context(getContext());
    if (context.getView() == null)
      context.setView(this);
    context.setSelection(getSelection());
    context.setEvent(event);
    return context;
  }

  public Component getGUI() {
    return null;
  }

  public Controller getController() {
    return null;
  }

  public Toolbar getToolbar() {
    return null;
  }

  /** The help topic F1 shows while this view is active; none by default. */
  public HelpInfo getHelpInfo() {
    return null;
  }

  /** The selected elements, as kept in the context; never null. */
  public Element[] getSelection() {
    Context context = getContext();
    return context != null ? context.getSelection() : NO_SELECTION;
  }

  /** Stores the current selection in the context and tells the selection listeners. */
  public void updateSelection() {
    Context context = getContext();
    if (context != null)
      context.setSelection(getSelection());
    fireViewSelectionChanged();
  }

  protected void fireViewSelectionChanged() {
    ViewSelectionEvent event = new ViewSelectionEvent(this);
    Object[] listeners;
    synchronized (selectionListeners) {
      listeners = selectionListeners.toArray();
    }
    for (int i = 0; i < listeners.length; i++)
      ((ViewSelectionListener) listeners[i]).viewSelectionChanged(event);
  }

  public void addViewSelectionListener(ViewSelectionListener listener) {
    synchronized (selectionListeners) {
      if (!selectionListeners.contains(listener))
        selectionListeners.add(listener);
    }
  }

  public void removeViewSelectionListener(ViewSelectionListener listener) {
    synchronized (selectionListeners) {
      selectionListeners.remove(listener);
    }
  }

  /** The menu shown on a popup trigger; this view is asked to fill it (menuWillShow) each time. */
  public ContextMenu getContextMenu() {
    if (contextMenu == null) {
      contextMenu = new ContextMenu();
      contextMenu.addContextMenuListener(this);
    }
    return contextMenu;
  }

  /** Adds this view's items to a context menu about to be shown; none by default. */
  public void menuWillShow(ContextMenu menu) {
  }

  /** The view that contains this one (an editor frame for an editor, the editor for a canvas), or null. */
  public View owner() {
    return owner;
  }

  public void setOwner(View owner) {
    this.owner = owner;
  }

  /** Asks this view (an owner) to show the current title of a view it contains. */
  public void updateTitle(View view) {
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void activate() {
  }

  public void deactivate() {
  }

  public void close() {
  }
}
