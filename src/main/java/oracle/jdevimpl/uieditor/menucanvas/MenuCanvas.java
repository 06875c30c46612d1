/*
 * Provides the menu-designer canvas of the UI editor. A static initializer registers five command
 * actions with the model factory for MenuDesignerModel: insert item, insert submenu, insert
 * separator, toggle checked and toggle enabled. The canvas builds its MenuDesigner panel once a
 * context with an editor is set, forwards selection changes and the model root to that panel, and
 * loads its toolbar lazily from a manifest. Just before a context menu for its own editor shows,
 * it adds the shared menu items that suit the selected item. MenuController, returned by
 * getController, carries out and enables those commands.
 */
package oracle.jdevimpl.uieditor.menucanvas;

import java.awt.Component;

import javax.swing.JMenuItem;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.help.HelpInfo;
import oracle.ide.view.View;
import oracle.ide.view.ViewSelectionEvent;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.cmt.CmtModel;
import oracle.jdeveloper.uieditor.AbstractCanvas;
import oracle.jdeveloper.uieditor.ModelFactory;
import oracle.jdeveloper.uieditor.UIManager;

public final class MenuCanvas extends AbstractCanvas
{  
  /**
   * Each command id is found or created under a fixed name. MenuController compares an action's
   * command id against these fields to decide which command it handles.
   */
  public static final
    int INSERT_ITEM_CMD_ID = Ide.findOrCreateCmdID("MenuCanvas.INSERT_ITEM_CMD_ID");
  public static final
    int INSERT_POPUP_CMD_ID = Ide.findOrCreateCmdID("MenuCanvas.INSERT_POPUP_CMD_ID");
  public static final
    int INSERT_SEPARATOR_CMD_ID = Ide.findOrCreateCmdID("MenuCanvas.INSERT_SEPARATOR_CMD_ID");
  public static final
    int TOGGLE_CHECKED_CMD_ID = Ide.findOrCreateCmdID("MenuCanvas.TOGGLE_CHECKED_CMD_ID");
  public static final
    int TOGGLE_ENABLED_CMD_ID = Ide.findOrCreateCmdID("MenuCanvas.TOGGLE_ENABLED_CMD_ID");
  
  // context menu items
  public static JMenuItem
    INSERT_ITEM_ITEM,
    INSERT_POPUP_ITEM,
    INSERT_SEPARATOR_ITEM,
    TOGGLE_CHECKED_ITEM,
    TOGGLE_ENABLED_ITEM;
  
  // actions for menuCanvas
  static IdeAction
    INSERT_ITEM_ACTION,
    INSERT_POPUP_ACTION,
    INSERT_SEPARATOR_ACTION,
    TOGGLE_CHECKED_ACTION,
    TOGGLE_ENABLED_ACTION;
  
  /**
   * Runs once, when the class loads. If any registration throws, the empty catch ends the block,
   * so the actions after the failing one stay null.
   */
  static
  {    
    ModelFactory factory = UIManager.getFactory(MenuDesignerModel.class);
    try
    {
      // create actions   
      INSERT_ITEM_ACTION = factory.registerAction(INSERT_ITEM_CMD_ID,
                                          Res.getString(Res.INSERT_ITEM),
                                          Res.getInteger(Res.INSERT_ITEM_MNEMONIC),
                                          Res.getIcon(Res.INSERT_ITEM_ICON),
                                          0,
                                          JDeveloperMenuConstants.WEIGHT_JAVA_UI_DESIGN_INSERT_MENU,
                                          Float.MAX_VALUE);
      INSERT_POPUP_ACTION = factory.registerAction(INSERT_POPUP_CMD_ID,
                                            Res.getString(Res.INSERT_SUBMENU),
                                            Res.getInteger(Res.INSERT_SUBMENU_MNEMONIC),
                                            Res.getIcon(Res.INSERT_SUBMENU_ICON),
                                            0,
                                            JDeveloperMenuConstants.WEIGHT_JAVA_UI_DESIGN_INSERT_SUBMENU,
                                            Float.MAX_VALUE);
      INSERT_SEPARATOR_ACTION = factory.registerAction(INSERT_SEPARATOR_CMD_ID,
                                            Res.getString(Res.INSERT_SEPARATOR),
                                            Res.getInteger(Res.INSERT_SEPARATOR_MNEMONIC),
                                            Res.getIcon(Res.INSERT_SEPARATOR_ICON),
                                            0,
                                            JDeveloperMenuConstants.WEIGHT_JAVA_UI_DESIGN_INSERT_SEPARATOR,
                                            Float.MAX_VALUE);
      TOGGLE_CHECKED_ACTION = factory.registerAction(TOGGLE_CHECKED_CMD_ID,
                                            Res.getString(Res.CHECKABLE),
                                            Res.getInteger(Res.CHECKABLE_MNEMONIC),
                                            Res.getIcon(Res.CHECKABLE_ICON),
                                            0,
                                            JDeveloperMenuConstants.WEIGHT_JAVA_UI_DESIGN_CHECKABLE,
                                            Float.MAX_VALUE);
      // The two toggle actions carry a "Check" value of TRUE. MenuController.update keeps their
      // "State" value in step with the selected item.
      TOGGLE_CHECKED_ACTION.putValue("Check", Boolean.TRUE);
      TOGGLE_ENABLED_ACTION = factory.registerAction(TOGGLE_ENABLED_CMD_ID,
                                            Res.getString(Res.ENABLED),
                                            Res.getInteger(Res.ENABLED_MNEMONIC),
                                            Res.getIcon(Res.ENABLED_ICON),
                                            0,
                                            JDeveloperMenuConstants.WEIGHT_JAVA_UI_DESIGN_ENABLED,
                                            Float.MAX_VALUE);
      TOGGLE_ENABLED_ACTION.putValue("Check", Boolean.TRUE);
    }
    catch (Exception ex){}
  }
  
