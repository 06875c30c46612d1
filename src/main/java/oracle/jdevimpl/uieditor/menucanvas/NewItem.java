/*
 * A creation event for an item that also records the popup it was created in.
 */
package oracle.jdevimpl.uieditor.menucanvas;

class NewItem extends MenuItemEvent {
    Popup menu;

    NewItem(Popup menu,Item item) {
        super(item);
        this.menu = menu;
    }

    @Override
    public String toString() {
        return getID()+" "+getType()+" NEW";
    }
}
