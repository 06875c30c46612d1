package oracle.jdevimpl.uieditor.menucanvas;

/**
 * Event for a new label typed into an item that already has a node.
 */
final class TextChanged
  extends MenuItemEvent
{
  TextChanged(Item item)
  {
    super(item);
  }

  @Override
  public String toString()
  {
    // Reads the item's label when this is printed, so it shows the current label, not the one at
    // event time.
    return getID() + " " + getType() + " TEXT changed -> " + item.getLabel();
  }
}
