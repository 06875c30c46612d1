package oracle.jdevimpl.uieditor.assistant;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;

import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtSubcomponent;

/**
 * Captures a child component's live bounds while a container is switched to GridBagLayout, and
 * collects the grid cell, span and insets worked out for it one axis at a time.
 */
class GridBagLayoutData {
    /**
     * The axis the size, location, grid position and inset calls work on: true for x (columns,
     * left and right insets), false for y (rows, top and bottom insets). Shared by all instances;
     * the caller sets it before each pass.
     */
    static boolean xCalc = true;

    /**
     * The live instance must be a Component. Its bounds are read once, here, so later moves are
     * not seen.
     */
    GridBagLayoutData(CmtModelNode node) {
        this.node = node;
        CmtSubcomponent sub = node.getSubcomponent();
        bounds = ((Component)sub.getLiveInstance()).getBounds();
    }

    /**
     * Sets the cell and the number of cells spanned on the current axis. A span below one (a
     * component of no size) is taken as one cell.
     */
    void setGridPosition(int cell, int span) {
        // For example, a zero-width component whose edges fall on the same column line gives span
        // 0, which is stored as 1.
        if (span < 1)
            span = 1;
        if (xCalc) {
            position.x = cell;
            position.width = span;
        } else {
            position.y = cell;
            position.height = span;
        }
    }

    /**
     * Adds to the inset before (left or top) and after (right or bottom) the component on the
     * current axis.
     */
    void addInsets(int before, int after) {
        // Adds rather than sets, so several passes on the same axis accumulate.
        if (xCalc) {
            insets.left += before;
            insets.right += after;
        } else {
            insets.top += before;
            insets.bottom += after;
        }
    }

    /** The width of the component for x, its height for y. */
    int getComponentSize(boolean x) {
        // Takes the axis as a parameter and ignores xCalc.
        return x ? bounds.width : bounds.height;
    }

    /** The left edge of the component for x, its top edge for y. */
    int getComponentLocation(boolean x) {
        return x ? bounds.x : bounds.y;
    }

    public String toString() {
        return node.toString() + " " + bounds.toString();
    }

    CmtModelNode node;
    /** The live bounds when the data was taken. */
    Rectangle bounds;
    /** gridx and gridy as location, gridwidth and gridheight as size. */
    Rectangle position = new Rectangle(0, 0, 1, 1);
    /**
     * Starts at zero and grows only through addInsets.
     */
    Insets insets = new Insets(0, 0, 0, 0);
}
