package oracle.jdevimpl.uieditor.menucanvas;

/**
 * Event for an item that got a submenu: its node, component, is to become a menu.
 */
final class ConvertToMenu
  extends MenuItemEvent
{
  /**
   * The node to convert. It is passed with the item rather than read from it.
   */
  MenuNode component;

  ConvertToMenu(Item item, MenuNode component)
  {
    super(item);
    this.component = component;
  }

  @Override
  public String toString()
  {
    return getID() + " " + getType() + " CONVERT to menu";
  }
}
