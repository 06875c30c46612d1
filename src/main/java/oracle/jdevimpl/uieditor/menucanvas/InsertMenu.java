/*
 * Menu bar event carrying a menu item and the item it is placed ahead of, in package-visible
 * fields.
 */
package oracle.jdevimpl.uieditor.menucanvas;

final
class InsertMenu
  extends MenuBarEvent
{
  EditMenuItem  menuItem;
  EditMenuItem  aheadOf;

  public
  InsertMenu (EditMenuBar menuBar,
              EditMenuItem menuItem,
              EditMenuItem aheadOf)
  {
    super( menuBar );
    this.menuItem = menuItem;
    this.aheadOf  = aheadOf;
  }
}
