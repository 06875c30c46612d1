package oracle.jdevimpl.uieditor.menucanvas;

import java.awt.Component;

/**
 * A piece of the menu designer's picture that stands for a node of the menu model: the menu bar,
 * a popup or an item. It is built from its node, can be copied and rebound to another container,
 * and is thrown away when the designer shows another menu.
 */
interface PersistentItem
{
  /**
   * Builds this piece, and its sub pieces, from the node and registers them with the container.
   */
  Item construct(MenuDesignerContainer container, MenuNode node);

  /**
   * Attaches this piece to a new parent and container; toplevel tells whether it sits on the menu
   * bar.
   */
  void bind(PersistentItem parent, MenuDesignerContainer container, boolean toplevel);

  /** An unbound copy, sub pieces included. */
  Object clone();

  /** The item this piece opens from, or null on the top level. */
  Item getParentItem();

  /**
   * The Swing component that draws this piece in the designer.
   */
  Component getComponent();

  /** Adds the trailing blank entry the user types a new item into, if there is none. */
  void insertBlank();

  /** Drops the blank entries here and below. */
  void removeBlankItems();

  /** Lays out the entries and places the open sub popups next to their items. */
  void setPositions();

  /**
   * Shows or hides only; unlike trash, the piece stays in the designer.
   */
  void setVisible(boolean visible);

  /** Selects the first entry, or the last one when selectLast is set. */
  void setFocus(boolean selectLast);

  /**
   * Sets where this piece sits. setPositions then places the sub popups beside their items.
   */
  void move(int x, int y);

  /** Hides this piece and its sub pieces and takes them out of the designer. */
  void trash();
}
