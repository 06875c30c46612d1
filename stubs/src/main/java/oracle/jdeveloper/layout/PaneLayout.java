// Stand-in for the IDE's pane layout: small working replacement of the runtime layout library.
package oracle.jdeveloper.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a binary split tree built from PaneConstraints. A leaf is a component; a split holds the
 * existing subtree (first) and the subtree of the component that split it (second), which takes the
 * split's position side with its proportion share. Neighbouring areas are parted by a gap-wide
 * divider that can be dragged.
 */
public class PaneLayout implements LayoutManager2, Serializable
{
  private static final class Node implements Serializable
  {
    Component comp;     // a leaf's component; null for a split
    String name;        // a leaf's constraint name
    String position;    // a split's side taken by second
    float proportion;
    Node first;
    Node second;
    Node parent;
    Rectangle area = new Rectangle();
    Rectangle divider;  // a split's divider strip, set by layoutContainer
  }

  private int gap = 5;
  private Node root;
  /** Components whose split component is not (yet) in the tree, in the order they came. */
  private final Map<Component, PaneConstraints> pending = new LinkedHashMap<>();
  /** The split whose divider getDividerRect hit last. */
  private Node hit;

  public PaneLayout()
  {
  }

  public int getGap()
  {
    return gap;
  }

  public void setGap(int gap)
  {
    this.gap = gap;
  }

  public void addLayoutComponent(String name, Component comp)
  {
    addLayoutComponent(comp, null);
  }

  public void addLayoutComponent(Component comp, Object c)
  {
    if (c != null && !(c instanceof PaneConstraints))
      throw new IllegalArgumentException("PaneConstraints expected: " + c);
    removeLayoutComponent(comp);
    pending.put(comp, c == null ? new PaneConstraints(comp.getName(), null, null, 0.5f)
                                : (PaneConstraints)((PaneConstraints)c).clone());
    attach(false);
  }

  /**
   * Moves pending components into the tree: the first into an empty tree as the root, the others
   * when the leaf they split is present. With force, those still waiting split the whole tree.
   */
  private void attach(boolean force)
  {
    while (!pending.isEmpty())
    {
      Map.Entry<Component, PaneConstraints> e = null;
      Node target = null;
      for (Map.Entry<Component, PaneConstraints> p : pending.entrySet())
      {
        target = findLeaf(root, p.getValue().splitComponentName);
        if (root == null || target != null)
        {
          e = p;
          break;
        }
      }
      if (e == null)
      {
        if (!force)
          return;
        // the first one that waits for no other pending component splits the whole tree
        e = pending.entrySet().iterator().next();
        for (Map.Entry<Component, PaneConstraints> p : pending.entrySet())
        {
          if (pending.values().stream().noneMatch(o -> o != p.getValue() && o.name != null
                                            && o.name.equals(p.getValue().splitComponentName)))
          {
            e = p;
            break;
          }
        }
      }
      Node leaf = new Node();
      leaf.comp = e.getKey();
      leaf.name = e.getValue().name;
      if (root == null)
        root = leaf;
      else
        split(target != null ? target : root, leaf, e.getValue().position, e.getValue().proportion);
      pending.remove(leaf.comp);
    }
  }

  /** Puts a split in place of node, holding node first and leaf second. */
  private void split(Node node, Node leaf, String position, float proportion)
  {
    Node s = new Node();
    s.position = PaneConstraints.TOP.equals(position) || PaneConstraints.BOTTOM.equals(position)
      || PaneConstraints.LEFT.equals(position) ? position : PaneConstraints.RIGHT;
    s.proportion = proportion;
    replace(node, s);
    s.first = node;
    s.second = leaf;
    node.parent = s;
    leaf.parent = s;
  }

  private void replace(Node old, Node node)
  {
    node.parent = old.parent;
    if (old.parent == null)
      root = node;
    else if (old.parent.first == old)
      old.parent.first = node;
    else
      old.parent.second = node;
  }

