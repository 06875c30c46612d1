/*
 * Declares one entry of a menu bar or popup: its Swing component and geometry, an optional sub
 * popup, label and state, owning container and the MenuNode it stands for.
 */
package oracle.jdevimpl.uieditor.menucanvas;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

interface Item
  extends PersistentItem
{
  // the selection has been changed inside a popup or bar
  void setSelected (boolean f, Item currentItem, boolean hasFocus);
  Component getComponent ();
  Rectangle getBounds ();
  void reshape (int x, int y, int w, int h);
  void move (int x, int y);
  void repaint (int x, int y, int w, int h);
  void setVisible (boolean b);
  Dimension getPreferredSize ();
  /**
   * EditPopupMenu.construct passes false here and then builds the returned popup through getPopup.
   */
  Popup addPopup (boolean notify);
  void openPopup (boolean focus);
  Popup getPopup ();
  void  setLabel (String value);
  boolean isChecked ();
  boolean isItemEnabled ();
  String getLabel ();
  void moveItem (Item from, Item to, boolean notify);
  boolean isToplevel ();
  void deletePopup (Item menuItem);
  void removePopup ();
  boolean isBlank ();
  MenuDesignerContainer getContainer ();
  void setMenuNode (MenuNode node);
  MenuNode getMenuNode ();
}
