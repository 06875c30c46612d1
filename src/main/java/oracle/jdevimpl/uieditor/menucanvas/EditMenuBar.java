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
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

final class EditMenuBar
  extends JPanel
  implements MenuDesignerContainer, PersistentItem
{
  /**
   * Top-level EditMenuItem entries in display order; insertions pass the same index to the panel's
   * add and to this vector.
   */
  private Vector items;
  /**
   * Outer designer container that receives forwarded calls and hosts the popups; bind replaces it.
   */
  private MenuDesignerContainer container;
  /**
   * Copied from the container by the constructor and by bind, and not read again after that; while
   * true, no blank entries are added.
   */
  private boolean readOnly;
  private MenuNode menuNode;

  /**
   * The bar is the top of the item tree, so it has no parent item.
   */
  public Item getParentItem()
  {
    return null;
  }


  /**
   * Hides the popup of every top-level entry that has one; moveItem calls it before it rearranges
   * anything.
   */
  private void hideAll()
  {
    Enumeration e = items.elements();
    while (e.hasMoreElements())
    {
      EditMenuItem item = (EditMenuItem)e.nextElement();
      if (item.popup != null)
        item.popup.hideAll(true);
    }
  }

  /**
   * Moves the bar to a new container. The bar is removed from the old container first, and the
   * field is set before the loop so each rebound item's popup is added to the new container; the
   * bar itself is added last. The parent and toplevel arguments are not used.
   */
  public void bind(PersistentItem parent,
                   MenuDesignerContainer container,
                   boolean toplevel)
  {
    if (this.container != null)
      this.container.removeComponent(this);

    this.container = container;
    this.readOnly = container.isReadOnly();
    Enumeration e = items.elements();
    while (e.hasMoreElements())
    {
      EditMenuItem item = (EditMenuItem)e.nextElement();
      item.bind(null, this, true);
      addComponent((Component)item.getPopup());
    }

    container.addComponent(this);
  }


  public MenuNode getMenuNode()
  {
    return menuNode;
  }

  public void setMenuNode(MenuNode menuNode)
  {
    this.menuNode = menuNode;
  }

  /**
   * Starts empty and editable unless a non-null container reports read-only; entries are laid out
   * left to right, and the look-and-feel's menu bar background and font are used when they are
   * defined.
   */
  EditMenuBar(MenuDesignerContainer container)
  {
    items = new Vector();
    readOnly = false;
    setBorder(BorderFactory.createRaisedBevelBorder());
    this.container = container;
    if (container != null)
      readOnly = container.isReadOnly();
    setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
    Color color = (Color) UIManager.get("Menubar.background");
    if (color != null)
      setBackground(color);
    Font font = (Font) UIManager.get("Menubar.font");
    if (font != null)
      setFont(font);
  }

  public MenuDesignerContainer getContainer()
  {
    return container;
  }

  public void setPositions()
  {
  }

  /**
   * Restores the trailing blank, if it is missing, before handing the selection to the container.
   */
  public void select(Item item, boolean setFocus)
  {
    insertBlank();
    container.select(item, setFocus);
  }

  /**
   * Moves focus into the selected item's own popup, passing true to its setFocus.
   */
  public void goUp()
  {
    Item item = getSelectedItem();
    if (item != null && item.getPopup() != null)
      item.getPopup().setFocus(true);
  }

  /**
   * Climbs from the selected item, which may sit deep in a submenu, to its top-level entry, then
   * focuses that entry's popup with false. The wrap flag is not used.
   */
  public void goDown(boolean wrap)
  {
    EditMenuItem item = (EditMenuItem)getSelectedItem();
    if (item != null)
    {
      for (; item.parent != null; item = item.parent) ;
      if (item.popup != null)
        item.popup.setFocus(false);
    }
  }

  /**
   * Selects, with focus, the top-level entry to the left of the one that contains the selection;
   * nothing happens at the first entry. Example: with entries File, Edit and blank and the
   * selection inside Edit's popup, the climb reaches index 1, so File is selected.
   */
  public void goLeft()
  {
    EditMenuItem item = (EditMenuItem)getSelectedItem();
    if (item != null)
    {
      for (; item.parent != null; item = item.parent) ;
      if (item != null && items.contains(item))
      {
        int i = items.indexOf(item);
        if (i > 0)
          select((Item)items.elementAt(i - 1), true);
      }
    }
  }

  /**
   * Mirror of goLeft: selects the next entry to the right and stops at the last one.
   */
  public void goRight()
  {
    EditMenuItem item = (EditMenuItem)getSelectedItem();
    if (item != null)
    {
      for (; item.parent != null; item = item.parent) ;
      if (item != null && items.contains(item))
      {
        int i = items.indexOf(item);
        if (i < items.size() - 1)
          select((Item)items.elementAt(i + 1), true);
      }
    }
  }

  public Item getSelectedItem()
  {
    return container.getSelectedItem();
  }

  public void addComponent(Component component)
  {
    container.addComponent(component);
  }

  public void removeComponent(Component component)
  {
    container.removeComponent(component);
  }

  public void addItem(Component component)
  {
  }

  public void calcSize(Component component)
  {
  }

  /**
   * After an edit, appends a blank if the last entry is no longer blank.
   */
  public void endEdit(Item item)
  {
    insertBlank();
  }

  /**
   * Puts a new empty entry at the target's position, which pushes the target one place right. The
   * new entry gets a popup that starts with one blank row, the popup is added to the container,
   * and an InsertMenu event reports the new item and the target. An unknown target is ignored.
   */
  public void insertItem(Item target)
  {
    int index = items.indexOf(target);
    if (index != -1)
    {
      EditMenuItem item = new EditMenuItem(null, this);
      item.bind(null, this, true);
      add(item, index);
      items.insertElementAt(item, index);
      item.popup = new EditPopupMenu(item, this);
      item.popup.insertBlank();
      addComponent(item.popup.getComponent());
      notify(new InsertMenu(this, item, (EditMenuItem)target));
    }
  }

  /**
   * Removes a top-level entry unless it is unknown, the only entry or the last one. The entry that
   * followed it now sits at the same index and is selected; focus is requested if the caller asked
   * for it or if the removed entry had focus. Example: with A, B and blank, deleting A at index 0
   * selects B.
   */
  public void deleteItem(Item target, boolean select)
  {
    int index = items.indexOf(target);
    if (index != -1 && items.size() > 1 && index != items.size() - 1)
    {
      Component c = target.getComponent();
      select = select || (c != null && c.hasFocus());
      remove(target.getComponent());
      items.removeElement(target);
      // Lays the panel out at once so the remaining entries shift before the next one is selected.
      getLayout().layoutContainer(this);
      EditMenuItem item = (EditMenuItem) items.elementAt(index);
      container.select(item, select);
    }
  }

  /**
   * Resets the bar to a single blank entry, or to no entries when read-only.
   */
  public void blank()
  {
    empty();
    insertBlank();
  }

  /**
   * Hides and trashes every entry, ignoring any exception from trash so that one failure does not
   * stop the rest, then clears the list.
   */
  private void empty()
  {
    for (int i = 0; i < items.size(); i++)
    {
      EditMenuItem item = (EditMenuItem) items.elementAt(i);
      item.setVisible(false);
      try
      {
        item.trash();
      }
      catch (Exception e)
      {
      }
    }
    items.removeAllElements();
  }

  // To construct objects in visual designer
  public Item construct(MenuDesignerContainer hostContainer,
                        MenuNode node)
  {
    // Rebuilds the bar from a MenuNode. The bar is registered for the node and the current entries
    // are discarded. For each MenuNode child an entry is created, configured from the child and
    // bound, and its popup is built from the same child. Other child types are skipped, no
    // trailing blank is added here, and the result is always null.
    this.menuNode = node;
    container.register(this, node);
    empty();
    Iterator i = node.getChildren();
    if (i != null)
      while (i.hasNext())
      {
        Object obj = i.next();
        if (!(obj instanceof MenuNode))
          continue;
        MenuNode child = (MenuNode) obj;
        // Create menu item
        EditMenuItem item = new EditMenuItem(null, this);
        // borrow construct() to configure daughter
        item.construct(hostContainer, child);
        // binding causes the parent reference of daughter to resolve
        item.bind(null, this, true);
        items.addElement(item);
        // create a popup placeholder for daughter
        item.popup = new EditPopupMenu(item, this);
        // add the daughter to our screen
        add(item);
        // borrow this menu as a model to construct menu details
        item.popup.construct(hostContainer, child);
      }

    return null;
  }


  /**
   * Creation is delegated to the bar's own container; the container argument is only passed
   * through.
   */
  public Popup createEditPopupMenu(Item parent, MenuDesignerContainer container)
  {
    return this.container.createEditPopupMenu(parent, container);
  }

  public Item createEditMenuItem(Item parent, MenuDesignerContainer container)
  {
    return this.container.createEditMenuItem(parent, container);
  }

  public Item createEditMenuItemSeperator(Item parent, MenuDesignerContainer container)
  {
    return this.container.createEditMenuItemSeperator(parent, container);
  }

  public void insertSeperator(Item item)
  {
  }

  /**
   * Disposes of the bar: each entry is hidden and trashed with exceptions ignored, then the bar is
   * hidden and removed from its container. The entries stay in the list.
   */
  public void trash()
  {
    Enumeration en = items.elements();
    while (en.hasMoreElements())
    {
      EditMenuItem item = (EditMenuItem)en.nextElement();
      item.setVisible(false);
      try
      {
        item.trash();
      }
      catch (Exception e)
      {
      }
    }
    setVisible(false);
    container.removeComponent(this);
  }

  /**
   * Selects the last entry when selectLast is true and the first otherwise; an empty bar is left
   * as it is.
   */
  public void setFocus(boolean selectLast)
  {
    if (items.size() != 0)
      container.select((Item)items.elementAt(selectLast ? items.size() - 1 : 0), true);
  }

  /**
   * Drops blank top-level entries and asks every remaining entry to drop the blanks beneath it.
   */
  public void removeBlankItems()
  {
    // A copy is walked, so removing a blank does not skip the item after it.
    Enumeration en = ((Vector)items.clone()).elements();
    while (en.hasMoreElements())
    {
      Item item = (Item)en.nextElement();
      if (item.isBlank())
      {
        remove(item.getComponent());
        items.removeElement(item);
      }
      else
      {
        item.removeBlankItems();
      }
    }
  }

  /**
   * Appends one blank entry when the bar is editable and the list is empty or its last entry is
   * not blank, so repeated calls never stack blanks. The blank gets no popup here.
   */
  public void insertBlank()
  {
    if (!readOnly)
    {
      boolean needBlank = true;
      if (items.size() > 0)
      {
        Item last = (Item)items.elementAt(items.size() - 1);
        needBlank = !last.isBlank();
      }
      if (needBlank)
      {
        EditMenuItem item = new EditMenuItem(null, this);
        item.bind(null, this, true);
        items.addElement(item);
        add(item);
      }
    }
  }

  // Drag and drop
  public void moveItem(Item source, Item destination, boolean notify)
  {
    // Handles a drop of source onto destination after every popup is closed and the selection is
    // cleared. There are three cases: both are on this bar; source is on this bar but destination
    // is in a popup; or source arrives from elsewhere. When notify is true, a MoveItem event
    // reports the moved item, this bar's node and the node it now sits before.
    int sourceIndex = items.indexOf(source);
    int destinationIndex = items.indexOf(destination);
    hideAll();
    container.select(null, false);
    if (sourceIndex != -1)
    {
      if (destinationIndex != -1)
      {
        if (sourceIndex != destinationIndex)
        {
          // Dropping onto the entry just to the right: a blank neighbour means no change.
          // Otherwise the two entries swap, and the variables are swapped too, so the event and
          // the selection describe the former right-hand entry moving before source. Example: A,
          // B, C with A dropped on B gives B, A, C and reports B as moved before A.
          if (destinationIndex == sourceIndex + 1)
          {
            if (destination == null || destination.isBlank())
            {
              container.select(source, true);
              return;
            }
            remove(source.getComponent());
            add(source.getComponent(), destinationIndex);
            items.removeElement(source);
            items.insertElementAt(source, destinationIndex);
            Item temp = source;
            source = destination;
            destination = temp;
          }
          else
          {
            // Removing source first shifts later entries left by one. Example: A, B, C, D with A
            // dropped on D at index 3 inserts at 2, giving B, C, A, D, so A lands just before D.
            if (sourceIndex < destinationIndex)
              destinationIndex--;
            remove(source.getComponent());
            add(source.getComponent(), destinationIndex);
            items.removeElement(source);
            items.insertElementAt(source, destinationIndex);
          }
          if (notify)
            notify(new MoveItem(source, menuNode, destination.getMenuNode()));
          container.select(source, true);
        }
      }
      else
      {
        // The destination is inside some popup, and its top-level ancestor is found. If that
        // ancestor is source, the move would put a menu into its own submenu, so an error is shown
        // and nothing moves.
        if (!destination.isToplevel())
        {
          EditMenuItem p;
          for (p = (EditMenuItem)destination;
               p != null && !p.isToplevel(); p = p.parent) ;
          if (p == source)
          {
            messageBox(Res.getString(Res.MENU_DESIGNER),
                       Res.getString(Res.MOVE_INTO_OWN_SUBMENU), JOptionPane.ERROR_MESSAGE);
            container.select(source, true);
            return;
          }
        }
        // Source leaves this bar here, and the destination's container performs the insertion.
        remove(source.getComponent());
        items.removeElement(source);
        destination.getContainer().
          moveItem(source, destination, notify);
      }
    }
    else
    {
      // Source comes from another container. It is bound to this bar, appended when there is no
      // destination or inserted at the destination's index otherwise, and given a popup if it
      // lacks one.
      source.bind(null, this, true);
      if (destination == null)
      {
        add(source.getComponent());
        items.addElement(source);
      }
      else
      {
        add(source.getComponent(), destinationIndex);
        items.insertElementAt(source, destinationIndex);
      }
      if (source.getPopup() == null)
      {
        ((EditMenuItem)source).popup = new EditPopupMenu(source, this);
      }
      if (!readOnly && source.getPopup() != null)
        source.getPopup().insertBlank();

      if (source.getPopup() != null)
      {
        // The bar is laid out first so the new entry has its bounds when its popup's setPositions
        // runs; the popup is then hidden and handed to the container.
        validate();
        ((EditPopupMenu)source.getPopup()).setPositions();
        source.getPopup().hideAll(true);
        addComponent(source.getPopup().getComponent());
      }
      if (notify)
        notify(new MoveItem(source,  menuNode,
                            (destination != null ? destination.getMenuNode() :
                             null)));
    }
  }

  public void deletePopup(Item item)
  {
  }

  public Component getComponent()
  {
    return this;
  }

  /**
   * Places the bar at x, y at its preferred size.
   */
  public void move(int x, int y)
  {
    Dimension dim = getPreferredSize();
    super.setBounds(x, y, dim.width, dim.height);
  }

  public boolean isReadOnly()
  {
    return readOnly;
  }

  public Object clone()
  {
    return new EditMenuBar(this);
  }

  public void notify(MenuEvent event)
  {
    container.notify(event);
  }

  public Item hitTest(int x, int y)
  {
    return container.hitTest(x, y);
  }

  /**
   * Hit test in container coordinates. Entry bounds are relative to this bar, so the point is
   * shifted by the bar's origin, while popups get the raw point because they sit in the container.
   * Entries are tried in order, each one before its popup, and the first hit wins. Example: for a
   * bar at (10, 5), the point (30, 12) is tested against entries as (20, 7).
   */
  public Item itemAt(int x, int y)
  {
    Rectangle thisBound = getBounds();
    int xAdjusted = x - thisBound.x;
    int yAdjusted = y - thisBound.y;
    for (int i = 0; i < items.size(); i++)
    {
      Item item = (Item)items.elementAt(i);
      if (((Component) (item)).getBounds().contains(xAdjusted, yAdjusted))
      {
        return item;
      }
      else
      {
        Popup p = item.getPopup();
        if (p != null)
        {
          item = ((MenuDesignerContainer) p).itemAt(x, y);
          if (item != null)
            return item;
        }
      }
    }
    return null;
  }

  public JTextField getTextField(EditMenuItem item)
  {
    return container.getTextField(item);
  }

  public int messageBox(String title, String msg, int type)
  {
    return container.messageBox(title, msg, type);
  }

  public void register(Object object, MenuNode node)
  {
    container.register(object, node);
  }

  /**
   * Only the final entry is protected, and only when it is blank; any non-blank entry, and a blank
   * in any other position, may be deleted. Asking about a blank item on an empty bar makes
   * elementAt throw ArrayIndexOutOfBoundsException.
   */
  public boolean isDeletable(Item item)
  {
    return !item.isBlank() || item != items.elementAt(items.size() - 1);
  }

  public void showContextMenu(MouseEvent e)
  {
    container.showContextMenu(e);
  }

}
