/*
 * A creation event for a menu item with no popup attached.
 */
package oracle.jdevimpl.uieditor.menucanvas;

final class NewMenu extends MenuItemEvent {
    NewMenu(Item item) {
        super(item);
    }

    @Override
    public String toString() {
        return getID()+" "+getType()+" NEW";
    }
}
