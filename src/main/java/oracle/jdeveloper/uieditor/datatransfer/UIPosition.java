package oracle.jdeveloper.uieditor.datatransfer;

import java.awt.Point;

import oracle.jdeveloper.cmt.CmtModelNode;

/**
 * A place where transferred data may go: a node of a model and a location relative to it. Two
 * positions are equal when they name the same node and location.
 */
public class UIPosition {
  private final Point location;
  private final CmtModelNode node;

  public UIPosition(Point location, CmtModelNode node) {
    // Copied in, and copied again by getLocation. A caller's Point changed later cannot alter this
    // position or its hash code while it is a key in a map or set.
    this.location = location != null ? new Point(location) : null;
    this.node = node;
  }

  public CmtModelNode getModelNode() {
    return node;
  }

  public Point getLocation() {
    return location != null ? new Point(location) : null;
  }

  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (!(o instanceof UIPosition))
      return false;
    UIPosition other = (UIPosition)o;
    // Nodes are compared by identity, matching identityHashCode in hashCode. Two distinct node
    // objects never make equal positions, whatever their own equals says.
    return node == other.node &&
           (location == null ? other.location == null : location.equals(other.location));
  }

  public int hashCode() {
    return System.identityHashCode(node) * 31 + (location != null ? location.hashCode() : 0);
  }

  public String toString() {
    return "UIPosition[" + node + (location != null ? " at " + location.x + "," + location.y : "") + "]";
  }
}
