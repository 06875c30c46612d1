// Stand-in for the IDE's property inspector: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.inspector;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.docking.DockableView;

/**
 * Holds the property inspector window and the View &gt; Property Inspector action.
 * {@code getInspectorManager().getGUI()} is the inspector's component; {@code getLastView()} is the
 * window as a DockableView (for DockStation.dock).
 */
public class InspectorManager
{
  private static InspectorManager instance;

  private InspectorWindow window;
  private IdeAction showAction;

  protected InspectorManager()
  {
  }

  public static synchronized InspectorManager getInspectorManager()
  {
    if (instance == null)
      instance = new InspectorManager();
    return instance;
  }

  /** The inspector window (created on first use). */
  public synchronized DockableView getLastView()
  {
    if (window == null)
      window = new InspectorWindow();
    return window;
  }

  /** The inspector's component. */
  public JComponent getGUI()
  {
    return ((InspectorWindow)getLastView()).getComponent();
  }

  /** Shows the inspector window. */
  public synchronized IdeAction getShowAction()
  {
    if (showAction == null)
    {
      final int id = Ide.findOrCreateCmdID("Inspector.SHOW_INSPECTOR");
      showAction = IdeAction.get(id, null, "Property Inspector",
                                 IdeMainWindow.ACTION_CATEGORY_VIEW,
                                 Integer.valueOf('I'), null, -1, null, true);
      showAction.putValue(Action.ACCELERATOR_KEY,
                          KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_DOWN_MASK |
                                                                KeyEvent.SHIFT_DOWN_MASK));
      showAction.addController(new Controller()
      {
        public boolean handleEvent(IdeAction action, Context context)
        {
          if (action.getCommandId() != id)
            return false;
          getLastView().show();
          return true;
        }

        public boolean update(IdeAction action, Context context)
        {
          if (action.getCommandId() != id)
            return false;
          action.setEnabled(true);
          return true;
        }
      });
    }
    return showAction;
  }
}
