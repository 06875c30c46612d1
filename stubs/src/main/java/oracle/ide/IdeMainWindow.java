// Stand-in for the IDE's main window: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.DockingParam;
import oracle.ide.help.HelpSystem;
import oracle.ide.view.ActiveViewEvent;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.View;
import oracle.ide.view.ViewSelectionEvent;
import oracle.ide.view.ViewSelectionListener;

/**
 * The main window: menu bar, editor tabs in the centre, dock slots west, east and south (the
 * message log sits in the south slot), and a status bar. It tracks the view that last had the
 * focus or a mouse press, and tells its active-view listeners when that changes.
 */
public class IdeMainWindow extends JFrame {
  public static final String ACTION_CATEGORY_VIEW = "View";

  private final JLabel statusBar = new JLabel(" ");
  private final JTabbedPane editorTabs = new JTabbedPane();
  private final JTabbedPane westSlot = new JTabbedPane();
  private final JTabbedPane eastSlot = new JTabbedPane();
  private final JTabbedPane southSlot = new JTabbedPane();
  private final JSplitPane westCentre;

  private final Map viewAreas = new HashMap();
  private final List activeViewListeners = new ArrayList();
  private View lastActiveView;
  private boolean installed;

  /** Keeps the buttons of the active view's toolbar current as the view's selection changes. */
  private final ViewSelectionListener toolbarUpdater = new ViewSelectionListener() {
    public void viewSelectionChanged(ViewSelectionEvent e) {
      SwingUtilities.invokeLater(toolbarUpdate);
    }
  };

  /** Runs after every listener has handled the selection change (a view may change its toolbar). */
  private final Runnable toolbarUpdate = new Runnable() {
    public void run() {
      Toolbar toolbar = lastActiveView != null ? lastActiveView.getToolbar() : null;
      if (toolbar == null)
        return;
      Context context = Context.newIdeContext();
      Action[] actions = toolbar.getActions();
      for (int i = 0; i < actions.length; i++)
        if (actions[i] instanceof IdeAction)
          ((IdeAction) actions[i]).updateAction(context);
    }
  };

  IdeMainWindow() {
    super("UI Designer");
    setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    setJMenuBar(Ide.getMenubar().getJMenuBar());

    southSlot.addTab("Messages", Ide.getLogPage().getGUI());

    westSlot.setPreferredSize(new Dimension(260, 400));
    eastSlot.setPreferredSize(new Dimension(340, 400));
    southSlot.setPreferredSize(new Dimension(600, 140));
    editorTabs.setPreferredSize(new Dimension(800, 600));

    JSplitPane centreEast = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, editorTabs, eastSlot);
    centreEast.setResizeWeight(1.0);
    westCentre = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, westSlot, centreEast);
    westCentre.setResizeWeight(0.0);
    JSplitPane top = new JSplitPane(JSplitPane.VERTICAL_SPLIT, westCentre, southSlot);
    top.setResizeWeight(1.0);

    statusBar.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(top, BorderLayout.CENTER);
    getContentPane().add(statusBar, BorderLayout.SOUTH);
    setSize(1400, 900);

    KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(
      "permanentFocusOwner", new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
          View view = findView((Component) e.getNewValue());
          if (view != null)
            setLastActiveView(view);
        }
      });
    Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
      public void eventDispatched(AWTEvent event) {
        if (event.getID() != MouseEvent.MOUSE_PRESSED)
          return;
        Component c = ((MouseEvent) event).getComponent();
        if (SwingUtilities.getAncestorOfClass(JPopupMenu.class, c) != null)
          return;
        View view = findView(c);
        if (view != null)
          setLastActiveView(view);
      }
    }, AWTEvent.MOUSE_EVENT_MASK);
    HelpSystem.getHelpSystem().bindHelpKey();
  }

  /** The first time the window is shown, the dockable factories install their windows. */
  public void setVisible(boolean visible) {
    if (visible && !installed) {
      installed = true;
      DockStation.getDockStation().install();
    }
    super.setVisible(visible);
  }

  /** Shows the component palette above the tabs of the west dock slot. */
  public void setPalette(Component palette) {
    JSplitPane west = new JSplitPane(JSplitPane.VERTICAL_SPLIT, palette, westSlot);
    west.setResizeWeight(0.5);
    westCentre.setLeftComponent(west);
  }

  public JLabel getStatusBar() {
    return statusBar;
  }

  /** The tabbed pane holding the editors. */
  public JTabbedPane getEditorTabs() {
    return editorTabs;
  }

  /** The tabbed pane of a dock slot: DockingParam.WEST, EAST or SOUTH. */
  public JTabbedPane getDockSlot(int position) {
    switch (position) {
      case DockingParam.WEST:
        return westSlot;
      case DockingParam.SOUTH:
        return southSlot;
      default:
        return eastSlot;
    }
  }

  /** Makes focus and mouse presses inside area count as activity of view. */
  public void registerView(View view, Component area) {
    synchronized (viewAreas) {
      viewAreas.put(area, view);
    }
  }

  public void unregisterView(View view) {
    synchronized (viewAreas) {
      viewAreas.values().removeIf(v -> v == view);
    }
    if (lastActiveView == view)
      setLastActiveView(null);
  }

  /** The registered view whose area contains the component, innermost first. */
  public View findView(Component c) {
    synchronized (viewAreas) {
      for (; c != null; c = c.getParent()) {
        View view = (View) viewAreas.get(c);
        if (view != null)
          return view;
      }
    }
    return null;
  }

  public View getLastActiveView() {
    return lastActiveView;
  }

  /** Records the active view and tells the listeners when it changed. */
  public void setLastActiveView(View view) {
    View old = lastActiveView;
    if (old == view)
      return;
    lastActiveView = view;
    if (old != null)
      old.removeViewSelectionListener(toolbarUpdater);
    if (view != null)
      view.addViewSelectionListener(toolbarUpdater);
    ActiveViewEvent event = new ActiveViewEvent(this, old, view);
    Object[] listeners;
    synchronized (activeViewListeners) {
      listeners = activeViewListeners.toArray();
    }
    for (int i = 0; i < listeners.length; i++)
      ((ActiveViewListener) listeners[i]).activeViewChanged(event);
  }

  public void addActiveViewListener(ActiveViewListener listener) {
    synchronized (activeViewListeners) {
      activeViewListeners.add(listener);
    }
  }

  public void removeActiveViewListener(ActiveViewListener listener) {
    synchronized (activeViewListeners) {
      activeViewListeners.remove(listener);
    }
  }
}
