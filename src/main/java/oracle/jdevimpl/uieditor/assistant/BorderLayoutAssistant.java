package oracle.jdevimpl.uieditor.assistant;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.uieditor.uicanvas.ConstraintsPropertyState;

/**
 * Layout assistant for BorderLayout. A child's constraints are its region, one of "North",
 * "South", "West", "East" and "Center", written as the BorderLayout constant in its add call. A
 * drop takes the region under the drop point: a band of a quarter of the container along each
 * edge, the middle for the center. A child already in that region moves to the region the dropped
 * child leaves, or to a free one.
 */
public class BorderLayoutAssistant extends BasicLayoutAssistant
{
  /**
   * The regions, in the order a child added without a drop point takes the first free one.
   */
  static final String[] REGIONS = {
    BorderLayout.CENTER, BorderLayout.NORTH, BorderLayout.SOUTH,
    BorderLayout.WEST, BorderLayout.EAST
  };

  @Override
  public String getConstraintsType()
  {
    return "java.lang.String";
  }

  @Override
  public PropertyEditor getPropertyEditor()
  {
    return new BorderConstraintsEditor();
  }

  @Override
  public void prepareAddComponent(CmtModelNode node, CmtModelNode container,
                                  Point location, Point dropOnComponent,
                                  Dimension dimension)
  {
    Point center = null;
    if (location != null)
    {
      // A dragged-out rectangle counts by its middle.
      center = new Point(location);
      if (dimension != null)
      {
        // The middle of the dragged rectangle is used. For example, location (10,20) with size
        // 100x40 gives (60,40).
        center.x += dimension.width / 2;
        center.y += dimension.height / 2;
      }
    }
    placeInRegion(node, container, findRegion(node, container, center));
    removeBoundsSetting(node);
  }

  @Override
  public void prepareMoveComponent(CmtModelNode node, CmtModelNode container,
                                   Point pos, Point offset)
  {
    placeInRegion(node, container, findRegion(node, container, pos));
    removeBoundsSetting(node);
  }

  @Override
  public String prepareAddStatus(CmtModelNode node, CmtModelNode container,
                                 Point pos, Dimension dim)
  {
    return container + ": " + findRegion(node, container, pos);
  }

  /**
   * The outline is the region under the mouse: a band as wide (or high) as the dragged child's
   * preferred size along an edge, or the area inside the insets for the center.
   */
  @Override
  public String constrainMove(CmtModelNode node, CmtModelNode toNode,
                              Point mousePos, Point mouseOffset, Point newPos,
                              Dimension newSize)
  {
    String region = findRegion(node, toNode, mousePos);
    Rectangle area = getArea(toNode);
    Component comp = getComponent(node);
    // The component's preferred size sets the band depth. Without a component, a copy of the
    // proposed size is used, because newSize is overwritten below.
    Dimension size = comp != null ? comp.getPreferredSize() : new Dimension(newSize);
    Rectangle r = new Rectangle(area);
    // The center keeps the whole inner area.
    if (BorderLayout.NORTH.equals(region))
      r.height = Math.min(size.height, area.height);
    else if (BorderLayout.SOUTH.equals(region))
    {
      r.height = Math.min(size.height, area.height);
      // The band sits against the bottom. With an area at y 0 and height 300, and a preferred
      // height of 40, r.y is 260.
      r.y = area.y + area.height - r.height;
    }
    else if (BorderLayout.WEST.equals(region))
      r.width = Math.min(size.width, area.width);
    else if (BorderLayout.EAST.equals(region))
    {
      r.width = Math.min(size.width, area.width);
      r.x = area.x + area.width - r.width;
    }
    newPos.x = r.x;
    newPos.y = r.y;
    newSize.width = r.width;
    newSize.height = r.height;
    return toNode + ": " + region;
  }

  @Override
  public String prepareResizeStatus(CmtModelNode node, Point pos, Dimension dim)
  {
    return Res.getString(Res.BORDER_RESIZE);
  }

