/*
 * Wires the constraints window into the IDE as an add-in and dockable factory. `initialize`
 * registers this factory under the window's ID, builds the shared action from the bundle's label,
 * mnemonic and icon, attaches `ConstraintsController` to it, adds a menu item to the Java submenu
 * and registers an accelerator file. `install` docks the singleton window, relative to the
 * inspector's last view when there is one, otherwise at a fixed position. `getDockable` and
 * `getAction` serve what `initialize` set up.
 */
package oracle.jdevimpl.uieditor.constraints;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import oracle.ide.Addin;
import oracle.ide.AddinManager;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.Menubar;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableFactory;
import oracle.ide.docking.DockableView;
import oracle.ide.docking.DockingParam;
import oracle.ide.inspector.InspectorManager;
import oracle.ide.keyboard.KeyStrokeContextRegistry;
import oracle.ide.layout.ViewId;
import oracle.jdeveloper.controller.JDeveloperMenus;

public class ConstraintsDockableFactory implements Addin, DockableFactory
{
  /**
   * Static and assigned only by `initialize`; `getAction` returns null until then.
   */
  private static IdeAction CONSTRAINTS_ACTION;

  public void initialize()
  {
    // Register this addin as the dockablefactory for the Constraints window.
    DockStation.getDockStation().registerDockableFactory(
      ConstraintsWindow.CONSTRAINTS_WINDOW_ID,
      this);

    // The command object is looked up by the same command ID the controller checks in `update` and
    // `handleEvent`.
    CONSTRAINTS_ACTION = IdeAction.get(ConstraintsWindow.CONSTRAINTS_CMD_ID,
      AddinManager.getAddinManager().getCommand(ConstraintsWindow.CONSTRAINTS_CMD_ID, null),
      ConstraintsArb.getString(ConstraintsArb.CONSTRAINTS),
      IdeMainWindow.ACTION_CATEGORY_VIEW,
      ConstraintsArb.getInteger(ConstraintsArb.MNEMONIC),
      ConstraintsArb.getInstance(),
      ConstraintsArb.ICON,
      null,
      true);

    // Register menu action.
    CONSTRAINTS_ACTION.addController(ConstraintsController.getInstance());

    Menubar menubar = Ide.getMenubar();
    JMenu viewJavaSubmenu = JDeveloperMenus.findOrCreateJavaSubMenu();
    JMenuItem item = menubar.createMenuItem(CONSTRAINTS_ACTION);
    menubar.add(item, viewJavaSubmenu, 1.0f);
    
    KeyStrokeContextRegistry keyStrokeContextRegistry =Ide.getKeyStrokeContextRegistry();
    // The accelerator file is located through this class's own class loader.
    keyStrokeContextRegistry.addAcceleratorDefinitionFile(getClass().getClassLoader(), "oracle/jdevimpl/uieditor/constraints/accelerators.xml");
  }
  
  public void install()
  {
    ConstraintsWindow constraintsWindow = ConstraintsWindow.getInstance();
    // Get last Focused View inside dock station
    
    DockableView view = null;
    InspectorManager iMgr = InspectorManager.getInspectorManager();

    // `view` stays null when there is no inspector manager or it has no last view, and that
    // selects the fixed docking position below.
    if (iMgr != null)
    {
      view = iMgr.getLastView();
    }
    
    DockStation dockStation = DockStation.getDockStation();
    DockingParam dockingParam = new DockingParam();

    if (view != null)
    {
      // If there is a previous view inside the DockStation, position the Dockable
      // relative to the view.
      dockingParam.setPosition(view, 4);
    }
    else
    {
      // Otherwise, dock it at a fixed position.
      dockingParam.setPosition(1);
    }
    
    // Dock the Dockable into the dockstation.
    dockStation.dock(constraintsWindow, dockingParam);
  }
  
  /**
   * `viewId` is ignored; the singleton window is returned for any ID.
   */
  public Dockable getDockable(ViewId viewId)
  {
    return ConstraintsWindow.getInstance();
  }
  
  public IdeAction getAction()
  {
    return CONSTRAINTS_ACTION;
  }
}
