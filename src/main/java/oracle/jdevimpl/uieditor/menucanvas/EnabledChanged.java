/*
 * Menu item event whose text reports the item's current enabled state after the event's ID and
 * type.
 */
package oracle.jdevimpl.uieditor.menucanvas;

final
class EnabledChanged
  extends MenuItemEvent
{
  EnabledChanged (Item item)
  {
    super( item );
  }

  public
  String toString ()
  {
    return getID() + " " + getType() + " ENABLED changed -> " + item.isItemEnabled();
  }
}
