/*
 * Handles children of a JTabbedPane in the UI editor, where each child's constraint string is also
 * its tab title. A new child takes its node name as its title, and move previews fill the pane's
 * interior. The status line shows a child's title or a z index. cleanupRemovedComponent removes
 * tabs whose component no longer belongs to any model child. raiseChildToView selects a child's
 * tab so the child can be seen. Constraints are edited through a single CardExplorer, created on
 * first use and shared.
 */
package oracle.jdevimpl.uieditor.assistant;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.beans.PropertyEditor;
import java.util.Iterator;

import javax.swing.JTabbedPane;

import oracle.ide.Context;
import oracle.ide.explorer.Explorer;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.uieditor.uicanvas.ConstraintsPropertyState;
import oracle.jdeveloper.uieditor.uicanvas.InnerAssistant;
import oracle.jdeveloper.uieditor.uicanvas.SelectNib;
import oracle.jdeveloper.uieditor.uicanvas.SelectionEffects;
import oracle.jdevimpl.propertyeditor.StringEditor;

public final class TabbedPaneLayoutAssistant extends BasicLayoutAssistant implements InnerAssistant
{
    @Override
    public String getConstraintsType()
    {
        return "java.lang.String";
    }

    @Override
    public PropertyEditor getPropertyEditor()
    {
        // Titles are free text, so a plain string editor is used.
        return new StringEditor();
    }

    @Override
    public Explorer getConstraintsEditor(Context context)
    {
        // The shared explorer is pointed at the caller's context on every request.
        Explorer explorer = getExplorer();
        explorer.setContext(context);
        return explorer;
    }

    /**
     * Synchronized so that concurrent first calls create only one explorer.
     */
    private static synchronized Explorer getExplorer()
    {
        if (EXPLORER == null)
        {
            EXPLORER = new CardExplorer();
        }
        return EXPLORER;
    }

    private static String getConstraints(CmtModelNode child)
    {
        CmtSubcomponent sub = child.getSubcomponent();
        // Nothing here is null-checked: the child must have a subcomponent and a constraints
        // property state.
        CmtPropertyState state = sub.getPropertyState("<Bconstraints>");
        return (String) state.getValue();
    }

    private static void setConstraints(CmtModelNode child, String name)
    {
        try
        {
            CmtSubcomponent sub = child.getSubcomponent();
            Object obj = sub.getLiveInstance();
            ConstraintsPropertyState state =
                (ConstraintsPropertyState)sub.getPropertyState("<Bconstraints>");
            state.setValue(name, false);

            JTabbedPane tabbedPane = (JTabbedPane)
                          ((CmtModelNode) child.getParent()).getSubcomponent().getAsContainer();

            // The live title changes only when the component is already a tab; otherwise only the
            // property is updated. Any failure is printed and swallowed.
            int index = tabbedPane.indexOfComponent((Component)obj);
            if(index >= 0)
            {
                tabbedPane.setTitleAt(index, name);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void prepareAddComponent(CmtModelNode node, CmtModelNode toNode,
                                    Point mousePos, Point mouseOffset, Dimension size)
    {
        toNode.getSubcomponent().getAsContainer();
        //set default values for name & title
        setConstraints(node, node.getName());
        // The container makes the component fill up the entire area anyways.
        removeBoundsSetting(node);
    }

    @Override
    public String constrainMove(CmtModelNode node, CmtModelNode toNode,
                                Point mousePos, Point mouseOffset, Point newPos, Dimension newSize)
    {
        Container cont = toNode.getSubcomponent().getAsContainer();
        Dimension parentSize = cont.getSize();
        Insets insets = cont.getInsets();
        // Fill the area inside the insets
        newPos.x = insets.left;
        newPos.y = insets.top;
        // Every child previews over the whole interior. For example, 300x200 with insets of 5 on
        // each side gives 290x190 at (5,5).
        newSize.width = parentSize.width - insets.left - insets.right;
        newSize.height = parentSize.height - insets.top - insets.bottom;
        // A null zBounds asks calcBestZ for the index alone.
        return toNode + " z: "
               + calcBestZ(node, toNode, newPos, newSize, null);
    }

    @Override
    public String prepareMouseMoveStatus(CmtModelNode node, CmtModelNode toNode,
                                         Point mousePos)
    {
        return (node == null) ?
               toNode.toString() :
               node + ": " + getConstraints(node);
    }

    @Override
    public void prepareResizeComponent(CmtModelNode sibling, SelectionEffects effects, SelectNib nib)
    {
        //do nothing for tabbed pane
    }

    @Override
    public String prepareResizeStatus(CmtModelNode node, Point mousePos,
                                      Dimension newSize)
    {
        return Res.getString(Res.CARD_RESIZE);
    }

    @Override
    public void cleanupRemovedComponent(CmtModelNode parent)
    {
        try
        {
            JTabbedPane  cont =
                (JTabbedPane)parent.getSubcomponent().getAsContainer();
            // Records each tab's component by index, then clears the slots still backed by a model
            // child, so the slots left are orphaned tabs. Example: tabs A, B, C with children A
            // and C leave only slot 1, so tab 1 is removed.
            int tabCount = cont.getTabCount();
            Component[] c = new Component[tabCount];
            for (int i = 0; i < tabCount; i++)
                c[i] = cont.getComponentAt(i);
            Iterator iter = parent.getChildren();
            while (iter.hasNext())
            {
                CmtModelNode  child = (CmtModelNode)iter.next();
                CmtSubcomponent sub = child.getSubcomponent();
                Object obj = (sub != null) ? sub.getLiveInstance() : null;
                if (obj instanceof Component)
                {
                    // A child that is not a tab returns -1 and is ignored.
                    int i = cont.indexOfComponent((Component)obj);
                    if (i >= 0)
                        c[i] = null;
                }
            }
            // Remove from the end so earlier indices stay valid
            for (int i = tabCount - 1; i >= 0; i--)
                if (c[i] != null)
                    cont.removeTabAt(i);
        }
        catch (Exception e)
        {
             e.printStackTrace();
        }
    }

    protected void raiseChildToView(CmtModelNode parent, CmtModelNode node)
    {
        // Must raise the child so its 'view' in the tabbed pane can be seen
        if (parent != null)
        {
            // setSelectedComponent throws when the component is not a tab of this pane. That
            // exception, and any cast failure, are ignored.
            Container comp = parent.getSubcomponent().getAsContainer();
            try
            {
                CmtSubcomponent sub = node.getSubcomponent();
                Object obj = (sub != null) ? sub.getLiveInstance() : null;
                ((JTabbedPane)comp).setSelectedComponent((Component)obj);
            }catch(Exception e){}
        }
    }

    /**
     * Created lazily by getExplorer and shared by every instance.
     */
    private static Explorer EXPLORER;
}
