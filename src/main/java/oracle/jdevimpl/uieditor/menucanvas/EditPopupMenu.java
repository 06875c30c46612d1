/*
 * Edits one drop-down popup of a menu as a Swing panel with no layout manager, holding a vector of
 * items in display order. Most requests are forwarded to the surrounding MenuDesignerContainer, so
 * a container must be bound before those calls: selection, events, message boxes, node
 * registration and item creation. After each change to the items, setPositions restacks them and
 * resizes the panel. Unless the popup is read-only, insertBlank keeps one trailing blank entry for
 * typing new items. Sub popups hang off items and are reached recursively for hiding, blank
 * handling and hit testing, while construct builds everything from a MenuNode tree and registers
 * the popup for that node.
 */
package oracle.jdevimpl.uieditor.menucanvas;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdevimpl.uieditor.uicanvas.NodeMemento;

final
class EditPopupMenu
  extends     JPanel
  implements  Popup,
              MenuDesignerContainer
{
  // the container where this popup was opened
  private MenuDesignerContainer container;
  /**
   * Item that owns this popup; may be null, and when it is toplevel, stepping past either end of
   * this popup returns selection to it.
   */
  private Item            parent;
  /**
   * Items in display order, which setPositions also uses as top-to-bottom order; an editable popup
   * normally ends with one blank item.
   */
  private Vector          items   = new Vector();
  // is this menu read only ?
  private boolean                 readOnly;

/**
 * Node this popup was built from or assigned; moveItem reports it as the parent node in MoveItem
 * events.
 */
private MenuNode menuNode;

  EditPopupMenu (Item parent,
                 MenuDesignerContainer container)
  {
    // Falls back to the older "menu" colour key when Menu.background is unset; with neither, the
    // panel keeps its default background.
    Color bgColor = (Color) UIManager.get( "Menu.background" );
    Font  font = (Font) UIManager.get( "Menu.font" );
    if ( bgColor == null )
      bgColor = (Color) UIManager.get( "menu" );
    if ( bgColor != null )
      setBackground( bgColor );
    if ( font != null )
      setFont( font );
    setVisible( false );
    setBorder( BorderFactory.createRaisedBevelBorder() );
    this.parent    = parent;
    this.container = container;
    if ( container != null )
      readOnly = container.isReadOnly();
    // With no layout manager, setPositions places every item by hand.
    setLayout( null );
  }

  // used for cloning since the other items need to be bound to this popup
  public
  EditPopupMenu (EditPopupMenu other)
  {
    Color bgColor = (Color) UIManager.get( "Menu.background" );
    Font  font = (Font) UIManager.get( "Menu.font" );
    if ( bgColor == null )
      bgColor = (Color) UIManager.get( "menu" );
    if ( bgColor != null )
      setBackground( bgColor );
    if ( font != null )
      setFont( font );
    setVisible( false );
    this.parent    = other.parent;
    this.container = other.container;
    setLayout( null );
    // Each item is cloned and bound to this popup, so the copy holds its own items; the copy is
    // then laid out and registered with the container.
    for ( Enumeration en = other.items.elements(); en.hasMoreElements(); )
    {
      Item thisItem = (Item) en.nextElement();
      thisItem = (Item) thisItem.clone();
      items.addElement( thisItem );
      thisItem.bind( parent, this, false );
      add( thisItem.getComponent() );
    }
    setPositions();
    setVisible( false );
    if ( container != null )
    {
      readOnly = container.isReadOnly();
      container.addComponent( this );
    }
  }

  public
  void setMenuNode (MenuNode menuNode)
  { this.menuNode = menuNode; }

  public
  MenuNode getMenuNode ()
  { return menuNode; }


public
void setVisible (boolean f)
{
  // Sub popups are closed first because hideAll returns at once when this panel is no longer
  // visible.
  if ( !f )
    hideAll( false );
  super.setVisible( f );
}

  public
  MenuDesignerContainer getContainer ()
  {
    return container;
  }

  public
  void setPositions ()
  {
    // The panel takes its preferred size, then items are stacked from the top at a 2-pixel inset
    // with width d.width - 4; items of heights 18 and 20 land at y 2 and y 20.
    Dimension d = getPreferredSize();
    setSize( d.width, d.height );
    int y = 0;
    for ( int i = 0; i < items.size(); i++ )
    {
      Item item = (Item) items.elementAt( i );
      Dimension itemPrefSize = item.getPreferredSize();
      Rectangle b = item.getBounds();
      if ( (b.x != 1) || (b.y != (1 + y)) || (b.width != d.width - 2) || (b.height != itemPrefSize.height) )
        item.reshape( 2, 2 + y, d.width - 4, itemPrefSize.height );
      y += itemPrefSize.height;
    }
  }

  public
  void hideAll (boolean all)
  {
    // Nothing happens while hidden; sub popups are hidden with all set, and this panel only when
    // all is true.
    if ( !isVisible() )
      return;
    for ( int i = 0; i < items.size(); i++ )
    {
      Item item = (Item) items.elementAt( i );
      if ( item.getPopup() != null )
        item.getPopup().hideAll( true );
    }
    if ( all )
      setVisible( false );
  }

  public
  Dimension getPreferredSize ()
  {
    // Width is the widest item plus 2 and height the summed item heights plus 4: items 60x18 and
    // 80x20 give 82x42.
    int w = 0;
    int h = 2;
    for ( int i = 0; i < items.size(); i++ )
    {
      Item item = (Item) items.elementAt( i );
      Dimension itemPrefSize = item.getPreferredSize();
      h += itemPrefSize.height;
      if ( itemPrefSize.width > w )
        w = itemPrefSize.width;
    }
    return new Dimension( 2 + w, 2 + h );
  }

  /**
   * Returns the first item whose bounds contain the point, in this panel's coordinates, or null.
   */
  private
  Item where (int x,
              int y)
  {
    for ( int i = 0; i < items.size(); i++ )
    {
      Item item = (Item) items.elementAt( i );
      if ( item.getBounds().contains( x, y ) )
        return item;
    }
    return null;
  }

  public
  boolean isRootContainer ()
  { return false; }

  // zeigt das spezielle menu item selektiert und sorgt dafuer, dass wieder fuer einen
  // neuen eintrag platz ist
  public
  void select (Item menuItem, boolean focus)
  {
    insertBlank();
    container.select( menuItem, focus );
  }

  public
  void goUp ()
  {
    // Only acts when the selected item belongs to this popup; from the first item it returns to a
    // toplevel parent, otherwise it wraps to the last item.
    Item item = getSelectedItem();
    if ( (item != null) && items.contains( item ) )
    {
      int i = items.indexOf( item );
      if ( i > 0 )
        select( (Item) items.elementAt( i - 1 ), true );
      else
      {
        if ( parent != null && parent.isToplevel() )
          container.select( parent, true );
        else
          container.select( (Item) items.elementAt( items.size() - 1 ), true );
      }
    }
  }

  /**
   * From the last item, selection goes to a toplevel parent or wraps to the first item, but only
   * when wrap is true. Otherwise it stays put.
   */
  public
  void goDown (boolean wrap)
  {
    Item item = getSelectedItem();
    if ( (item != null) && items.contains( item ) )
    {
      int i = items.indexOf( item );
      if ( i < items.size() - 1 )
        select( (Item) items.elementAt( i + 1 ), true );
      else
      {
        if ( parent != null && parent.isToplevel() )
        {
          if ( wrap )
            container.select( parent, true );
        }
        else
        {
          if ( wrap )
            select( (Item) items.elementAt( 0 ), true );
        }
      }
    }
  }

  public
  void goLeft ()
  {
    container.goLeft();
  }

  public
  void goRight ()
  {
    container.goRight();
  }

  public
  Item getSelectedItem ()
  {
    return container.getSelectedItem();
  }

  public
  void addComponent (Component component)
  {
    if ( container != null )
      container.addComponent( component );
  }

  public
  void removeComponent (Component component)
  {
    if ( container != null )
      container.removeComponent( component );
  }

  public
  void addItem (Component component)
  {
    // Appends a fresh item from the container at the end, re-lays out, and selects it through the
    // container.
    Item item = container.createEditMenuItem( parent, this );
    items.addElement( item );
    add( item.getComponent() );
Dimension dim = getPreferredSize();
    setPositions();
setSize( dim.width, dim.height );
    // add as selected!
    container.select( item, true );
  }

public
void calcSize (Component component)
{
  // Re-lays out the items and marks the panel for revalidation after an item's size may have
  // changed.
  setPositions();
  invalidate();
}

  public
  String toString ()
  {
    if ( parent != null )
      return "EditPopupMenu[" + parent.getLabel() + "]";
    else
      return "EditPopupMenu[]";
  }

  public
  void insertItem (Item menuItem)
  {
    // The new item goes directly before menuItem in both the component list and items, keeping
    // them in step; the InsertItem event names menuItem as the item it precedes, and unknown items
    // are ignored.
    int idx = items.indexOf( menuItem );
    if ( idx != -1 )
    {
      Item newItem = container.createEditMenuItem( parent, this );
      add( newItem.getComponent(), idx );
      items.insertElementAt( newItem, idx );
      notify( new InsertItem( this, newItem, menuItem ) );
      setPositions();
    }
  }

  public
  void endEdit (Item menuItem)
  {
    // Finishing an edit only ensures a trailing blank exists here and in sub popups.
    insertBlank();
  }

  public
  void deleteItem (Item menuItem,
                   boolean focus)
  {
    // idx is -1 for an item not in this popup, which, like a lone item, falls to the else branch.
    int idx = items.indexOf( menuItem );
    // The trailing blank is no item: beside it alone, menuItem is a submenu's last item.
    if ( (idx != -1) && (items.size() > 1) && !((items.size() == 2) && ((Item) items.lastElement()).isBlank()
                                                 && (parent != null) && !parent.isToplevel()) )
    {
      Component itemComponent = menuItem.getComponent();
      // Focus is kept if the caller asked for it or the removed item's component held it.
      focus |= (itemComponent != null) ? itemComponent.hasFocus() : false;
      remove( menuItem.getComponent() );
      items.removeElement( menuItem.getComponent() );
      // calculate the new index
      idx = (idx <= (items.size()-1)) ? idx : (items.size()-1);
      // set the new positions
      setPositions();
      // select new item
      Item newItem = (Item) items.elementAt( idx );
      // The clamped index picks the item now in the deleted slot or the new last one, so deleting
      // index 2 of three items gives index 1; a trailing blank refused by isDeletable is skipped
      // for the item before it.
      if ( !isDeletable( newItem ) && (idx != 0) )
      {
        newItem = (Item) items.elementAt( idx - 1 );
      }
      container.select( newItem, focus );
      repaint();
    }
    else
    {
      // let the parent item delete the whole popup
      if ( (parent != null) && !parent.isToplevel() )
        parent.deletePopup( parent );
    }
  }

  private
  void removePopup ()
  {
    // Unlike blank, each item is trashed as well as detached from the panel.
    for ( int i = 0; i < items.size(); i++ )
    {
      Item menuItem = (Item) items.elementAt( i );
      remove( (Component) menuItem );
      menuItem.trash();
    }
    items.removeAllElements();
  }

  public
  boolean isDeletable (Item item)
  {
    // A blank is deletable when it is the only item or is not the last one, and non-blank items
    // always are: in [A, blank] the blank is not, in [blank, A] it is.
    return item.isBlank() ? (items.size() == 1) || (item != items.elementAt( items.size() - 1 )) : true;
  }

  public
  void trash ()
  {
    // Items are trashed before the panel leaves the container and is hidden.
    removePopup();
    // now throw out this popup
    removeComponent( this );
    setVisible( false );
  }

  public
  Item construct (MenuDesignerContainer hostContainer,
                  MenuNode menuNode)
  {
this.menuNode = menuNode;
    Item firstItem = null;
    // Items are created through this popup's own container, while hostContainer is handed on to
    // each item's construct.
    Iterator children = menuNode.getChildren();
    if ( children != null )
    {
      while ( children.hasNext() )
      {
        Object o = children.next();
        if ( !(o instanceof MenuNode) )
          continue;
        MenuNode child = (MenuNode) o;
        CmtSubcomponent subcomponent = child.getSubcomponent();
        // A child without a subcomponent, or one NodeMemento classifies as a separator, becomes a
        // separator item.
        boolean separator = subcomponent == null;
        if ( subcomponent != null )
        {
          CmtComponent outerCmp = subcomponent.getOuterComponent();
          if ( outerCmp != null )
          {
            // node type 1 is shown as a separator
            if ( NodeMemento.getType( subcomponent, outerCmp.getComponents() ) == NodeMemento.SEPARATOR_TYPE )
              separator = true;
          }
        }
        if ( !separator )
        {
          // The label comes from the text property, else from label, else stays empty.
          CmtPropertyState ps = child.getSubcomponent().getPropertyState( "text" );
          if ( ps == null )
            ps = child.getSubcomponent().getPropertyState( "label" );
          String label = "";
          if ( ps != null )
            label = (String) ps.getValue();
          if ( !child.isContainer() )
          {
// A leaf labelled "-" is also shown as a separator; only leaves can become firstItem, so a popup
// of only submenus and separators returns null.
Item item = label.equals( "-" ) ? container.createEditMenuItemSeperator( parent, this ) : container.createEditMenuItem( parent, this );
            items.addElement( item );
            add( item.getComponent() );
            item.construct( hostContainer, child );
            if ( firstItem == null )
              firstItem = item;
          }
          else
          {
            // A container child gets an item plus its own sub popup, added without notifying,
            // built recursively from the same child node and left hidden.
            Item menuItem = container.createEditMenuItem( parent, this );
            menuItem.construct( hostContainer, child );
            items.addElement( menuItem );
            add( menuItem.getComponent() );
            menuItem.addPopup( false );
            menuItem.setLabel( label );
            menuItem.getPopup().construct( hostContainer, child );
            menuItem.getPopup().setVisible( false );
          }
        }
        else
        {
          // Separator items are tied to their node and registered with the container directly
          // rather than through construct.
          Item newItem = container.createEditMenuItemSeperator( parent, this );
          newItem.setMenuNode(child);
          container.register( newItem, child );
          items.addElement( newItem );
          add( newItem.getComponent() );
        }
      }
    }
    // register this popup for its node
    container.register( this, menuNode );
    return firstItem;
  }

  public
  Popup createEditPopupMenu (Item menuItem,
                             MenuDesignerContainer container)
  {
    // this.container is needed because the parameter shadows the field; the arguments are passed
    // through unchanged.
    return this.container.createEditPopupMenu( menuItem, container );
  }

  public
  Item createEditMenuItem (Item menuItem,
                           MenuDesignerContainer container)
  {
    return this.container.createEditMenuItem( menuItem, container );
  }

  public
  Item createEditMenuItemSeperator (Item menuItem,
                                    MenuDesignerContainer container)
  {
    return this.container.createEditMenuItemSeperator( menuItem, container );
  }

  public
  void insertSeperator (Item menuItem)
  {
    int idx = items.indexOf( menuItem );
    if ( idx != -1 )
    {
      // Same as insertItem but with a separator item and an InsertSeparator event.
      Item newItem = container.createEditMenuItemSeperator( parent, this );
      add( newItem.getComponent(), idx );
      items.insertElementAt( newItem, idx );
      notify( new InsertSeparator( this, newItem, menuItem ) );
      setPositions();
    }
  }

  public
  void blank ()
  {
    // Detaches every item from the panel without trashing it or laying out, leaving the popup
    // empty.
    for ( int i = 0; i < items.size(); i++ )
    {
      Item item = (Item) items.elementAt( i );
      remove( item.getComponent() );
    }
    items.removeAllElements();
  }

  public
  void setFocus (boolean selectLast)
  {
    // An empty popup leaves the current selection alone.
    if ( items.size() == 0 )
      return;
    container.select( (Item) items.elementAt( selectLast ? items.size() - 1 : 0 ), true );
  }

  public
  void insertBlank ()
  {
    // Read-only popups never get a blank entry.
    if ( readOnly )
      return;
    boolean add = true;
    // Sub popups get their blanks first; a blank is then appended here unless the last item
    // already is one, so repeated calls add at most one and an empty popup gets one.
    for ( Enumeration en = items.elements(); en.hasMoreElements(); )
    {
      Item item = (Item) en.nextElement();
      if ( item.getPopup() != null )
        item.getPopup().insertBlank();
    }
    if ( items.size() > 0 )
    {
      Item item = (Item) items.elementAt( items.size() - 1 );
      add = !item.isBlank();
    }
    // add blank menu item
    if ( add && (container != null) )
    {
      Item newItem = container.createEditMenuItem( parent, this );
      items.addElement( newItem );
      add( newItem.getComponent() );
      setPositions();
    }
  }

  public
  void removeBlankItems ()
  {
    // A copy is walked, so removing a blank does not skip the item after it.
    for ( Enumeration en = ((Vector) items.clone()).elements(); en.hasMoreElements(); )
    {
      Item item = (Item) en.nextElement();
      if ( item.isBlank() )
      {
        remove( item.getComponent() );
        items.removeElement( item );
      }
      else
      {
        // Non-blank items pass the request on to their own sub popups.
        item.removeBlankItems();
      }
    }
    setPositions();
  }

  public
  void moveItem (Item from,
                 Item to,
                 boolean notify)
  {
    // Four cases follow: from comes from elsewhere and is adopted; to lies elsewhere and from is
    // handed over; to is the next item and the two swap; otherwise from moves to just before to.
    int idxFrom = items.indexOf( from );
    int idxTo   = items.indexOf( to );
    if ( idxFrom == -1 )
    {
      // Adopted items are rebound to this popup and placed before to, or at the end when to is
      // null; their sub popup is relaid and closed.
      add( from.getComponent() );
      from.bind( parent, this, false );
      if ( to == null )
        items.addElement( from );
      else
      {
        items.insertElementAt( from, idxTo );
      }
      setPositions();
      // spunten (popup-children) muessen aktualisiert und alle updownwindows zerstoert
      if ( from.getPopup() != null )
      {
        ((EditPopupMenu) from.getPopup()).setPositions();
        from.getPopup().hideAll( true );
      }
      if ( notify )
      {
        notify( new MoveItem( from, menuNode, (to != null) ? to.getMenuNode():null ) );
      }
    }
    else if ( idxTo == -1 )
    {
      // When canMoveTo rejects the target, the move is refused with a message and from is
      // reselected; otherwise from leaves this popup and to's container adopts it through the
      // first case.
      if ( !((EditMenuItem) from).canMoveTo( (EditMenuItem) to ) )
      {
        messageBox( Res.getString( Res.MENU_DESIGNER ), Res.getString( Res.MOVE_INTO_OWN_SUBMENU ), JOptionPane.ERROR_MESSAGE );
        container.select( from, true );
        return;
      }
      remove( from.getComponent() );
      items.removeElement( from );
      setPositions();
      to.getContainer().moveItem( from, to, notify );
    }
    else if ( idxTo == (idxFrom + 1) )
    {
      // Dropping on the trailing blank just reselects from; otherwise from goes after to, so [A,
      // B, C] with from A and to B becomes [B, A, C].
      if ( to == null || to.isBlank() )
      {
        container.select( from, true );
        return;
      }
      // swap
      items.removeElement( from );
      items.insertElementAt( from, idxTo );
      setPositions();
      container.select( from, true );
      if ( notify )
      {
        // notify with the swapped items
        Item dummy = from;
        // The event thus reports to as moved ahead of from, matching the new order.
        from = to;
        to = dummy;
        notify( new MoveItem( from, menuNode, (to != null) ? to.getMenuNode():null ) );
      }
    }
    else if ( idxFrom != idxTo )
    {
      // Removing from first shifts later indices down by one: moving A onto D in [A, B, C, D]
      // gives idxTo 2 and [B, C, A, D], so from lands just before to.
      if ( idxFrom < idxTo )
        idxTo--;
      // move to new position
      items.removeElement( from );
      items.insertElementAt( from, idxTo );
      setPositions();
      container.select( from, true );
      if ( notify )
      {
        notify( new MoveItem( from, menuNode, (to != null) ? to.getMenuNode():null ) );
      }
    }
  }

  public
  void deletePopup (Item menuItem)
  {
    // Only an item of this popup that has a sub popup loses it; the item is then reselected.
    if ( items.contains( menuItem ) && (menuItem.getPopup() != null) )
    {
      menuItem.removePopup();
      setPositions();
      container.select( menuItem, true );
      invalidate();
    }
  }

  public
  Component getComponent ()
  {
    return this;
  }

  public
  Object clone ()
  {
    // The copy constructor clones and rebinds all items and registers the copy with the container.
    return new EditPopupMenu( this );
  }

  public
  void bind (PersistentItem parent,
             MenuDesignerContainer newContainer,
             boolean toplevel)
  {
    // Registration moves from the old container to the new one, read-only is taken from the new
    // one, and every item is rebound with the given parent.
    if ( container != null )
      container.removeComponent( this );
    container  = newContainer;
    this.parent = (Item) parent;
    if ( container != null )
    {
      readOnly = container.isReadOnly();
      container.addComponent( this );
    }
    for ( Enumeration en = items.elements(); en.hasMoreElements(); )
    {
      Item me = (Item) en.nextElement();
      me.bind( parent, this, false );
    }
  }

  public
  boolean isReadOnly ()
  {
    return readOnly;
  }

  public
  void notify (MenuEvent event)
  {
    container.notify( event );
  }

  public
  int messageBox (String title,
                  String text,
                  int type)
  {
    return container.messageBox( title, text, type );
  }

  public
  void register (Object handle,
                 MenuNode node)
  {
    container.register( handle, node );
  }

  public
  Item getParentItem()
  {
    return parent;
  }

  public
  Item hitTest (int x,
                int y)
  {
    return container.hitTest( x, y );
  }

  public
  JTextField getTextField (EditMenuItem menuItem)
  {
    return container.getTextField( menuItem );
  }

  public
  void setSelected (boolean f,
                    Item currentItem,
                    boolean focus)
  {
  }

  public
  Item itemAt (int x,
               int y)
  {
    // A hidden popup reports no item and does not search its sub popups.
    if ( !isVisible() )
      return null;
    Rectangle b = getBounds();
    // own items are hit-tested in local coordinates, sub popups in the original ones
    int localX = x - b.x;
    int localY = y - b.y;
    for ( int i = 0; i < items.size(); i++ )
    {
      Item item = (Item) items.elementAt( i );
      if ( item.getBounds().contains( localX, localY ) )
      {
        return item;
      }
      // Each item's sub popup is searched right after that item, before later items of this popup.
      Popup popup = item.getPopup();
      if ( popup != null )
      {
        item = ((MenuDesignerContainer) popup).itemAt( x, y );
        if ( item != null )
          return item;
      }
    }
    return null;
  }

  public
  void showContextMenu (MouseEvent e)
  {
    container.showContextMenu( e );
  }



}
