/*
 * Operations a popup offers beyond PersistentItem: hiding all, deleting an item, and linking to a
 * MenuNode.
 */
package oracle.jdevimpl.uieditor.menucanvas;

interface Popup extends PersistentItem {
    @Override
    void move(int x, int y);
    @Override
    void setVisible(boolean state);
    void hideAll(boolean all);

    @Override
    void insertBlank();
    void deletePopup(Item item);
    @Override
    void setPositions();

    void setMenuNode(MenuNode node);
    MenuNode getMenuNode();
}
