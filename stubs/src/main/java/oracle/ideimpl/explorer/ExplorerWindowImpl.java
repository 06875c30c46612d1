// Stand-in for the IDE's explorer window: a plain replacement so the plug-in can run outside the IDE.
package oracle.ideimpl.explorer;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.DockableView;
import oracle.ide.explorer.Explorer;
import oracle.ide.explorer.ExplorerWindow;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.Layout;
import oracle.ide.model.Node;
import oracle.ide.model.Observer;
import oracle.ide.model.UpdateMessage;
import oracle.ide.view.ActiveViewEvent;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.View;
import oracle.ide.view.ViewSelectionEvent;
import oracle.ide.view.ViewSelectionListener;

/**
 * A dockable window that follows the active view: when a view it supports (isViewSupported)
 * becomes active it pins that view, listens to its selection and calls
 * viewSelectionChanged(view context) on every change; the subclass then sets the explorer to
 * show (setExplorer), or none, in which case the default text shows.
 */
public abstract class ExplorerWindowImpl extends DockableView
  implements ExplorerWindow, Observer, ActiveViewListener, ViewSelectionListener {
  /** The node observed by the subclass, if any. */
  protected Node _node;

  private final JPanel gui = new JPanel(new BorderLayout());
  private final JLabel defaultLabel = new JLabel("", SwingConstants.CENTER);
  private Explorer explorer;
  private View pinnedView;

  public ExplorerWindowImpl(String viewId) {
    super(viewId);
    _context = new Context();
    _context.setView(this);
    gui.add(defaultLabel, BorderLayout.CENTER);
    Ide.getMainWindow().addActiveViewListener(this);
  }

  public Component getGUI() {
    return gui;
  }

  public void setDefaultText(String text) {
    defaultLabel.setText(text);
  }

  public Explorer getExplorer() {
    return explorer;
  }

  /** Shows the explorer's GUI, or the default text when explorer is null. */
  public void setExplorer(Explorer newExplorer) {
    if (newExplorer == explorer)
      return;
    explorer = newExplorer;
    gui.removeAll();
    Component c = explorer != null ? explorer.getGUI() : null;
    gui.add(c != null ? c : defaultLabel, BorderLayout.CENTER);
    gui.revalidate();
    gui.repaint();
    if (explorer != null)
      explorer.setOwner(this);
    if (DockStation.getDockStation().isDocked(this))
      DockStation.getDockStation().updateTitle(this);
  }

  /** The view this window follows, or null. */
  public View getPinnedView() {
    return pinnedView;
  }

  /** Follows the context's view when supported (ConstraintsController gives its context). */
  public void setContext(Context context) {
    View view = context != null ? context.getView() : null;
    if (view != null && view != this && isViewSupported(view))
      pin(view);
    else if (context != null)
      _context = new Context(context);
  }

  /** The explorer's selection, or this window's context selection. */
  public oracle.ide.model.Element[] getSelection() {
    return explorer != null ? explorer.getSelection() : super.getSelection();
  }

  public Controller getController() {
    return explorer != null ? explorer.getController() : null;
  }

  public ContextMenu getContextMenu() {
    return explorer != null ? explorer.getContextMenu() : super.getContextMenu();
  }

  public void setToolbarVisible(boolean visible) {
  }

  public int getDefaultVisibility(Layout layout) {
    return 1;
  }

  public int getType() {
    return 0;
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

  // ------------------------------------------------------------------ following the active view

  public void activeViewChanged(ActiveViewEvent event) {
    View view = event.getNewView();
    if (view == this)
      return;
    if (view != null && isViewSupported(view))
      pin(view);
    else if (view instanceof oracle.ide.editor.Editor || pinnedView != null && !isOpen(pinnedView))
      pin(null);
  }

  /** Told by the pinned view when its selection changes. */
  public void viewSelectionChanged(ViewSelectionEvent event) {
    if (event.getView() == pinnedView)
      refresh();
  }

  private void pin(View view) {
    if (view != pinnedView) {
      if (pinnedView != null)
        pinnedView.removeViewSelectionListener(this);
      pinnedView = view;
      if (view != null)
        view.addViewSelectionListener(this);
    }
    refresh();
  }

  private void refresh() {
    Context context = pinnedView != null ? pinnedView.getContext() : null;
    if (context != null) {
      Context copy = new Context(context);
      copy.setSelection(pinnedView.getSelection());
      _context = copy;
    } else {
      _context = new Context();
      _context.setView(this);
    }
    viewSelectionChanged(context);
    if (DockStation.getDockStation().isDocked(this))
      DockStation.getDockStation().updateTitle(this);
  }

  private static boolean isOpen(View view) {
    return !(view instanceof oracle.ide.editor.Editor)
      || oracle.ide.editor.EditorManager.getEditorManager().getEditors().contains(view);
  }

  // ------------------------------------------------------------------ hooks

  protected String getDefaultHelpTag() {
    return null;
  }

  /** The window's help topic: its default help tag. */
  public HelpInfo getHelpInfo() {
    return getDefaultHelpTag() != null ? new HelpInfo(getDefaultHelpTag()) : null;
  }

  /** True for the views this window follows. */
  protected boolean isViewSupported(View view) {
    return false;
  }

  /** The pinned view's context changed (or null: no view); the subclass picks the explorer. */
  protected void viewSelectionChanged(Context context) {
  }

  protected boolean isSingleton() {
    return false;
  }

  protected void persistPinTarget() {
  }

  protected void restorePinTarget() {
  }

  protected void objectClosed(UpdateMessage message) {
  }

  protected void objectRenamed(UpdateMessage message) {
  }

  /** From the observed node: closed and renamed messages go to their hooks. */
  public void update(Object observed, UpdateMessage message) {
    if (message == null)
      return;
    switch (message.getMessageID()) {
      case UpdateMessage.OBJECT_CLOSED:
        objectClosed(message);
        break;
      case UpdateMessage.OBJECT_RENAMED:
      case UpdateMessage.CHILD_RENAMED:
        objectRenamed(message);
        break;
      default:
        break;
    }
  }
}
