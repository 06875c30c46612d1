/*
 * Singleton controller that carries out and enables the five menu-designer commands whose ids
 * MenuCanvas declares. Both handleEvent and update find the selected item by walking from the
 * context's view to the active UI-editor canvas and its MenuDesigner panel. handleEvent calls the
 * matching edit operation on that item, and update sets the enabled flag, the label and mnemonic,
 * and the "State" value of the toggle actions. Both return true for any of the five ids, whether
 * or not an item is selected, and false for any other command.
 */
package oracle.jdevimpl.uieditor.menucanvas;

import java.awt.Component;

import oracle.ide.Context;
import oracle.ide.controller.IdeAction;
import oracle.ide.view.View;
import oracle.jdeveloper.uieditor.AbstractCanvasController;
import oracle.jdeveloper.uieditor.ModelFactory;
import oracle.jdeveloper.uieditor.UIEditor;
import oracle.jdeveloper.uieditor.UIEditorCanvas;
import oracle.jdeveloper.uieditor.UIManager;

/**
 * MenuController. Handles and updates the menu designer actions.
 */
final class MenuController extends AbstractCanvasController
{
  /**
   * Created lazily by the synchronized getInstance, so every canvas shares one controller.
   */
  private static MenuController INSTANCE;

  /**
   * Labels and mnemonics are read once at class load. update switches the insert-item action
   * between the item and menu pair.
   */
  private static final String INSERT_ITEM_NAME = Res.getString(Res.INSERT_ITEM);
  private static final String INSERT_MENU_NAME = Res.getString(Res.INSERT_MENU);

  private static final
    Integer INSERT_ITEM_MNEMONIC = Res.getInteger(Res.INSERT_ITEM_MNEMONIC);
  private static final
    Integer INSERT_MENU_MNEMONIC = Res.getInteger(Res.INSERT_MENU_MNEMONIC);
  
  private MenuController()
  {
  }
  
  static synchronized MenuController getInstance()
  {
    if (INSTANCE == null)
    {
      INSTANCE = new MenuController();
    }
    
    return INSTANCE;
  }
  
  protected ModelFactory getModelFactory()
  {
    // The same factory MenuCanvas registers its actions with.
    return UIManager.getFactory(MenuDesignerModel.class);
  }

  public boolean handleEvent(IdeAction action, Context context)
  {
    // A null action becomes -1 instead of being dereferenced.
    int id = (action != null) ? action.getCommandId() : -1;
    
    if (id == MenuCanvas.INSERT_ITEM_CMD_ID)
    {
      try
      {
        // An exception from the lookup or the edit operation is printed, and the command still
        // counts as handled.
        EditMenuItem item = getItem(context);
        
        if (item != null)
        {
          item.insertItem();
        }
      }
      catch (Exception e){ e.printStackTrace(); }
      
      // Returns true even when nothing is selected, so the id is treated as handled either way.
      return true;
    }
    else if (id == MenuCanvas.INSERT_SEPARATOR_CMD_ID)
    {
      try
      {
        EditMenuItem item = getItem(context);
        
        if (item != null)
        {
          item.insertSeperator();
        }
      }
      catch (Exception e){ e.printStackTrace(); }
      
      return true;
    }
    else if (id == MenuCanvas.INSERT_POPUP_CMD_ID)
    {
      try
      {
        EditMenuItem item = getItem(context);
        
        if (item != null)
        {
          item.insertPopup();
        }
      }
      catch (Exception e){ e.printStackTrace(); }
      
      return true;
    }
    else if (id == MenuCanvas.TOGGLE_CHECKED_CMD_ID)
    {
      try
      {
        EditMenuItem item = getItem(context);
        
        if (item != null)
        {
          item.toggleCheck();
        }
      }
      catch (Exception e){ e.printStackTrace(); }
      
      return true;
    }
    else if (id == MenuCanvas.TOGGLE_ENABLED_CMD_ID)
    {
      try
      {
        EditMenuItem item = getItem(context);
        
        if (item != null)
        {
          item.toggleEnable();
        }
      }
      catch (Exception e){ e.printStackTrace(); }
      
      return true;
    }
    
    return false;
  }
  