  private static Node findLeaf(Node n, String name)
  {
    if (n == null || name == null)
      return null;
    if (n.comp != null)
      return name.equals(n.name) ? n : null;
    Node f = findLeaf(n.first, name);
    return f != null ? f : findLeaf(n.second, name);
  }

  private static Node findLeaf(Node n, Component comp)
  {
    if (n == null)
      return null;
    if (n.comp != null)
      return n.comp == comp ? n : null;
    Node f = findLeaf(n.first, comp);
    return f != null ? f : findLeaf(n.second, comp);
  }

  private static Node firstLeaf(Node n)
  {
    while (n.comp == null)
      n = n.first;
    return n;
  }

  /**
   * The sibling subtree takes the place of the parent split. With null, drops the leaves of
   * components that have left their container, and forgets the divider hit.
   */
  public void removeLayoutComponent(Component comp)
  {
    hit = null;
    if (comp == null)
    {
      pending.keySet().removeIf(c -> c.getParent() == null);
      for (Node dead; (dead = deadLeaf(root)) != null;)
        remove(dead);
      return;
    }
    pending.remove(comp);
    Node leaf = findLeaf(root, comp);
    if (leaf != null)
      remove(leaf);
  }

  private static Node deadLeaf(Node n)
  {
    if (n == null)
      return null;
    if (n.comp != null)
      return n.comp.getParent() == null ? n : null;
    Node f = deadLeaf(n.first);
    return f != null ? f : deadLeaf(n.second);
  }

  private void remove(Node leaf)
  {
    Node s = leaf.parent;
    if (s == null)
      root = null;
    else
      replace(s, s.first == leaf ? s.second : s.first);
  }

  /**
   * The constraints that rebuild the component's current place: those of the nearest split whose
   * second subtree starts with it, or ROOT. Null for a component the layout does not hold.
   */
  public PaneConstraints getConstraints(Component comp)
  {
    PaneConstraints pc = pending.get(comp);
    if (pc != null)
      return (PaneConstraints)pc.clone();
    Node leaf = findLeaf(root, comp);
    if (leaf == null)
      return null;
    for (Node n = leaf; n.parent != null; n = n.parent)
    {
      if (n.parent.second == n)
        return new PaneConstraints(leaf.name, firstLeaf(n.parent.first).name, n.parent.position,
                                   n.parent.proportion);
    }
    return new PaneConstraints(leaf.name, leaf.name, PaneConstraints.ROOT, 1.0f);
  }

  /**
   * Constraint names in an order whose adds, with getConstraints, rebuild the same tree.
   */
  public String[] getAddOrder(Container parent)
  {
    attach(true);
    List<String> order = new ArrayList<>();
    addOrder(root, order);
    return order.toArray(new String[0]);
  }

  private static void addOrder(Node n, List<String> order)
  {
    if (n == null)
      return;
    if (n.comp != null)
    {
      order.add(n.name);
      return;
    }
    List<String> f = new ArrayList<>();
    List<String> s = new ArrayList<>();
    addOrder(n.first, f);
    addOrder(n.second, s);
    order.add(f.get(0));
    order.add(s.get(0));
    order.addAll(f.subList(1, f.size()));
    order.addAll(s.subList(1, s.size()));
  }

  public void layoutContainer(Container parent)
  {
    synchronized (parent.getTreeLock())
    {
      attach(true);
      Insets in = parent.getInsets();
      if (root != null)
        place(root, new Rectangle(in.left, in.top, parent.getWidth() - in.left - in.right,
                                  parent.getHeight() - in.top - in.bottom));
    }
  }

