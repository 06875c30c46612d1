package oracle.jdevimpl.uieditor.menucanvas;

/**
 * Event for an item dragged to another place: its node src goes into dstParent ahead of aheadOf,
 * or last when aheadOf is null.
 */
final class MoveItem
  extends MenuItemEvent
{
  /**
   * src is the node the item had when the event was made; the item holds a different node once the
   * move is done.
   */
  MenuNode src;
  MenuNode dstParent;
  MenuNode aheadOf;

  MoveItem(Item item, MenuNode dstParent, MenuNode aheadOf)
  {
    super(item);
    // The node is taken now: the item is given the node the move yields afterwards.
    this.src = item.getMenuNode();
    this.dstParent = dstParent;
    this.aheadOf = aheadOf;
  }

  @Override
  public String toString()
  {
    // Shows only the item's ID and type, not where it went.
    return getID() + " " + getType() + " MOVED";
  }
}