  public boolean update(IdeAction action, Context context)
  {
    int id = (action != null) ? action.getCommandId() : -1;
    
    if (id == MenuCanvas.INSERT_ITEM_CMD_ID)
    {
      Item item = getItem(context);
      
      if (item != null)
      {
        // For example, when a top-level entry is selected the action shows INSERT_MENU_NAME and
        // its mnemonic. Any deeper item restores the item label.
        if (item.isToplevel())
        {
          action.putValue(IdeAction.NAME, INSERT_MENU_NAME);
          action.putValue(IdeAction.MNEMONIC_KEY, INSERT_MENU_MNEMONIC);
        }
        else
        {
          action.putValue(IdeAction.NAME, INSERT_ITEM_NAME);
          action.putValue(IdeAction.MNEMONIC_KEY, INSERT_ITEM_MNEMONIC);
        }
        action.setEnabled(true);
      }
      else
      {
        action.setEnabled(false);
      }
      
      return true;
    }
    else if (id == MenuCanvas.INSERT_SEPARATOR_CMD_ID)
    {
      Item item = getItem(context);
      
      if (item != null)
      {
        // Separators can be inserted only below the top level.
        action.setEnabled(!item.isToplevel());
      }
      else
      {
        action.setEnabled(false);
      }
      
      return true;
    }
    else if (id == MenuCanvas.INSERT_POPUP_CMD_ID)
    {
      Item item = getItem(context);
      
      if (item != null)
      {        
        // Same conditions under which MenuCanvas adds the insert-submenu item: not top-level, not
        // a separator, not blank, and no submenu yet.
        action.setEnabled(!item.isToplevel() &&
                          !(item instanceof EditMenuItemSeperator) &&
                          !item.isBlank()  &&
                          (item.getPopup() == null));
      }
      else
      {
        action.setEnabled(false);
      }
      
      return true;
    }
    else if (id == MenuCanvas.TOGGLE_CHECKED_CMD_ID)
    {
      Item item = getItem(context);
      boolean state;
      
      if (item != null)
      {        
        action.setEnabled(!item.isToplevel() &&
                          !(item instanceof EditMenuItemSeperator) &&
                          !item.isBlank()  &&
                          (item.getPopup() == null));
        
          // The state is read after setEnabled, so a disabled action always reports unchecked
          // whatever the item holds.
          state = action.isEnabled() ? item.isChecked() : false;        
          action.putValue("State", state ? Boolean.TRUE : Boolean.FALSE);            
      }
      else
      {
        action.setEnabled(false);
        action.putValue("State", Boolean.FALSE);
      }
      
      return true;
    }
    else if (id == MenuCanvas.TOGGLE_ENABLED_CMD_ID)
    {
      Item item = getItem(context);
      boolean state;
      
      if (item != null)
      {        
        // Unlike toggle checked, this stays enabled for items that already have a submenu.
        action.setEnabled(!item.isToplevel() &&
                          !(item instanceof EditMenuItemSeperator) &&
                          !item.isBlank());
        
        state = action.isEnabled() ? item.isItemEnabled() : false;        
        action.putValue("State", state ? Boolean.TRUE : Boolean.FALSE);            
      }
      else
      {
        action.setEnabled(false);
        action.putValue("State", Boolean.FALSE);
      }
      
      return true;
    }
    
    return false;
  }
  
  /**
   * Every step is null-checked. The result is null when there is no context, the view is not a
   * UIEditor, there is no active canvas, or its GUI is not a MenuDesigner. Otherwise the panel's
   * selected Item is cast to EditMenuItem.
   */
  private static EditMenuItem getItem(Context context)
  {
    View view = (context != null) ? context.getView() : null;
    UIEditor editor = (view instanceof UIEditor) ? (UIEditor)view : null;
    UIEditorCanvas canvas = (editor != null) ? editor.getActiveCanvas() : null;
    Component gui = (canvas != null) ? canvas.getGUI() : null;
  
    return (gui instanceof MenuDesigner) ? (EditMenuItem)((MenuDesigner)gui).getSelectedItem() : null;
  }
 
}
