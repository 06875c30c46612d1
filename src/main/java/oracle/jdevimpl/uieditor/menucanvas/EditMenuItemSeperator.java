/*
 * Separator entry for the menu designer: an EditMenuItem whose label is always "-", which ignores
 * label changes, never opens or gets a popup, and never counts as blank. It paints an etched line
 * at a fixed size. Cloning shares the parent and container, and load reads no tokens.
 */
package oracle.jdevimpl.uieditor.menucanvas;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.io.StreamTokenizer;

import javax.swing.UIManager;

final class EditMenuItemSeperator
  extends EditMenuItem
{
  EditMenuItemSeperator(Item parent, MenuDesignerContainer container)
  {

    super(parent, container);
  }

  EditMenuItemSeperator(EditMenuItemSeperator source)
  {
    super(source.parent, source.container);
  }

  public String getLabel()
  {
    return "-";
  }

  /**
   * Colors fall back in three steps: the look-and-feel's MenuItem keys, then the generic keys,
   * then SystemColor when selected or the component's own colors otherwise. Only the width and
   * height of r are used, and drawing starts at 0, 0. Example: a 20-pixel-tall area gets the
   * shadow line at y 10 and the highlight at y 11.
   */
  public void paintComponent(Graphics g)
  {
    Rectangle b = getBounds();
    Insets i = getInsets();
    Rectangle r = new Rectangle(b.x + i.left, b.y + i.top,
                                b.width - i.left - i.right,
                                b.height - i.top - i.bottom);
    Color bC;
    Color fC;
    if (selected)
    {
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
    Color shadow = (Color) UIManager.get("Separator.shadow");
    Color highlight = (Color) UIManager.get("Separator.highlight");
    if (shadow == null || highlight == null)
    {
      shadow = (Color) UIManager.get("controlShadow");
      highlight = (Color) UIManager.get("controlLtHighlight");
      if (shadow == null || highlight == null)
      {
        shadow = SystemColor.controlShadow;
        highlight = SystemColor.controlLtHighlight;
      }
    }
    g.setColor(bC);
    g.fillRect(0, 0, r.width, r.height);
    g.setColor(shadow);
    g.drawLine(0, r.height / 2, r.width, r.height / 2);
    g.setColor(highlight);
    g.drawLine(0, r.height / 2 + 1, r.width, r.height / 2 + 1);
    // The focus rectangle, inset 4 pixels at the sides and 1 at the top and bottom, is drawn only
    // for a selected entry in edit mode.
    if (selected && !readOnly)
    {
      g.setColor(fC);
      drawFocusRect(g, 4, 1, r.width - 8, r.height - 2);
    }
  }

  /**
   * The label is fixed, so new text is ignored.
   */
  public void setLabel(String label)
  {
  }

  public void openPopup(boolean focus)
  {
  }

  /**
   * A separator cannot own a submenu.
   */
  public Popup addPopup(boolean insertBlank, boolean show)
  {
    return null;
  }

  /**
   * Asks for a repaint within 100 ms after every move or resize.
   */
  public void setBounds(int x, int y, int w, int h)
  {
    super.setBounds(x, y, w, h);
    repaint(100L);
  }

  /**
   * Uses the inherited item width with the separator height.
   */
  public Dimension getPreferredSize()
  {
    return new Dimension(menuItemWidth, menuItemSeperatorHeight);
  }

  public void keyPressed(KeyEvent e)
  {
    // Key presses with Alt held are left unhandled.
    if (e.isAltDown())
      return;
    switch (e.getKeyCode())
    {
    // Keys with no meaning for a separator are swallowed; the Right key ends editing and passes
    // focus on.
    case 229:
      break;
    case KeyEvent.VK_ENTER:
      break;
    case KeyEvent.VK_RIGHT:
      endEdit(false);
      e.consume();
      notifyFocusChange();
      break;
    default:
      super.keyPressed(e);
    }
  }

  public String toString()
  {
    return "EditMenuItemSeperator[]";
  }

  public Item load(StreamTokenizer st, MenuDesignerContainer container) throws
    Exception
  {
    return this;
  }

  public Object clone()
  {
    return new EditMenuItemSeperator(this);
  }

  /**
   * Never blank, so a separator that ends a list does not count as its trailing blank.
   */
  public boolean isBlank()
  {
    return false;
  }

}
