/*
 * A creation event like NewItem whose text reports a popup being created.
 */
package oracle.jdevimpl.uieditor.menucanvas;

final class NewPopup extends NewItem {
    public NewPopup(Popup menu,Item item) {
        super(menu,item);
    }

    @Override
    public String toString() {
        return getID()+" "+getType()+" CREATE POPUP";
    }
}
