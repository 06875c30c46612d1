package oracle.jdevimpl.uieditor.menucanvas;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

/**
 * Something that holds items in the menu designer: the designer panel itself, the menu bar, a popup
 * or an item with a sub popup. Requests an item cannot handle go up the chain of containers to the
 * MenuDesigner, which owns the selection and the link to the component model.
 */
interface MenuDesignerContainer
{
  /** Adds a component (a popup, the bar) to the designer panel. */
  void addComponent(Component component);

  /**
   * Undoes addComponent.
   */
  void removeComponent(Component component);

  boolean isReadOnly();

  /** Makes the item the selected one; setFocus also gives it the keyboard focus. */
  void select(Item item, boolean setFocus);

  Item getSelectedItem();

  /** Records which designer object shows the node. */
  void register(Object item, MenuNode node);

  /**
   * parent is the item the popup belongs to; container receives the requests of the new popup.
   */
  Popup createEditPopupMenu(Item parent, MenuDesignerContainer container);

  /**
   * parent is the owning item; container receives the requests of the new item.
   */
  Item createEditMenuItem(Item parent, MenuDesignerContainer container);

  /**
   * The same as createEditMenuItem, but for a separator.
   */
  Item createEditMenuItemSeperator(Item parent, MenuDesignerContainer container);

  /** Moves source ahead of destination (last when destination is null); notify sends the edit on. */
  void moveItem(Item source, Item destination, boolean notify);

  /** The item under the point, designer coordinates, asked from the top. */
  Item hitTest(int x, int y);

  /** The item of this container or its open popups under the point. */
  Item itemAt(int x, int y);

  /** The in-place editor placed over the item. */
  JTextField getTextField(EditMenuItem item);

  int messageBox(String title, String text, int type);

  /**
   * Shows the designer's context menu for the mouse event.
   */
  void showContextMenu(MouseEvent event);

  /** The item ended an edit of its label. */
  void endEdit(Item item);

  /** Takes the item out; setFocus selects the next item and gives it the focus. */
  void deleteItem(Item item, boolean setFocus);

  void goLeft();

  void goUp();

  void goRight();

  void goDown(boolean wrap);

  boolean isDeletable(Item item);

  /** The component changed its size. */
  void calcSize(Component component);

  /** Inserts a new item ahead of the item. */
  void insertItem(Item item);

  /** Inserts a separator ahead of the item. */
  void insertSeperator(Item item);

  /** The item's sub popup is removed. */
  void deletePopup(Item item);

  /** Passes an edit on towards the MenuDesigner. */
  void notify(MenuEvent event);
}
