/*
 * Menu item event for a removed item; its text form is the item's ID, its type and the word
 * DELETED.
 */
package oracle.jdevimpl.uieditor.menucanvas;

final class DeleteItem
  extends MenuItemEvent
{
  DeleteItem(Item item)
  {
    super(item);
  }

  @Override
  public String toString()
  {
    return getID() + " " + getType() + " DELETED";
  }
}