  /**
   * Manifest id that getToolbar passes to loadManifestToolbar.
   */
  private static final String TOOLBAR_ID = "MenuCanvas.Toolbar";
  
  // root panel for MenuDesigner
  private MenuDesigner gui;
  
  // root toolbar for MenuCanvas in editor.
  private Toolbar toolbar = null;
  
  @Override
  public void setContext(Context c)
  {
    // The superclass runs first so the inherited editor field is set before it is tested below.
    super.setContext(c);
    
    // create the GUI
    if ((gui == null) && (editor != null))
    {
      // The panel is built only once, and only when an editor exists. Until then gui stays null,
      // which is why the other methods check it.
      gui = new MenuDesigner(this);
    }
  }

  public HelpInfo getHelpInfo()
  {
    // The help topic id is fixed, and the current context is attached to the HelpInfo on every
    // call.
    HelpInfo info = new HelpInfo("f1_ideuieditormenu_html");
    info.setContext(getContext());
    return info;
  }
  
  public Controller getController()
  {
    return MenuController.getInstance();
  }
  
  @Override
  public void viewSelectionChanged(ViewSelectionEvent event)
  {
    if (gui != null)
    {
      // The selection reaches the panel before the superclass sees the event.
      gui.changeSelection(event.getSelection());
      
      // refresh the toolbar actions when another view was last active
      if (Ide.getMainWindow().getLastActiveView() != getUIEditor())
      {       
        Context c = getContext();
        
        if (c != null)
        {
          View view = c.getView();
          
          if (view != null)
          {
            updateToolbarActions(view.getToolbar());
          }
        }
      }
    }
    
    super.viewSelectionChanged(event);
  }

  public void setModel(CmtModel model)
  {
    if (gui != null)
    {
      // A null model clears the panel's target instead of failing.
      gui.setTarget(model != null ? model.getRoot() : null);
    }
  }

  public CmtModel getModel()
  {
    // Reads the model back from the panel, so it is null before setContext has created the GUI.
    return gui != null ? gui.getModel() : null;
  }

  public Component getGUI()
  {
    return gui;
  }
  
  /**
   * Synchronized so that concurrent first calls build a single toolbar. While the editor is null
   * it returns null, and a later call tries again.
   */
  public synchronized Toolbar getToolbar()
  {
    if ((toolbar == null) && (editor != null))
    {
      toolbar = new Toolbar();
      loadManifestToolbar(TOOLBAR_ID, toolbar, editor);
    }
    return toolbar;
  }
  
  @Override
  public void menuWillShow(ContextMenu cMenu)
  {
    Context context = cMenu.getContext();
    View view = context != null ? context.getView() : null;
    
    // Menus raised for any other view, or with no context, are left untouched.
    if (view != editor)
    {
      return;
    }
    
    Item item = gui.getSelectedItem();

    if (item != null)
    {
      // create menuitems
      if (INSERT_ITEM_ITEM == null)
      {
        INSERT_ITEM_ITEM = cMenu.createMenuItem(
                                  INSERT_ITEM_ACTION,
                                  JDeveloperMenuConstants.WEIGHT_JAVA_UI_DESIGN_INSERT_MENU);
        INSERT_SEPARATOR_ITEM = cMenu.createMenuItem(
                                  INSERT_SEPARATOR_ACTION,
                                  JDeveloperMenuConstants.WEIGHT_JAVA_UI_DESIGN_INSERT_SEPARATOR);
        INSERT_POPUP_ITEM = cMenu.createMenuItem(
                                  INSERT_POPUP_ACTION,
                                  JDeveloperMenuConstants.WEIGHT_JAVA_UI_DESIGN_INSERT_SUBMENU);
        
        TOGGLE_CHECKED_ITEM = cMenu.createMenuItem(
                                  TOGGLE_CHECKED_ACTION,
                                  JDeveloperMenuConstants.WEIGHT_JAVA_UI_DESIGN_CHECKABLE);
        
        TOGGLE_ENABLED_ITEM = cMenu.createMenuItem(
                                  TOGGLE_ENABLED_ACTION,
                                  JDeveloperMenuConstants.WEIGHT_JAVA_UI_DESIGN_ENABLED);
      }
      
      // The two toggle items get a weight 0.001 above the section value that the insert items are
      // added with.
      float weight = JDeveloperMenuConstants.SECTION_DYNAMIC_CTXT_MENU + 0.001f;
      
      // Insert item is offered for every selection, top-level included. MenuController relabels it
      // as insert menu for top-level items.
      cMenu.add(INSERT_ITEM_ITEM, JDeveloperMenuConstants.SECTION_DYNAMIC_CTXT_MENU);
      
      // Resulting menus: a top-level item gets only insert item. A separator or blank item gets
      // insert item and insert separator. A plain item with no submenu gets all five. An item that
      // already has a submenu gets both inserts plus toggle enabled. These match the enabling
      // rules in MenuController.update.
      if (!item.isToplevel())
      {
        cMenu.add(INSERT_SEPARATOR_ITEM, JDeveloperMenuConstants.SECTION_DYNAMIC_CTXT_MENU);

        
        // don't allow insert submenu under a separator or a blank item
        if (!(item instanceof EditMenuItemSeperator) && !item.isBlank())
        {
          if (item.getPopup() == null)
          {
            cMenu.add(INSERT_POPUP_ITEM, JDeveloperMenuConstants.SECTION_DYNAMIC_CTXT_MENU); 
            cMenu.add(TOGGLE_CHECKED_ITEM, weight);
          }
          
          cMenu.add(TOGGLE_ENABLED_ITEM, weight);
        }
      }
    }
  }
}
