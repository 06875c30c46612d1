package oracle.jdevimpl.uieditor.menucanvas;

/**
 * The outermost container of the menu designer, with the commands it runs on its current item.
 */
interface MenuDesignerCommands
  extends MenuDesignerContainer
{
  /** Shows a new empty popup as the designer's root and returns it. */
  PersistentItem newPopup();

  void toggleEnable();

  void toggleCheck();

  /**
   * These forms act on the current item; the container's forms take the item as an argument.
   */
  void insertItem();

  void insertSeperator();

  void addPopup();

  void deleteItem();
}
