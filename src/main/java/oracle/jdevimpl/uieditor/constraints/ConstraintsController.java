package oracle.jdevimpl.uieditor.constraints;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.docking.DockStation;
import oracle.ide.layout.ViewId;

/**
 * This is the Controller for the ConstraintsWindow. 
 */
public final class ConstraintsController implements Controller
{
  /**
   * Both are created or found lazily. CONSTRAINTS keeps the window found on first use.
   */
  private static ConstraintsController INSTANCE = null;
  private static ConstraintsWindow CONSTRAINTS = null;
  
  public synchronized static ConstraintsController getInstance()
  {
    if (INSTANCE == null)
    {
      INSTANCE = new ConstraintsController();
    }
    return INSTANCE;
  }
  
  /**
   * @see oracle.ide.controller.Controller#update(oracle.ide.controller.IdeAction, oracle.ide.Context)
   */
  public boolean update(IdeAction ideAction, Context ideContext)
  {
    int cmdId = ideAction.getCommandId();
    
    // This command is always enabled. Returning false leaves other commands to other controllers.
    if (cmdId==ConstraintsWindow.CONSTRAINTS_CMD_ID)
    {
      ideAction.setEnabled(true);
      return true;
    }
    return false;
  }
  
  /**
   * @see oracle.ide.controller.Controller#handleEvent(oracle.ide.controller.IdeAction, oracle.ide.Context)
   */
  public boolean handleEvent(IdeAction ideAction, Context ideContext)
  {
    if (ideAction == null) 
    {
      return false;
    }
    
    int id = ideAction.getCommandId();
    
    if (id == ConstraintsWindow.CONSTRAINTS_CMD_ID)
    {
      DockStation dockStation = DockStation.getDockStation();
      // Identify the dockable by its view id.
      ViewId viewId = new ViewId(ConstraintsWindow.CONSTRAINTS_WINDOW_ID);

      // If the dockable is not in the dockstation, get it and set the context
      if (CONSTRAINTS == null)
      {
        // First look for the window already in the dock station.
        CONSTRAINTS = (ConstraintsWindow)dockStation.getDockable(viewId);
      }
      
      // Otherwise have the station find or create it, and give it the current context. The result
      // is assumed non-null.
      if (CONSTRAINTS == null)
      {
        CONSTRAINTS = (ConstraintsWindow)dockStation.findDockable(viewId);
        CONSTRAINTS.setContext(ideContext);
      }
      
      CONSTRAINTS.show();
      
      // Activate the tab that contains the dockable
      DockStation.getDockStation().activateDockable(CONSTRAINTS);
      return true;
    }
    
    return false;
  }
  
  private ConstraintsController()
  {
  }
}
