/*
 * Records each designer node's live component bounds and divides the container's area among those
 * components as nested regions around a parent. The constructor snapshots one node's geometry and
 * widens the static containerBounds to cover it, so every node of a layout must be built before
 * any constraints are worked out. Then determineConstraints runs once with a null parent for the
 * root and once per child with its parent. Each child is classed Top, Bottom, Left or Right of its
 * parent, takes its slice out of the parent's ownedArea, and shrinks the parent's ownedArea to
 * match. Because children read and change parent.ownedArea, a parent must be processed before its
 * children.
 */
package oracle.jdevimpl.uieditor.assistant;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtSubcomponent;

public class PaneLayoutData {
    /**
     * Reads the live AWT component behind the node and keeps its bounds plus separate copies of
     * position and size.
     */
    public PaneLayoutData(CmtModelNode node) {
        CmtSubcomponent sub = node.getSubcomponent();
        component = (Component)sub.getLiveInstance();
        bounds = component.getBounds();
        location = new Point(bounds.x, bounds.y);
        size = new Dimension(bounds.width, bounds.height);
        this.node = node;
        
        // containerBounds is static, so every instance shares it; only the first one built for a
        // layout change, which clears it, seeds it from the parent's size.
        if (containerBounds == null) {
            sub = ((CmtModelNode)node.getParent()).getSubcomponent();
            Dimension d = ((Component)sub.getLiveInstance()).getSize();
            containerBounds = new Rectangle(d);
        }
        // Widens the shared rectangle to include components outside the parent's size; e.g. parent
        // 300x200 and child (250,0,100,50) gives (0,0,350,200).
        containerBounds = containerBounds.union(bounds);
    }
    
    public String toString() {
        return node.toString() + " " + bounds.toString();
    }
    
    void setOwnedArea(Rectangle area) {
        ownedArea = area;
    }
    
    /**
     * The caller supplies parent, which must already have its ownedArea set, since the child's
     * slice is cut from it.
     */
    void determineConstraints(PaneLayoutData parent) {
        this.parent = parent;
        if (parent == null) {
            // Takes a fresh copy rather than the static rectangle itself, because children later
            // shrink the root's ownedArea in place and containerBounds must stay unchanged.
            ownedArea = new Rectangle(containerBounds.x,containerBounds.y,
                                      containerBounds.width, containerBounds.height);
            proportion = 1;
            position = "Root";
            this.parent = this; // make sure no null pointer exceptions
        } else if (overlapping(location.x, size.width, parent.location.x, parent.size.width)) {
            ownedArea.width = parent.ownedArea.width;
            ownedArea.x = parent.ownedArea.x;
            if (location.y < parent.location.y) { // top
                // Share of the parent's height above the parent component; e.g. parent owned
                // y=0,h=400 and parent at y=100 gives 100/400 = 0.25, the child owns y=0..100, and
                // the parent is left y=100,h=300.
                proportion =
                    (float)(parent.location.y - parent.ownedArea.y) / parent.ownedArea.height;
                position = "Top";
                ownedArea.height = parent.location.y - parent.ownedArea.y;
                ownedArea.y = parent.ownedArea.y;
                parent.ownedArea.y = ownedArea.y + ownedArea.height;
                parent.ownedArea.height = parent.ownedArea.height - ownedArea.height; 
                
            } else { // bottom
                // Share of the height below the parent component; e.g. owned y=0,h=400 with parent
                // at y=100,height 50 gives (400+0-100-50)/400 = 0.625, the child owns y=150,h=250,
                // and the parent keeps y=0,h=150.
                proportion =
                    (float)(parent.ownedArea.height +
                            parent.ownedArea.y - parent.location.y - parent.size.height) / parent.ownedArea.height;
                position = "Bottom";

                // The parent's y stays where it was, because only its lower part is handed to this
                // child.
                ownedArea.y = parent.size.height + parent.location.y;
                ownedArea.height = parent.ownedArea.y + parent.ownedArea.height - ownedArea.y;
                parent.ownedArea.height = parent.ownedArea.height - ownedArea.height;
            }               
        } else {
            ownedArea.height = parent.ownedArea.height;
            ownedArea.y = parent.ownedArea.y;
            if (location.x < parent.location.x) { // left
                // Share of the parent's width that lies left of the parent component, measured
                // from the parent's edge as in the other three branches.
                proportion = 
                    (float)(parent.location.x - parent.ownedArea.x) / parent.ownedArea.width;
                position = "Left";
                ownedArea.width = parent.location.x - parent.ownedArea.x;
                ownedArea.x = parent.ownedArea.x;
                parent.ownedArea.x = ownedArea.x + ownedArea.width;
                parent.ownedArea.width = parent.ownedArea.width - ownedArea.width;
            } else { // right
                // Mirrors the bottom case on the x axis, taking the strip right of the parent
                // component and narrowing the parent's owned width.
                proportion =
                    (float)(parent.ownedArea.width + parent.ownedArea.x - parent.location.x - parent.size.width) / parent.ownedArea.width;
                position = "Right";
                ownedArea.x = parent.size.width + parent.location.x;
                ownedArea.width = parent.ownedArea.x + parent.ownedArea.width - ownedArea.x;
                parent.ownedArea.width = parent.ownedArea.width - ownedArea.width;
            }
        }
        // A separate snapshot of the slice as first assigned, so later shrinking of ownedArea by
        // this node's own children does not change it.
        originalArea =  new Rectangle(ownedArea.x, ownedArea.y, ownedArea.width, ownedArea.height);
    }
    
    /**
     * True when the spans [posA,posA+sizeA) and [posB,posB+sizeB) share a point or A's end falls
     * inside B; e.g. (0,10) and (5,10) overlap, while (20,5) and (0,10) do not.
     */
    static boolean overlapping(int posA, int sizeA, int posB, int sizeB) {
        return (posA <= posB && posB < (posA+sizeA)) ||
               (posB <= posA && posA < (posB+sizeB)) ||
               (posB < (posA+sizeA) && (posA+sizeA) <= (posB+sizeB));
    }
    
    public CmtModelNode node;
    public Rectangle bounds;
    /**
     * Starts as an empty rectangle because non-root calls to determineConstraints write into its
     * fields rather than replacing it.
     */
    public Rectangle ownedArea = new Rectangle();
    public Rectangle originalArea;
    public Component component;
    public Point location;
    public Dimension size;
    public String position;
    public float proportion;
    PaneLayoutData parent;
    
    /**
     * Shared by all instances and only seeded when null, so it must be cleared before a new set of
     * nodes is built.
     */
    static Rectangle containerBounds;
}
