package oracle.jdevimpl.uieditor.menucanvas;

/**
 * Event for a menu that lost its submenu: its node, component, is to become a plain item.
 */
final class ConvertToMenuItem
  extends MenuItemEvent
{
  /**
   * The node to convert. It is passed with the item rather than read from it.
   */
  MenuNode component;

  ConvertToMenuItem(Item item, MenuNode component)
  {
    super(item);
    this.component = component;
  }

  @Override
  public String toString()
  {
    return getID() + " " + getType() + " CONVERT to menu item";
  }
}
