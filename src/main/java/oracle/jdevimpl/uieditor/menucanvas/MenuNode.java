/*
 * Tree node for one menu element in the menu designer model, tying a subcomponent to its place in
 * the tree. It tells AWT from Swing nodes by package, searches its subtree, finds neighbouring
 * siblings and builds display labels from the label or text properties. Removal is forwarded to
 * the owning MenuDesignerModel, which detaches the node from the attached designer and, for a menu
 * bar, resets the outer component's menu bar property. Live components are created once per node,
 * then recursively for its children.
 */
package oracle.jdevimpl.uieditor.menucanvas;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.MenuBar;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JMenuBar;

import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.java.legacy.JotNames;
import oracle.jdevimpl.uieditor.uicanvas.Model;
import oracle.jdevimpl.uieditor.uicanvas.ModelNode;
import oracle.jdevimpl.uieditor.uicanvas.NodeAddCall;
import oracle.jdevimpl.uieditor.uicanvas.NodeMemento;

public class MenuNode extends ModelNode {
    private static final String SWING_PACKAGE = "javax.swing";

    public MenuNode(Model model, NodeMemento memento, ModelNode parent) {
        super(model, memento, parent);
    }

    public MenuNode(Model model,
                    String type,
                    String name,
                    String initializer) {
        super(model, type, name, initializer);
    }

    public MenuNode(Model model,
                    CmtSubcomponent subcomponent){
        super(model, subcomponent);
    }

    /**
     * Only classes declared directly in javax.swing count; a class in any other package, even one
     * extending a Swing menu class, counts as AWT, so converting it yields an AWT class.
     */
    final boolean isSwing() {
        String clsName = getSubcomponent().
            getDeclaredClass().getQualifiedName();
        String pkgName =
                JotNames.getPackageFromFullClassName(clsName);
        return SWING_PACKAGE.equals(pkgName);
    }

    @Override
    public final void moveChild(ModelNode oldParent,
                                ModelNode child,
                                Point location,
                                Dimension size,
                                boolean isAdd,
                                Point mouseOffset) {
        // Constraints are rebound only when the child is newly added to this parent; every call,
        // including a reorder within it, re-adjusts the child's position.
        if (isAdd) {
            child.setConstraintsType(getLayoutAssistant(),true);
            // tell the parent about the child
            ((NodeAddCall)child.getConstraints()).setContainer(subcomponent);
        }
       child.adjustPosition(false);
    }


    final MenuNode getNextSibling(CmtModelNode node) {
        if (children != null) {
            // getIndex is -1 for a node that is not a child, which fails the check. Example: with
            // 3 children, the node at 1 gives the child at 2, and the node at 2 gives null.
            int i = getIndex(node);
            if (i>=0 && i<getChildCount()-1) {
                i++;
                return (MenuNode)getChildAt(i);
            }
        }
        return null;
    }

    final MenuNode getPrevSibling(CmtModelNode node) {
        if (children != null) {
            int i = getIndex(node);
            // Gives null for the first child or for a node that is not a child.
            if (i>0) {
                i--;
                return (MenuNode)getChildAt(i);
            }
        }
        return null;
    }

    final MenuNode find(CmtSubcomponent component,boolean byName) {
        // first check this one
        if (byName) {
            // By name, a node without a subcomponent or a null component never matches.
            if (subcomponent != null && component != null &&
                subcomponent.getName().equals(component.getName())) {
                return this;
            }
        } else {
            if (component == getSubcomponent()) {
                return this;
            }
        }

        // then check children
        Iterator i = getChildren();
        if (i!=null) {
            while(i.hasNext()) {
                Object child = i.next();
                if (child instanceof MenuNode) {
                    MenuNode result =
                        ((MenuNode)child).find(component,byName);
                    if (result != null) {
                        return result;
                    }
                }
            }
        }

        return null;
    }
    /**
     * Falls back to the separator label when there is no subcomponent or no label property; a
     * label property whose value is null returns null.
     */
    final String getLabel() {
        if (subcomponent != null) {
            CmtPropertyState labelPS = subcomponent.getPropertyState("label");
            if (labelPS != null) {
                return (String)labelPS.getValue();
            }
        }
        return Res.getString(Res.SEPARATOR_LABEL);
    }

    @Override
    protected final void removeFromLiveContainer() {
        ((MenuDesignerModel)getCmtModel()).removeFromDesigners(this);
    }

    @Override
    public final  void removeSourceRepresentation() {
        // a removed menu bar is also unset from its outer component
        Object liveInstance = (subcomponent!=null) ? subcomponent.getLiveInstance() : null;
        if (liveInstance instanceof MenuBar ||
            liveInstance instanceof JMenuBar) {
            ((MenuDesignerModel)getCmtModel()).assertSetMenuBarRemoved(this);
        }
        super.removeSourceRepresentation();
    }

    @Override
    public final void createLiveComponent() {

        // Runs only until a live component is set; AWT menu classes extend MenuComponent rather
        // than Component, so for them liveSubcomponent stays null.
        if (liveSubcomponent == null && subcomponent != null) {
            Object liveObject = subcomponent.getLiveInstance();
            if  (liveObject instanceof Component) {
                liveSubcomponent = (Component)liveObject;
            } else {
                liveSubcomponent = null;
            }
            if (isContainer() && realLayoutState!= null) { // force default
                Container container = subcomponent.getAsContainer();
                realLayoutState.setDefaultValue(container.getLayout());
            }

            if (liveSubcomponent!= null) {
                liveSubcomponent.addComponentListener(null);
            }
        }

        // Children are visited on every call, even when this node's own live component already
        // existed.
        for (Enumeration en = children(); en.hasMoreElements();) {
            // now consider children
            CmtModelNode child = (CmtModelNode)en.nextElement();
            if (child instanceof ModelNode) {
                ((ModelNode)child).createLiveComponent();
            }
        }
    }

    /**
     * Returns a label suitable for display in tree
     */
    @Override
    public final String getShortLabel() {
        // The text property is tried only when label is missing or null. Example: a base of jMenu1
        // with text File gives jMenu1 "File"; an empty label gives the base alone.
        String base =super.getShortLabel();
        String suffix = null;

        if (subcomponent!= null) {
            CmtPropertyState ps = subcomponent.getPropertyState("label");
            if (ps != null) {
                suffix = (String)ps.getValue();
            }
            if (suffix == null) {
                ps = subcomponent.getPropertyState("text");
                if (ps != null) {
                    suffix = (String)ps.getValue();
                }
            }
        }

        if (suffix == null || suffix.length()==0) {
            return base;
        }
        return base+" \""+suffix+"\"";
    }

}
