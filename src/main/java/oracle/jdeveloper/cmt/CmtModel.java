package oracle.jdeveloper.cmt;

import java.awt.Dimension;
import java.awt.Point;

/**
 * One designer's view of a component source ("UI", "Menu", "Other"): a tree of nodes over the
 * subcomponents.
 */
public interface CmtModel
{
    String getName();

    /** May be null for the seed model of a kind. */
    CmtModelNode getRoot();

    CmtComponent getComponent();

    /**
     * Whether this model owns the subcomponent.
     */
    boolean isSubcomponentOwned(CmtSubcomponent sub);

    /**
     * The new node goes under parent, ahead of the sibling aheadOf.
     */
    CmtModelNode add(CmtModelNode parent, String type, CmtModelNode aheadOf, String initializer);

    /**
     * The new node is placed at a location and size, for designers that lay out visually.
     */
    CmtModelNode add(CmtModelNode parent, String type, Point location, Dimension size, String initializer);

    void move(CmtModelNode node, Point location, CmtModelNode newParent, Point mouseOffset);

    /** Adds a node for an existing subcomponent (a pasted one). */
    CmtModelNode add(CmtModelNode parent, CmtSubcomponent sub);

    /**
     * Moves a node under newParent, ahead of the sibling aheadOf.
     */
    CmtModelNode move(CmtModelNode node, CmtModelNode newParent, CmtModelNode aheadOf);
}