  /**
   * The region under the point, or the first free region when there is no point.
   */
  private static String findRegion(CmtModelNode node, CmtModelNode container, Point p)
  {
    // With no point, the child's own current region counts as free, so a re-added child can keep
    // it. Center is the result when every region is taken.
    if (p == null)
    {
      String free = findFreeRegion(container, null, node, null);
      return free != null ? free : BorderLayout.CENTER;
    }
    Rectangle area = getArea(container);
    // The point is in the container's coordinates, and the area starts at the insets, so the point
    // is made relative to the area.
    int x = p.x - area.x;
    int y = p.y - area.y;
    // North and South are tested before West and East, so the corners belong to the top and bottom
    // bands. For a height of 200, North is y < 50 and South is y >= 150.
    if (y < area.height / 4)
      return BorderLayout.NORTH;
    // Subtracting the quarter rather than using three quarters keeps the two bands equal for odd
    // sizes. For a height of 10, North is y < 2 and South is y >= 8.
    if (y >= area.height - area.height / 4)
      return BorderLayout.SOUTH;
    if (x < area.width / 4)
      return BorderLayout.WEST;
    if (x >= area.width - area.width / 4)
      return BorderLayout.EAST;
    return BorderLayout.CENTER;
  }

  /**
   * The first region other than taken that no component child of container holds, the two given
   * nodes not counted; null when all are taken.
   */
  private static String findFreeRegion(CmtModelNode container, String taken,
                                       CmtModelNode skip1, CmtModelNode skip2)
  {
    ArrayList used = new ArrayList();
    // When taken is null this adds nothing that matches a region, since no region name is null.
    used.add(taken);
    Iterator iter = container.getChildren();
    while (iter.hasNext())
    {
      CmtModelNode child = (CmtModelNode)iter.next();
      // Children without a component are not laid out, so they hold no region. The skipped nodes'
      // regions count as free.
      if (child != skip1 && child != skip2 && getComponent(child) != null)
        used.add(getRegion(child));
    }
    for (int i = 0; i < REGIONS.length; i++)
    {
      if (!used.contains(REGIONS[i]))
        return REGIONS[i];
    }
    return null;
  }

  /**
   * Puts node in region. The sibling holding that region moves to the region node leaves, when no
   * other child holds it, or else to a free one; when none is free it stays and is covered.
   */
  private static void placeInRegion(CmtModelNode node, CmtModelNode container,
                                    String region)
  {
    String old = getRegion(node);
    Iterator iter = container.getChildren();
    while (iter.hasNext())
    {
      CmtModelNode sibling = (CmtModelNode)iter.next();
      if (sibling == node || getComponent(sibling) == null ||
          !region.equals(getRegion(sibling)))
        continue;
      // The sibling is first given the first free region, ignoring both nodes. The region the
      // dropped node leaves wins when that region differs from the target and no other child holds
      // it.
      String other = findFreeRegion(container, region, node, sibling);
      if (old != null && !old.equals(region) && isFree(container, old, node, sibling))
        other = old;
      if (other != null)
        setRegion(sibling, other);
      // Only the first sibling found in the region is moved.
      break;
    }
    setRegion(node, region);
  }

  private static boolean isFree(CmtModelNode container, String region,
                                CmtModelNode skip1, CmtModelNode skip2)
  {
    Iterator iter = container.getChildren();
    while (iter.hasNext())
    {
      CmtModelNode child = (CmtModelNode)iter.next();
      if (child != skip1 && child != skip2 && getComponent(child) != null &&
          region.equals(getRegion(child)))
        return false;
    }
    return true;
  }

  /**
   * The region of a child: its constraints when they are one of BorderLayout's region names,
   * "Center" when they are null (BorderLayout puts such a child in the center).
   */
  private static String getRegion(CmtModelNode node)
  {
    CmtSubcomponent sub = node.getSubcomponent();
    CmtPropertyState state = sub != null ? sub.getPropertyState("<Bconstraints>") : null;
    Object value = state != null ? state.getValue() : null;
    if (value == null)
      return BorderLayout.CENTER;
    // Relative names such as PAGE_START are returned as they are. Any other text gives null, which
    // matches no region.
    return Arrays.asList(BorderConstraintsEditor.NAMES).contains(value) ? (String)value : null;
  }

