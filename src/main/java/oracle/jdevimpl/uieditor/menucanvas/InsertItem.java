package oracle.jdevimpl.uieditor.menucanvas;

/**
 * Event for a new item, the event's item, inserted into the popup parent ahead of the item aheadOf.
 */
class InsertItem
  extends MenuItemEvent
{
  Popup parent;
  Item aheadOf;

  InsertItem(Popup parent, Item item, Item aheadOf)
  {
    super(item);
    this.parent = parent;
    this.aheadOf = aheadOf;
  }

  @Override
  public String toString()
  {
    // Only the ID and type are printed; the parent and the position are left out.
    return getID() + " " + getType() + " INSERTED";
  }
}
