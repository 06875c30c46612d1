package oracle.jdevimpl.uieditor.menucanvas;

/**
 * Event for an item made checkable or plain again; checked is the new state.
 */
final class CheckedChanged
  extends MenuItemEvent
{
  /**
   * True when the item became checkable, and false when it became plain.
   */
  boolean checked;

  CheckedChanged(Item item, boolean checked)
  {
    super(item);
    this.checked = checked;
  }

  @Override
  public String toString()
  {
    return getID() + " " + getType() + " CHECKED changed -> " + checked;
  }
}