  /**
   * Writes the region's constant as the constraints source; the add call imports BorderLayout
   * and writes it by its short name.
   */
  private static void setRegion(CmtModelNode node, String region)
  {
    CmtPropertyState state = node.getSubcomponent().getPropertyState("<Bconstraints>");
    // Only constraints states get a source. Other states are left unchanged.
    if (state instanceof ConstraintsPropertyState)
    {
      BorderConstraintsEditor editor = new BorderConstraintsEditor();
      editor.setValue(region);
      state.setValueSource(editor.getJavaInitializationString());
    }
  }

  /**
   * The area of the container inside its insets, in the container's coordinates.
   */
  private static Rectangle getArea(CmtModelNode container)
  {
    Container cont = container.getSubcomponent().getAsContainer();
    Insets insets = cont.getInsets();
    return new Rectangle(insets.left, insets.top,
                         cont.getWidth() - insets.left - insets.right,
                         cont.getHeight() - insets.top - insets.bottom);
  }

  /**
   * Editor of a BorderLayout region. The source form is the BorderLayout constant, for example
   * java.awt.BorderLayout.NORTH; a text that is no region is written as a string literal.
   */
  static final class BorderConstraintsEditor implements PropertyEditor
  {
    /**
     * NAMES and FIELDS are parallel: the constant name at an index belongs to the region at the
     * same index.
     */
    private static final String[] NAMES = {
      BorderLayout.NORTH, BorderLayout.SOUTH, BorderLayout.EAST, BorderLayout.WEST,
      BorderLayout.CENTER, BorderLayout.PAGE_START, BorderLayout.PAGE_END,
      BorderLayout.LINE_START, BorderLayout.LINE_END
    };
    private static final String[] FIELDS = {
      "NORTH", "SOUTH", "EAST", "WEST", "CENTER", "PAGE_START", "PAGE_END",
      "LINE_START", "LINE_END"
    };

    private PropertyChangeListener listener;
    private String value;

    /**
     * Any value that is not a String fails the cast. The event fires even when the value is
     * unchanged.
     */
    public void setValue(Object o)
    {
      Object oldValue = value;
      value = (String)o;
      if (listener != null)
        listener.propertyChange(new PropertyChangeEvent(this, "<Bconstraints>",
                                                        oldValue, value));
    }

    public Object getValue()
    {
      return value;
    }

    public boolean isPaintable()
    {
      return false;
    }

    public void paintValue(Graphics g, Rectangle r)
    {
    }

    public String getAsText()
    {
      return value;
    }

    /**
     * Takes one of the region names, in any case.
     */
    public void setAsText(String text) throws IllegalArgumentException
    {
      if (text != null)
      {
        for (int i = 0; i < NAMES.length; i++)
        {
          // Surrounding blanks and case are ignored, so " north " becomes "North". Null or any
          // other text throws.
          if (NAMES[i].equalsIgnoreCase(text.trim()))
          {
            setValue(NAMES[i]);
            return;
          }
        }
      }
      throw new IllegalArgumentException(text);
    }

    public String getJavaInitializationString()
    {
      if (value == null)
        return "null";
      for (int i = 0; i < NAMES.length; i++)
      {
        if (NAMES[i].equals(value))
          return "java.awt.BorderLayout." + FIELDS[i];
      }
      // Only quotes and backslashes are escaped. For example, He"llo becomes "He\"llo".
      StringBuffer literal = new StringBuffer("\"");
      for (int i = 0; i < value.length(); i++)
      {
        char c = value.charAt(i);
        if (c == '"' || c == '\\')
          literal.append('\\');
        literal.append(c);
      }
      return literal.append('"').toString();
    }

    public String[] getTags()
    {
      // The tags are the five compass regions only, not the relative names.
      return REGIONS;
    }

    public Component getCustomEditor()
    {
      return null;
    }

    public boolean supportsCustomEditor()
    {
      return false;
    }

    public void addPropertyChangeListener(PropertyChangeListener l)
    {
      // Only one listener is kept; adding another replaces it.
      listener = l;
    }

    public void removePropertyChangeListener(PropertyChangeListener l)
    {
      // The listener is cleared whatever l is.
      listener = null;
    }
  }
}
