/*
 * Implements one editable entry on a visual menu designer canvas. It paints itself as a menu item
 * and turns mouse and key input into selection moves, in-place label edits, drag-and-drop moves
 * and insert or delete requests, reporting each change as a MenuEvent to its
 * MenuDesignerContainer. Items form a tree through the parent field and the optional Popup that
 * holds their sub-items; selecting an item first hides the popups of the previous item's chain,
 * then shows those above the new one. Editing borrows a JTextField from the container, placed over
 * the item, whose keys come back through TextFieldKeyListener; endEdit stores the text and commit
 * then turns a blank item into a new item or menu, or reports a text change. Items given a
 * MenuNode read their label, check state and enabled flag from its subcomponent properties and
 * follow later label changes by listening to the live component.
 */
package oracle.jdevimpl.uieditor.menucanvas;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

import lombok.SneakyThrows;

import oracle.javatools.util.SwingUtils;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;

/**
 * An item acts as the container of its own popup, since addPopup passes this as the popup's
 * container, which is why it implements MenuDesignerContainer; most of those calls are passed on
 * to the item's own container.
 */
class EditMenuItem
  extends JComponent
  implements Item, MenuDesignerContainer, KeyListener, MouseListener,
             MouseMotionListener, Accessible,PropertyChangeListener
{

  /**
   * Default size used by getPreferredSize before font metrics replace the height and, when there
   * is a label, the width; the margin also insets the blank-item focus rectangle and the label
   * text.
   */
  public static final int menuItemHeight = 20;
  public static final int menuItemWidth = 60;
  public static final int menuItemMargin = 4;
  public static final int menuItemSeperatorHeight = 8;

  /**
   * Static because a drag spans many items: mouseDragged records the last item it selected so
   * repeated drag events over the same item don't reselect it, and mouseReleased clears it.
   */
  static Item previousHit = null;
  /**
   * One shared instance is sent on every notifyFocusChange call rather than a new event each time.
   */
  static FocusChange focusChangeEvent = new FocusChange();

  /**
   * label of the menu item, can be null
   */
  protected String label;

  /**
   * is it a menucheckbox
   */
  protected boolean checked = false;

  protected boolean disabled = false;
  /**
   * True for items made by the first constructor, false for copies and after commit grows a blank
   * item; isBlank itself only checks whether menuNode is null.
   */
  protected boolean blank = true;
  /**
   * Set by trash; the mouse handlers then ignore events reaching the disposed item.
   */
  protected boolean dead = false;
  protected boolean selected = false;
  /**
   * Set inside endEdit when a changed label is stored, so that container.endEdit is called only
   * after a real change.
   */
  protected boolean editing = false;
  /**
   * True until a keyPressed reaches this item, and set again after Ctrl+Enter starts an edit, so
   * the keyTyped that follows is consumed rather than typed into the label.
   */
  protected boolean ignoreKeyTyped = true;
  /**
   * Set by bind; top-level items draw no check-image column, are never checked and move along the
   * menu bar on left and right.
   */
  protected boolean toplevel = false;
  protected Popup popup;
  /**
   * Static: the item being dragged, set by mouseDragged and cleared on press and release; while it
   * is non-null, mouseEntered selects whatever item the pointer enters.
   */
  protected static EditMenuItem dragSource;
  protected EditMenuItem parent;
  /**
   * Target of all forwarded calls and events; for items in a popup it may be the popup or the item
   * owning that popup.
   */
  protected MenuDesignerContainer container;
  /**
   * Copied from the container in the constructor and in bind; it blocks edits, inserts, deletes
   * and drops.
   */
  protected boolean readOnly;

  protected JMenuItem insertMenuitem;
  protected JMenuItem insertSeperator;
  protected JMenuItem insertPopup;
  protected JMenuItem enableMenuitem;
  protected JMenuItem checkMenuitem;

  /**
   * Null until construct is given a node; a null node is what isBlank and delete treat as an
   * uncommitted blank item.
   */
  protected MenuNode menuNode;

  /**
   * Added to the text field each time an edit opens and removed in endEdit, so the field routes
   * keys only to the item whose edit is open.
   */
  protected TextFieldKeyListener keyListener = new TextFieldKeyListener(this);

  // whether the deletion was started by a key press on this item
  //
  protected boolean deletedFromHere = false;

  /**
   * Non-null only while an in-place edit is open; endEdit resets it, and setSelected tests it to
   * decide whether to commit.
   */
  protected JTextField tf;

  /**
   * Used for new items on the canvas; takes the menu font from the look and feel when one is
   * defined and inherits read-only mode from the container. The cast requires parent to be an
   * EditMenuItem or null.
   */
  EditMenuItem(Item parent, MenuDesignerContainer container)
  {
    Font font = (Font) UIManager.get("MenuItem.font");
    if (font != null)
      setFont(font);

    this.parent = (EditMenuItem)parent;
    this.container = container;
    if (container != null)
      readOnly = container.isReadOnly();
    blank = true;
    addKeyListener(this);

    addMouseListener(this);
    addMouseMotionListener(this);
  }

  /**
   * Builds a detached copy for clone: parent and container stay null until bind, the label and the
   * check and disabled flags are copied, and the popup is cloned. SneakyThrows lets checked
   * exceptions thrown in the body propagate without a throws clause.
   */
  @SneakyThrows
  EditMenuItem(EditMenuItem copy)
  {
    Font font = (Font) UIManager.get("MenuItem.font");
    if (font != null)
      setFont(font);

    this.parent = null;
    this.container = null;

    if (copy.label != null)
      label = new String(copy.label);

    setChecked(copy.checked);
    disabled = copy.disabled;

    if (copy.popup != null)
      popup = (Popup)copy.popup.clone();

    blank = false;

    addKeyListener(this);

    addMouseListener(this);
    addMouseMotionListener(this);
  }

  /**
   * Delegates to construct with the current container, which also registers the item and starts
   * listening to the node's live component.
   */
  public final void setMenuNode(MenuNode menuNode)
  {
    construct(getContainer(), menuNode);
  }

  public final MenuNode getMenuNode()
  {
    return menuNode;
  }

  public final MenuDesignerContainer getContainer()
  {
    return container;
  }

  /**
   * Hiding also hides this item's popup and closes any open edit; commit runs only after the item
   * is hidden, and only when endEdit stored a changed label.
   */
  public final void setVisible(boolean visible)
  {
    if (visible)
    {
      super.setVisible(visible);
    }
    else
    {
      if (popup != null)
        popup.setVisible(false);

      boolean needCommit = endEdit(true);
      super.setVisible(visible);

      if (needCommit)
      {
        commit();
      }
    }
  }

  public void paintComponent(Graphics g)
  {
    // r holds the bounds minus insets; only its width and height are used for the highlight fill
    // below, which starts at 0,0.
    Rectangle b = getBounds();
    Insets i = getInsets();
    Rectangle r = new Rectangle(b.x + i.left, b.y + i.top,
                                b.width - i.left - i.right,
                                b.height - i.top - i.bottom);

    Color bC;
    Color fC;

    // first draw the background
    //
    Color color = (Color) UIManager.get("MenuItem.background");
    if (color == null)
      color = (Color) UIManager.get("menu");
    if (color == null)
      color = getBackground();
    g.setColor(color);
    g.fillRect(r.x, r.y, r.width, r.height);

    // then draw the whole selection highlight
    //
    if (selected)
    {
      // Colours fall back in three steps, from the menu item keys to the generic text highlight
      // keys to SystemColor; a step is taken when either colour of the pair is missing, so
      // background and text always come from the same source.
      bC = (Color) UIManager.get("MenuItem.selectionBackground");
      fC = (Color) UIManager.get("MenuItem.selectionForeground");
      if (bC == null || fC == null)
      {
        bC = (Color) UIManager.get("textHighlight");
        fC = (Color) UIManager.get("textHighlightText");
      }

      if (bC == null || fC == null)
      {
        bC = SystemColor.textHighlight;
        fC = SystemColor.textHighlightText;
      }
    }
    else
    {
      // default background and forecolor for menus
      //
      bC = (Color) UIManager.get("MenuItem.background");
      fC = (Color) UIManager.get("MenuItem.foreground");
      if (bC == null || fC == null)
      {
        bC = (Color) UIManager.get("menu");
        fC = (Color) UIManager.get("menuText");
      }

      if (bC == null || fC == null)
      {
        bC = getBackground();
        fC = getForeground();
      }
    }
    g.setColor(bC);
    g.fillRect(0, 0, r.width, r.height);

    // if we're blank, draw a focus dotted line around us
    //
    if (label == null)
    {
      // A null label marks an item never given text, and a dotted rectangle inset by
      // menuItemMargin shows where to type; with zero insets a 60x20 item gets a 52x12 rectangle
      // from (4,4).
      g.setColor(fC);
      drawFocusRect(g, menuItemMargin, menuItemMargin,
                    r.width - 2 * menuItemMargin, r.height - 2 * menuItemMargin);
    }

    // draw checkbox image
    //
    Image image = EditMenuItemImages.checkImageSelected;

    // The image starts as the selected check even when no check is drawn, because its width still
    // sets the label's x offset for items that are not top level.
    if (checked)
    {
      if (!disabled)
      {
        if (selected)
          image = EditMenuItemImages.checkImageSelected;
        else
          image = EditMenuItemImages.checkImageUnselected;
      }
      else
      {
        image = EditMenuItemImages.checkImageDisabled;
      }
      // Centres the image vertically: a 16-pixel image in a 24-pixel row is drawn at y 4.
      g.drawImage(image, 0, (r.height - image.getHeight(this)) / 2, this);
    }

    // now print item label
    //
    if (label != null)
    {
      if (disabled)
      {
        color = (Color) UIManager.get("MenuItem.disabledForeground");
        if (color == null)
        {
          color = (Color) UIManager.get("textInactiveText");
          if (color == null)
            color = SystemColor.textInactiveText;
        }

        // Selected disabled text is brightened instead of embossed, since the emboss below is
        // drawn only for unselected items.
        if (selected)
          fC = color.brighter();
        else
          fC = color;
      }

      g.setFont(getFont());
      FontMetrics fm = g.getFontMetrics();
      int height = fm.getAscent();
      // Labels that are not top level start after the check-image column, so checked and unchecked
      // items line up; top-level labels start at the margin.
      int x = menuItemMargin + (!isToplevel() ? image.getWidth(this) : 0);
      // Centres the baseline using the ascent: with ascent 12 and a height of 24, y is 12 + 6 =
      // 18.
      int y = height + (getBounds().height - height) / 2;

      // The shadow copy is drawn first and the light copy one pixel down and right over it, giving
      // the embossed look.
      if (disabled && !selected)
      {
        // draw 3D emboss text
        //
        color = (Color) UIManager.get("controlShadow");
        if (color == null)
          color = SystemColor.controlShadow;
        g.setColor(color);
        SwingUtils.drawString(g, label, x, y );

        color = (Color) UIManager.get("controlLtHighlight");
        if (color == null)
          color = SystemColor.controlLtHighlight;
        g.setColor(color);
        SwingUtils.drawString( g, label, x + 1, y + 1);
      }
      else
      {
        g.setColor(fC);
        SwingUtils.drawString(g, label, x, y);
      }
    }

    // draw popup arrow image
    //
    if (!isToplevel() && popup != null && EditMenuItemImages.popupImageUnselected != null)
    {
      // The arrow is right-aligned and drawn only for items inside popups that own a sub-popup.
      image = (selected ? EditMenuItemImages.popupImageSelected : EditMenuItemImages.popupImageUnselected);
      g.drawImage(image, r.width - image.getWidth(this),
                  (r.height - image.getHeight(this)) / 2, this);
    }
  }

  /**
   * @param setFocus - whether to grab kbd focus
   */
  public final void setSelected(boolean selected, Item previous, boolean setFocus)
  {
    // Selecting closes the previous item's popup chain, then shows every popup above this item, so
    // only one branch is open. Deselecting an item that is being edited commits the edit and
    // returns early, skipping this method's repaint.
    this.selected = selected;

    if (selected)
    {
      closePrevious(previous);
      makeVisible(true);

      if (!readOnly)
      {
      // if we're a top level item append blank to our popup column
      //
        if (toplevel && popup != null)
          popup.insertBlank();
      }

      // Opening without focus keeps keyboard input on this item; only the popup becomes visible.
      if (popup != null)
        openPopup(false);

      if (setFocus)
        requestFocus();
    }
    else
    {
      // if we're in edit mode, end the edit and commit changes
      //
      if (tf != null && endEdit(true))
      {
        commit();
        return;
      }
    }

    repaint();
  }

  protected final void makeVisible(boolean visible)
  {
    // Collects the popups of all ancestors, nearest first, then shows them from the top level
    // down, so each parent popup is placed before its child is placed beside it.
    EditMenuItem item = parent;
    ArrayList menuChain = new ArrayList();

    while (item != null)
    {
      if (item != null && item.popup != null)
        menuChain.add(item.popup);
      item = item.parent;
    }

    // popups are in arraylist nearest parent first, top level last.
    // so go from end to beginning
    //
    for (int i = menuChain.size() - 1; i > -1; i--)
    {
      Popup popup = (Popup)menuChain.get(i);
      // Each popup is repositioned through its owning item, which only moves it while it is still
      // hidden.
      item = (EditMenuItem)popup.getParentItem();
      item.adjustPopup();
      popup.setVisible(visible);
    }
  }

  protected final void closePrevious(Item previous)
  {
    // Hides the previous item's own popup and the popup of every ancestor; makeVisible then shows
    // again the ones on the new item's path.
    for (Item item = previous; item != null; item = item.getParentItem())
      if (item.getPopup() != null)
        item.getPopup().setVisible(false);
  }

  /**
   * The height always comes from the font, as two margins plus the line height plus 3, e.g. 8 + 16
   * + 3 = 27. The width stays 60 without a label; otherwise it is the margins plus the text width,
   * plus, inside popups, the check column and, with a popup, the arrow width and one more margin.
   */
  public Dimension getPreferredSize()
  {
    int width = menuItemWidth;
    int height = menuItemHeight;

    Font font = getFont();
    FontMetrics fm = getFontMetrics(font);
    height = 2 * menuItemMargin + fm.getHeight() + 1 + 2;

    if (label != null)
    {
      width = 2 * menuItemMargin + fm.stringWidth(label);
      if (!isToplevel())
      {
        width += EditMenuItemImages.checkImageSelected.getWidth(this);
        if (popup != null)
          width += EditMenuItemImages.popupImageSelected.getWidth(this) + menuItemMargin;
      }
    }
    return new Dimension(width, height);
  }

  /**
   *  MouseListener
   */
  public final void mouseClicked(MouseEvent e)
  {
  }

  /**
   * Selects and focuses the item and clears any old drag source before a new drag can start; dead
   * items get only the selection.
   */
  public final void mousePressed(MouseEvent e)
  {
    dragSource = null;
    container.select(this, true);

    if (dead)
      return;

    notifyFocusChange();

    if (tryPopup(e))
      return;
  }

  /**
   * Checked on both press and release because platforms differ on which mouse event is the popup
   * trigger.
   */
  private boolean tryPopup(MouseEvent e)
  {
    if (e.isPopupTrigger())
    {
      showContextMenu(e);
      return true;
    }

    return false;
  }

  public final void mouseReleased(MouseEvent e)
  {
    // item has been disposed meanwhile
    //
    if (dead)
      return;

    // if this is not part of a dnd operation handle popup trigger and
    // double click only
    //
    if (dragSource == null)
    {
      if (tryPopup(e))
        return;

      // A double click starts an edit with the current label selected.
      if (!readOnly && e.getClickCount() == 2)
        startEdit(false);
      return;
    }

    try
    {
      // convert mouse coordinates from local component coords to
      // designer coords
      //
      int x = e.getX();
      int y = e.getY();

      Rectangle r = getBounds();
      // Turns the pointer position into canvas coordinates: the item's origin plus the local
      // offset, then getContainerRect adds each enclosing component up to the MenuDesigner.
      r.x += (short)x;
      r.y += (short)y;

      getContainerRect(r);

      // The hit test goes through the container because the pointer may be over an item in another
      // popup; the cast requires the hit item to be an EditMenuItem.
      EditMenuItem dest = (EditMenuItem) hitTest(r.x, r.y);
      if (dest != null && dragSource != dest && !readOnly)
      {
        // Blank items cannot be moved; the user is told, and the selection goes back to the
        // dragged item.
        if (dragSource.isBlank())
        {
          messageBox(Res.getString(Res.MENU_DESIGNER),
                     Res.getString(Res.MOVE_BLANK_ITEM), JOptionPane.ERROR_MESSAGE);
          container.select(dragSource, true);
          return;
        }
        else
        {
          try
          {
            // if the dragsource's current container != dest's container,
            // move dragsource's current container to dest
            //
            if (dragSource.getContainer() != dest.getContainer())
              dragSource.select(dest, false);

            // moveItem refuses a separator dropped on a top-level item and otherwise hands the
            // move to the container.
            dragSource.moveItem(dragSource, dest, true);
            return;
          }
          catch (Exception ex) { ex.printStackTrace(); }
        }
      }
      else
      {
        container.select(dragSource, true);
      }

      // In read-only mode no move takes place, so a root item with a popup reopens that popup
      // after the release.
      if (readOnly && parent == null && popup != null)
        openPopup(false);

      notifyFocusChange();
    }
    finally
    {
      // Runs on every path, including the early returns, so the next drag starts with no source
      // and no last hit.
      dragSource = null;
      previousHit = null;
    }
  }

  public final void mouseMoved(MouseEvent e)
  {
  }

  /**
   *   MouseMotionListener
   */
  public final void mouseDragged(MouseEvent e)
  {
    // if we're in edit mode, end the edit without committing
    //
    endEdit(false);

    // Marks this item as the source; Swing sends the release to the component that got the press,
    // so this item's mouseReleased later reads the value.
    dragSource = this;

    Rectangle r = getBounds();
    r.x += (short)e.getX();
    r.y += (short)e.getY();
    getContainerRect(r);

    Item hit = container.hitTest(r.x, r.y);
    // The selection follows the pointer without taking focus, and only when the pointer reaches a
    // different item.
    if (hit != null && hit != previousHit)
    {
      container.select(hit, false);
      previousHit = hit;
    }
  }

  public final void mouseEntered(MouseEvent e)
  {
    // During a drag, entering an item selects it without taking focus.
    if (dragSource != null)
      container.select(this, false);
  }

  public final void mouseExited(MouseEvent e)
  {
  }

  public final void toggleEnable()
  {
    // Flips the flag here, repaints, and reports an EnabledChanged event to the container.
    disabled = !disabled;
    repaint();
    notify(new EnabledChanged(this));
  }

  public final void toggleCheck()
  {
    // Items with a popup are menus and are never checked, so the toggle does nothing for them.
    if (popup == null)
    {
      setChecked(!checked);
      repaint();
      notify(new CheckedChanged(this, checked));
    }
  }

  private static void drawDashedLine(Graphics g, int x0, int y0,
                                     int x1, int y1)
  {
    // Plots every second pixel along a horizontal or vertical line, e.g. x0 4 to x1 10 plots 4, 6
    // and 8; the end point is excluded, and a diagonal line draws nothing.
    if (x0 == x1)
    {
      for (int y = y0; y < y1; y += 2)
        g.drawLine(x0, y, x0, y);
    }
    else if (y0 == y1)
    {
      for (int x = x0; x < x1; x += 2)
        g.drawLine(x, y0, x, y0);
    }
  }

  protected final static void drawFocusRect(Graphics g, int x, int y, int w, int h)
  {
    // Four dashed edges, with the right and bottom edges at x + w and y + h.
    drawDashedLine(g, x, y, x + w, y);
    drawDashedLine(g, x + w, y, x + w, y + h);
    drawDashedLine(g, x, y + h, x + w, y + h);
    drawDashedLine(g, x, y, x, y + h);
  }

  private void startEdit(boolean clear)
  {
    // Opens the container's text field over this item, pre-filled with the selected label unless
    // clear is set or there is no label; separators are never edited.
    if ( this instanceof EditMenuItemSeperator)
    {
      return;
    }

    tf = container.getTextField(this);

    if (clear || label == null)
    {
      tf.setText("");
    }
    else
    {
      tf.setText(label);
      tf.select(0, label.length());
    }

    Rectangle myBounds = getBounds();
    Rectangle containerBounds = ((Component) container).getBounds();
    // Adds the container's position to the item's and moves one pixel up and left; with a size 2
    // pixels larger, the field overlaps the item by one pixel on every side.
    tf.setLocation(myBounds.x + containerBounds.x - 1, myBounds.y + containerBounds.y - 1);
    tf.setPreferredSize(new Dimension(myBounds.width + 2, myBounds.height + 2));

    container.addComponent(tf);
    tf.setVisible(true);
    // Lays out the field's parent at once, so the field has its size and place before focus moves
    // to it.
    tf.getParent().getLayout().layoutContainer(tf.getParent());

    tf.addKeyListener(keyListener);
    tf.requestFocus();
  }

  private void processEdit(char key)
  {
    // Typing on a selected item opens an edit seeded with the typed character, so typing replaces
    // the label; a zero character seeds it with the current label instead. Keys typed while the
    // field exists are appended.
    if ( this instanceof EditMenuItemSeperator)
    {
      return;
    }

    char[] b = new char[1];
    b[0] = key;

    if (tf == null)
    {
      tf = container.getTextField(this);
      tf.setText(key != 0 ? new String(b) : label);
      Rectangle myBounds = getBounds();
      Rectangle containerBounds = ((Component) container).getBounds();
      tf.setLocation(myBounds.x + containerBounds.x - 1, myBounds.y + containerBounds.y - 1);
      tf.setPreferredSize(new Dimension(myBounds.width + 2, myBounds.height + 2));

      container.addComponent(tf);
      tf.setVisible(true);
      tf.getParent().getLayout().layoutContainer(tf.getParent());

      tf.addKeyListener(keyListener);
      tf.requestFocus();
    }
    else
    {
      tf.setText(tf.getText() + new String(b));
    }
  }

  protected final boolean endEdit(boolean commit)
  {
    // Closes any open text field. With commit set and not read-only, it stores the text as the
    // label when it differs and returns true, so the caller runs commit. Empty text is stored only
    // for items that are not blank, e.g. clearing a committed label, while an empty edit of a
    // blank item is dropped.
    boolean needCommit = false;

    if ( this instanceof EditMenuItemSeperator)
    {
      return needCommit;
    }

    if (tf != null)
    {
      String value = tf.getText();
      tf.setVisible(false);
      tf.removeKeyListener(keyListener);

      if (commit && !readOnly)
      {
        // don't make empty labels ("blank" doesn't count as empty).
        //
        if ((isBlank() == false || value.length() > 0) && !value.equals(label))
        {
          setLabel(tf.getText());
          needCommit = true;
          editing = true;
        }
      }

      tf = null;
    }

    // The container is told only after a label was actually stored, and the flag is reset straight
    // away.
    if (!readOnly && editing)
    {
      container.endEdit(this);
      editing = false;
    }

    return needCommit;
  }

  protected final void commit()
  {
    // Commits a parent that has no node yet first, so a new item typed under a new menu reaches
    // the model after that menu does. A blank item with no node then becomes a NewItem in a popup,
    // or, outside a popup, a new menu whose own popup holds one blank slot; any other item reports
    // a text change.
    if (parent != null)
    {
      if (parent.getMenuNode() == null)
        parent.commit();
    }

    // if we've been a blank item before, now we have 'grown' up ;-)
    //
    if (menuNode == null && blank)
    {
      blank = false;
      if (getContainer() instanceof Popup)
      {
        notify(new NewItem((Popup) getContainer(), this));
      }
      else
      {
        popup = new EditPopupMenu(this, getContainer());
        popup.insertBlank();
        getContainer().addComponent(popup.getComponent());
        notify(new NewMenu(this));
      }
    }
    else
    {
      notify(new TextChanged(this));
    }

    // invalidate followed by validate lays the item out again with the size of the new label.
    invalidate();
    validate();
  }

  /**
   * @param notify whether to report the deletion as an event rather than
   *               removing the item from the container directly
   * @param getFocus used when a blank item is removed on notify, tells
   *                 whether to get selection after deletion
   */
  public final void delete(boolean notify, boolean getFocus)
  {
    // a blank item has never been committed, so it only has to be
    // removed from the screen
    //
    if (notify && isBlank() && menuNode == null)
    {
      // An item that was never committed has no model entry, so it is removed directly without an
      // event.
      container.deleteItem(this, getFocus);
      return;
    }

    if (notify)
    {
      // With notify set, only a DeleteItem event is sent for an item with a node; nothing is
      // removed here.
      if (menuNode != null)
        notify(new DeleteItem(this));
    }
    else
    {
      // Direct removal gives focus back only when the deletion began with a key press on this
      // item.
      container.deleteItem(this, deletedFromHere);
      notifyFocusChange();
    }
  }

  public final void insertItem()
  {
    insertItem(this);
  }
  public final void insertSeperator()
  {
    insertSeperator(this);
  }

  /**
   *  KeyListener
   */
  public void keyPressed(KeyEvent e)
  {
    // Reset on every press so the matching keyTyped is processed, except where Ctrl+Enter sets it
    // again below.
    ignoreKeyTyped = false;

    if (e.isConsumed())
      return;

    // Alt+F6 is consumed; every other Alt combination returns here unconsumed.
    if (e.isAltDown() && e.getKeyCode() == KeyEvent.VK_F6)
    {
      // swallow Alt+F6
      //
      e.consume();
    }

    if (e.isAltDown())
      return;

    switch (e.getKeyCode())
    {
      // k_leftarrow
      case KeyEvent.VK_LEFT:
      {
        endEdit(false);

        // Left from a root or top-level item moves along the menu bar; from a nested item it goes
        // back to the parent item.
        if (parent == null || isToplevel())
          container.goLeft();
        else
          container.select(parent, true);

        e.consume();
        notifyFocusChange();
        break;
      }

      // k_uparrow
      case KeyEvent.VK_UP:
      {
        endEdit(false);
        e.consume();
        container.goUp();
        notifyFocusChange();
        break;
      }

      // k_rightarrow
      case KeyEvent.VK_RIGHT:
      {
        endEdit(false);
        e.consume();

        // Ctrl+Right, with exactly that modifier mask, on a committed item without a submenu turns
        // the item into a menu by adding a popup; otherwise Right opens the submenu or moves along
        // the bar.
        if (!readOnly && e.getModifiers() == InputEvent.CTRL_MASK &&
            popup == null && !isBlank())
        {
          insertPopup();
          return;
        }

        if (isToplevel())
          container.goRight();
        else
          openPopup(true);

        notifyFocusChange();
        break;
      }

      // k_downarrow
      case KeyEvent.VK_DOWN:
      {
        endEdit(false);
        container.goDown(true);
        e.consume();
        notifyFocusChange();
        break;
      }

      // k_enter
      case KeyEvent.VK_ENTER:
      {
        // Only Ctrl+Enter is handled here, opening an edit with the label selected; plain Enter is
        // left to keyTyped, which moves down.
        if (e.isControlDown())
        {
          e.consume();
          if (!readOnly)
          {
            startEdit(false);
            ignoreKeyTyped = true;
          }
          break;
        }

        break;
      }

      // kp_insert
      case KeyEvent.VK_INSERT:
      {
        e.consume();
        if (!readOnly)
        {
          insertItem();
          return;
        }
        break;
      }

      // start editing with an empty text
      case 229:
      {
        e.consume();
        if (!readOnly)
          startEdit(true);
        break;
      }

      // kp_delete
      case KeyEvent.VK_DELETE:
      {
        // Only items without a node are deleted here, straight from the screen with focus moved
        // on; items with a node and items the container won't delete return unconsumed.
        if (!readOnly && !editing)
        {
          if (!container.isDeletable(this))
            return;

          if (menuNode == null)
          {
            deletedFromHere = true;
            e.consume();
            delete(true, true);
            return;
          }
        }
      }
    }
  }

  public final void keyTyped(KeyEvent e)
  {
    // Consumes the typed key when no press on this item came first, or after Ctrl+Enter, so that
    // character is not added to an edit.
    if (ignoreKeyTyped)
      e.consume();

    if (e.isConsumed())
      return;

    switch (e.getKeyChar())
    {
      // backspace should be ignored, i.e. we don't want a beep though
      // we want to consume
      //
      case KeyEvent.VK_BACK_SPACE:
      // The delete character is also swallowed so it isn't appended as text.
      case KeyEvent.VK_DELETE:
      {
        e.consume();
        return;
      }

      // k_enter, return and linefeed
      case KeyEvent.VK_ENTER:
      {
        // Enter moves to the next item without wrapping.
        container.goDown(false);
        e.consume();
        notifyFocusChange();
        return;
      }

      // k_escape
      case KeyEvent.VK_ESCAPE:
      {
        // Escape on a nested item goes back to its parent; on a root or top-level item it does
        // nothing and leaves the event unconsumed.
        if (parent != null && !isToplevel())
        {
          container.select(parent, true);
          e.consume();
          notifyFocusChange();
        }
        return;
      }

      default:
      // Any other character opens or extends the in-place edit; in read-only mode it is only
      // consumed.
      if (!readOnly)
        processEdit(e.getKeyChar());

      e.consume();
      break;
    }
  }

  public final void keyReleased(KeyEvent e)
  {
    // Release events are always consumed.
    e.consume();
  }

  final void textFieldKeyTyped(KeyEvent e)
  {
  }

  final void textFieldKeyPressed(KeyEvent e)
  {
    // Handles keys from the in-place field: Enter commits a changed label, Escape discards the
    // text, and Up or Down without Alt leave the field storing any change; other keys reach the
    // field as usual.
    switch (e.getKeyChar())
    {
      // return
      case KeyEvent.VK_ENTER:
      {
        if (!readOnly)
        {
          // endEdit always closes the field; commit runs only when a new label was stored, and the
          // move down only when none was.
          if (endEdit(true))
            commit();
          else
          {
            container.goDown(false);
            notifyFocusChange();
          }
        }
        return;
      }

      // k_escape
      case KeyEvent.VK_ESCAPE:
      {
        endEdit(false);
        /**
         * next line hack to regain keyboard focus after closing
         * down the in place edit text field.
         */
        requestFocus();
        return;
      }

      default:
      {
        if ((e.getModifiers() & InputEvent.ALT_MASK) == 0)
        {
          switch (e.getKeyCode())
          {
            // k_uparrow
            case KeyEvent.VK_UP:
            {
              if (endEdit(true))
              {
                // The commit moves the selection down, as for Enter; Up goes up from this item.
                commit();
                container.select(this, true);
                container.goUp();
                notifyFocusChange();
              }
              else
              {
                container.goUp();
                notifyFocusChange();
              }
              return;
            }

            // k_downarrow
            case KeyEvent.VK_DOWN:
            {
              if (endEdit(true))
                commit();
              else
              {
                container.goDown(false);
                notifyFocusChange();
              }
              return;
            }
          }
        }
      }
    }
  }

  final void textFieldKeyReleased(KeyEvent e)
  {
  }

   protected final void notifyFocusChange()
  {
    // Sends the shared focus event out through the container.
    notify(focusChangeEvent);
  }

  public final void notify(MenuEvent evt)
  {
    container.notify(evt);
  }

  public final void setPositions()
  {
    // Sizes this item through the container, then asks its popup to position its own items.
    container.calcSize(this);
    if (popup != null)
      popup.setPositions();
  }

  public String toString()
  {
    return "EditMenuItem[" + label + "]";
  }

  public final void select(Item target, boolean setFocus)
  {
    container.select(target, setFocus);
  }

  public final void goUp()
  {
  }

  public final void goDown(boolean wrap)
  {
    // Moving down from a popup's owning item hands focus into the popup.
    if (popup != null)
      popup.setFocus(false);
  }

  public final void goLeft()
  {
    // Left inside a popup selects this owning item again, with focus.
    container.select(this, true);
  }

  public final void goRight()
  {
  }

  public final Item getSelectedItem()
  {
    return container.getSelectedItem();
  }

  public final void addComponent(Component component)
  {
    container.addComponent(component);
  }

  public final void removeComponent(Component component)
  {
    container.removeComponent(component);
  }

  public final void addItem(Component component)
  {
  }

  public final void calcSize(Component component)
  {
  }

  public final void insertItem(Item item)
  {
    container.insertItem(this);
  }

  public final void endEdit(Item item)
  {
    container.endEdit(item);
  }

  public final void deleteItem(Item item, boolean focus)
  {
  }

  public final void insertPopupItem(Item item)
  {
  }

  public final void register(Object menuObject, MenuNode menuNode)
  {
    container.register(menuObject, menuNode);
  }

  public final Item hitTest(int x, int y)
  {
    return container.hitTest(x, y);
  }
  public final Item itemAt(int x, int y)
  {
    return null;
  }

  public final int messageBox(String title, String text, int type)
  {
    return container.messageBox(title, text, type);
  }

  public final boolean isDeletable(Item item)
  {
    return container.isDeletable(item);
  }

  public final Item construct(MenuDesignerContainer hostContainer, MenuNode menuNode)
  {
    // Binds the item to its model node: the check state follows the node type, the label comes
    // from the text property or else from label, and the enabled property sets disabled. A null
    // node leaves label and disabled as they are but still clears the check and registers. The
    // listener on the live component lets later label changes reach the item; trash removes it.
    this.menuNode = menuNode;
    setChecked(menuNode instanceof CheckMenuNode);
    final CmtSubcomponent sub = menuNode != null ? menuNode.getSubcomponent() : null;
    final Object live = sub != null ? sub.getLiveInstance() : null;
    CmtPropertyState labelPS = sub != null ? sub.getPropertyState("text"): null;
    if (labelPS == null)
      labelPS = sub != null ? sub.getPropertyState("label"): null;
    if (labelPS != null)
      label = (String) labelPS.getValue();
    final CmtPropertyState enabledPS = sub != null ? sub.getPropertyState("enabled"): null;
    // A null enabled value keeps the current disabled flag.
    if (enabledPS != null && enabledPS.getValue() != null)
      disabled = !((Boolean)enabledPS.getValue()).booleanValue();

    container.register(this, menuNode);
    if(live instanceof Component)
      ((Component)live).addPropertyChangeListener(this);
    return this;
  }

  public void propertyChange(PropertyChangeEvent propertyChangeEvent)
  {
    // Reads the label again on any property change of the live component, whatever property
    // changed, with the same text-then-label lookup as construct.
    final CmtSubcomponent sub = menuNode != null ? menuNode.getSubcomponent() : null;
    final Object live = sub != null ? sub.getLiveInstance() : null;
    CmtPropertyState labelPS = sub != null ? sub.getPropertyState("text"): null;
    if (labelPS == null)
      labelPS = sub != null ? sub.getPropertyState("label"): null;
    if (labelPS != null)
      setLabel((String) labelPS.getValue());
  }

  public final void setChecked(boolean checked)
  {
    this.checked = checked;
  }

  public final boolean isChecked()
  {
    return checked;
  }

  public final boolean isItemEnabled()
  {
    return !disabled;
  }

  public final JTextField getTextField(EditMenuItem item)
  {
    return container.getTextField(item);
  }

  public final Popup createEditPopupMenu(Item parent, MenuDesignerContainer container)
  {
    return this.container.createEditPopupMenu(parent, container);
  }

  public final Item createEditMenuItem(Item parent, MenuDesignerContainer container)
  {
    return this.container.createEditMenuItem(parent, container);
  }

  public final Item createEditMenuItemSeperator(Item parent, MenuDesignerContainer container)
  {
    return this.container.createEditMenuItemSeperator(parent, container);
  }

  public final Popup getPopup()
  {
    return popup;
  }

  public final Component getComponent()
  {
    return this;
  }

  // PersistentItem
  //
  public void setLabel(String label)
  {
    // The accessible name is read before the change, as it can come from the label; the accessible
    // event fires only when the name returned afterwards is not the same object as before.
    String oldAccessibleName = null;
    if (accessibleContext != null)
      oldAccessibleName = accessibleContext.getAccessibleName();

    String oldValue = this.label;
    this.label = label;
    firePropertyChange("label", oldValue, label);

    if (accessibleContext != null && accessibleContext.getAccessibleName() != oldAccessibleName)
      accessibleContext.firePropertyChange(
          AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY,
          oldAccessibleName,
          accessibleContext.getAccessibleName());

    // Resizing and moving the popup follow the label change, because the width depends on the text
    // width.
    if (container != null)
      container.calcSize(this);

    adjustPopup();
    repaint();
  }

  public Popup addPopup(boolean notify)
  {
    // Creates the submenu with this item as its container and clears the check, since items with
    // popups are never checked. With notify, an item without a node gets an empty label and
    // reports NewPopup, casting its container to Popup, while an item with a node reports
    // ConvertToMenu. Later calls return the existing popup.
    if (popup == null)
    {
      popup = container.createEditPopupMenu(this, this);
      setChecked(false);

      if (notify)
      {
        if (menuNode == null)
        {
          label = "";
          notify(new NewPopup((Popup) getContainer(), this));
        }
        else
        {
          notify(new ConvertToMenu(this, menuNode));
        }
      }
    }
    return popup;
  }

  /**
   * ensure the popup is located right besides the menuitem
   */
  final void adjustPopup()
  {
    // only reposition the popup while it is hidden
    //
    if (popup != null && !popup.getComponent().isVisible())
    {
      // Inside a popup the submenu opens at the popup's right edge, overlapping it by one pixel,
      // level with the item; a popup at x 100 with width 80 and an item at y 40 gives (179, popup
      // y + 41). At root level it opens below the item: an item at (0,0) of height 20 gives (10,
      // 29).
      Rectangle itemBounds = getBounds();

      // item inside a popup
      //
      if (getParent() instanceof Popup)
      {
        Rectangle popupBounds = getParent().getBounds();

        popup.move(popupBounds.x + popupBounds.width - 1,
                   popupBounds.y + itemBounds.y + 1);
      }
      // first level under root
      //
      else
      {
        popup.move(itemBounds.x + 10, itemBounds.y + 10 + itemBounds.height - 1);
      }
      container.addComponent(popup.getComponent());
    }
  }

  public void openPopup(boolean focus)
  {
    // Recalculates sizes from the parent item, or from this item at root, places the popup while
    // it is still hidden, then shows it; focus moves into it only when asked for.
    if (popup != null)
    {
      Item parent = getParentItem();
      if (parent == null)
        parent = this;

      parent.setPositions();
      adjustPopup();
      popup.setVisible(true);

      if (focus)
        popup.setFocus(false);
    }
  }

  public final void trash()
  {
    // Disposes the popup's items through the popup, hides the item, closing any edit, removes it
    // from the container and stops listening to the live component; dead then makes the mouse
    // handlers ignore any later events.
    if (popup != null)
      popup.trash();

    setVisible(false);
    container.removeComponent(this);
    Object live = (menuNode != null && menuNode.getSubcomponent() != null) ? menuNode.getSubcomponent().getLiveInstance() : null;
    if (live instanceof Component)
      ((Component)live).removePropertyChangeListener(this);
    dead = true;
  }

  public final void insertSeperator(Item item)
  {
    container.insertSeperator(item);
  }

  public final void blank()
  {
  }

  public final void removeBlankItems()
  {
    if (popup != null)
      popup.removeBlankItems();
  }

  public final void insertBlank()
  {
    if (popup != null)
      popup.insertBlank();
  }

  public final void setFocus(boolean selectLast)
  {
  }

  public final void moveItem(Item source, Item destination, boolean notify)
  {
    // A separator cannot be moved onto the menu bar.
    if (source instanceof EditMenuItemSeperator && destination.isToplevel())
    {
      // Selected again, as after the other refused drops.
      container.select(source, true);
      return;
    }

    container.moveItem(source, destination, notify);
  }

  public final void bind(PersistentItem parent, MenuDesignerContainer container, boolean toplevel)
  {
    // Attaches the item, possibly a clone, to a new parent and container: it leaves the old
    // container first, takes the new one's read-only mode, and binds its popup under this item
    // again, adding it to the new container.
    this.parent = (EditMenuItem) parent;

    if (this.container != null)
    {
      this.container.removeComponent(this);
      if (popup != null)
        this.container.removeComponent(popup.getComponent());
    }

    this.container = container;
    this.toplevel = toplevel;

    if (container != null)
      readOnly = container.isReadOnly();

    // top level items are never checkboxes
    //
    if (toplevel)
      setChecked(false);

    if (popup != null)
    {
      popup.bind(this, container, false);
      container.addComponent(popup.getComponent());
    }
  }

  public final boolean isToplevel()
  {
    return toplevel;
  }

  public final void deletePopup(Item item)
  {
    // Turns this menu back into a plain item: the container drops the popup, then
    // ConvertToMenuItem is reported with the node.
    container.deletePopup(item);
    // The selection moves off the deleted item first: the conversion commits and shows it again.
    notifyFocusChange();
    notify(new ConvertToMenuItem(this, menuNode));
  }

  public final void removePopup()
  {
    // Removes the popup from the screen only and sizes the item again; no event is sent.
    if (popup != null)
    {
      container.removeComponent(popup.getComponent());
      container.calcSize(this);
      invalidate();
      popup = null;
    }
  }

  public Object clone()
  {
    return new EditMenuItem(this);
  }

  public String getLabel()
  {
    return label;
  }

  public final boolean isReadOnly()
  {
    return readOnly;
  }

  public boolean isBlank()
  {
    // Blank means having no model node, whatever the blank field holds.
    return menuNode == null;
  }

  public final Item getParentItem()
  {
    return parent;
  }

  final void getContainerRect(Rectangle rect)
  {
    // add up the offsets of all parents below the MenuDesigner
    //
    for (Component c = getParent();
         c != null && !(c instanceof MenuDesigner);
         c = c.getParent())
    {
      rect.x += c.getBounds().x;
      rect.y += c.getBounds().y;
    }
  }

  final void insertPopup()
  {
    addPopup(true);
  }

  final boolean canMoveTo(EditMenuItem target)
  {
    // Walks up from the target and returns false when this item is one of its ancestors, so a menu
    // cannot be moved into its own submenu; a null target returns true.
    while (target != null && target.parent != this)
      target = target.parent;

    return target == null;
  }

  public final void showContextMenu(MouseEvent e)
  {
    container.showContextMenu(e);
  }

  /**
   * overriding to give proper name
   * @return AccessibleContext
   */
  public AccessibleContext getAccessibleContext()
  {
    // Created lazily on first request and kept in the inherited field that setLabel checks.
    if (accessibleContext == null)
      accessibleContext = new AccessibleEditMenuItem();
    return accessibleContext;
  }

  /**
   * a class for accessibility support
   */
  private final class AccessibleEditMenuItem
    extends AccessibleJComponent
  {
    /**
     * returns the accessible name of this menuitem
     * @return String
     */
    public String getAccessibleName()
    {
      // an explicitly set accessible name wins
      //
      if (accessibleName != null)
      {
        return accessibleName;
      }
      // if node exists, then return the node name as accessible name
      //
      if (EditMenuItem.this.getMenuNode() != null)
      {
        // A model node's name comes before the visible label, so committed items are named after
        // their node.
        return EditMenuItem.this.getMenuNode().getName();
      }
      // if label is null then call the super() to get default
      // accessible name
      //
      else if (EditMenuItem.this.getLabel() == null)
      {
        return super.getAccessibleName();
      }
      // return the label as accessible name
      //
      else
        return EditMenuItem.this.getLabel();
    }
  }

  /**
   * Routes keys from the text field to the textField handlers instead of this item's own key
   * handlers; it is attached for the length of an edit, as endEdit removes it.
   */
  private final static class TextFieldKeyListener
    implements KeyListener
  {
    private EditMenuItem editMenuItem;

    TextFieldKeyListener(EditMenuItem editMenuItem)
    {
      this.editMenuItem = editMenuItem;
    }

    public void keyPressed(KeyEvent e)
    {
      editMenuItem.textFieldKeyPressed(e);
    }

    public void keyTyped(KeyEvent e)
    {
      editMenuItem.textFieldKeyTyped(e);
    }

    public void keyReleased(KeyEvent e)
    {
      editMenuItem.textFieldKeyReleased(e);
    }
  }
}