  private void place(Node n, Rectangle r)
  {
    n.area = r;
    if (n.comp != null)
    {
      n.comp.setBounds(r);
      return;
    }
    boolean across = n.position.equals(PaneConstraints.LEFT) || n.position.equals(PaneConstraints.RIGHT);
    int avail = Math.max(0, (across ? r.width : r.height) - gap);
    int s = Math.max(0, Math.min(avail, Math.round(avail * n.proportion)));
    int f = avail - s;
    // the side that comes first (left or top) and its length
    boolean secondFirst = n.position.equals(PaneConstraints.LEFT) || n.position.equals(PaneConstraints.TOP);
    int lead = secondFirst ? s : f;
    Rectangle a, d, b;
    if (across)
    {
      a = new Rectangle(r.x, r.y, lead, r.height);
      d = new Rectangle(r.x + lead, r.y, gap, r.height);
      b = new Rectangle(r.x + lead + gap, r.y, avail - lead, r.height);
    }
    else
    {
      a = new Rectangle(r.x, r.y, r.width, lead);
      d = new Rectangle(r.x, r.y + lead, r.width, gap);
      b = new Rectangle(r.x, r.y + lead + gap, r.width, avail - lead);
    }
    n.divider = d;
    place(n.first, secondFirst ? b : a);
    place(n.second, secondFirst ? a : b);
  }

  /**
   * Hit-tests the divider strips, edges included, and remembers the (deepest) split hit for
   * getDividerBounds and dragDivider. Returns the strip, or null.
   */
  public Rectangle getDividerRect(int x, int y)
  {
    hit = dividerAt(root, x, y);
    return hit != null ? new Rectangle(hit.divider) : null;
  }

  private static Node dividerAt(Node n, int x, int y)
  {
    if (n == null || n.comp != null)
      return null;
    Node deeper = dividerAt(n.first, x, y);
    if (deeper == null)
      deeper = dividerAt(n.second, x, y);
    if (deeper != null)
      return deeper;
    Rectangle d = n.divider;
    if (d != null && x >= d.x && x <= d.x + d.width && y >= d.y && y <= d.y + d.height)
      return n;
    return null;
  }

  /** The whole area of the split whose divider was hit last, or null. */
  public Rectangle getDividerBounds()
  {
    return hit != null ? new Rectangle(hit.area) : null;
  }

  /** Sets the proportion of the split whose divider was hit last from a point in its area. */
  public void dragDivider(int x, int y)
  {
    if (hit == null)
      return;
    Rectangle r = hit.area;
    float p;
    if (hit.position.equals(PaneConstraints.RIGHT))
      p = (float)(r.x + r.width - x) / r.width;
    else if (hit.position.equals(PaneConstraints.LEFT))
      p = (float)(x - r.x) / r.width;
    else if (hit.position.equals(PaneConstraints.BOTTOM))
      p = (float)(r.y + r.height - y) / r.height;
    else
      p = (float)(y - r.y) / r.height;
    hit.proportion = Math.max(0f, Math.min(1f, p));
  }

  public Dimension preferredLayoutSize(Container parent)
  {
    return size(parent, true);
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    return size(parent, false);
  }

  private Dimension size(Container parent, boolean preferred)
  {
    synchronized (parent.getTreeLock())
    {
      attach(true);
      Dimension d = size(root, preferred);
      Insets in = parent.getInsets();
      return new Dimension(d.width + in.left + in.right, d.height + in.top + in.bottom);
    }
  }

  private Dimension size(Node n, boolean preferred)
  {
    if (n == null)
      return new Dimension();
    if (n.comp != null)
      return preferred ? n.comp.getPreferredSize() : n.comp.getMinimumSize();
    Dimension f = size(n.first, preferred);
    Dimension s = size(n.second, preferred);
    if (n.position.equals(PaneConstraints.LEFT) || n.position.equals(PaneConstraints.RIGHT))
      return new Dimension(f.width + s.width + gap, Math.max(f.height, s.height));
    return new Dimension(Math.max(f.width, s.width), f.height + s.height + gap);
  }

  public Dimension maximumLayoutSize(Container parent)
  {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public float getLayoutAlignmentX(Container parent)
  {
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container parent)
  {
    return 0.5f;
  }

  public void invalidateLayout(Container parent)
  {
  }
}
