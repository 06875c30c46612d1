/*
 * Wraps an Item as a menu event whose ID and type come from that item.
 */
package oracle.jdevimpl.uieditor.menucanvas;

class MenuItemEvent implements MenuEvent{
    Item item;

    public MenuItemEvent(Item item) {
        this.item = item;
    }

    public String getID() {
        // Example: a hashCode of 255 gives the ID [ff].
        return "["+Integer.toHexString(item.hashCode())+"]";
    }

    public String getType() {
        return item.isToplevel() ? "MENU" : "MENUITEM";
    }

    public Item getItem() {
        return item;
    }
}
