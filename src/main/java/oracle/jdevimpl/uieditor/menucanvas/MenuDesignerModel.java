/*
 * Keeps the component-model tree for AWT and Swing menu bars, popup menus, items and separators,
 * building MenuNode, CheckMenuNode or SeparatorMenuNode objects from mementos, type names or
 * subcomponents. Structural edits (add, move, type changes, separator insertion) update both the
 * subcomponent source and the DefaultTreeModel returned by componentSource.getStructure(), and
 * fire tree events so listeners stay in step. An item changes kind by adding a node of the new
 * class, copying property settings onto it and then removing the old one. Adding or removing a
 * menu bar sets or resets the outer component's menu bar property to match. At most one
 * MenuDesigner is attached, and node removals are forwarded to it.
 */
package oracle.jdevimpl.uieditor.menucanvas;

import java.awt.Component;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtComponents;
import oracle.jdeveloper.cmt.CmtMethodCall;
import oracle.jdeveloper.cmt.CmtMethodSource;
import oracle.jdeveloper.cmt.CmtModel;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtPropertySetting;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdevimpl.uieditor.uicanvas.Model;
import oracle.jdevimpl.uieditor.uicanvas.ModelNode;
import oracle.jdevimpl.uieditor.uicanvas.NodeMemento;

public final class MenuDesignerModel extends Model {
    /**
     * Qualified class names passed as type names to add when a node is created or converted; the
     * AWT or Swing variant is chosen from MenuNode.isSwing.
     */
    static final String MENUBAR_CLASS = "java.awt.MenuBar";
    static final String MENU_CLASS = "java.awt.Menu";
    static final String MENUITEM_CLASS = "java.awt.MenuItem";
    static final String CHECKMENUITEM_CLASS = "java.awt.CheckboxMenuItem";
    static final String POPUPMENU_CLASS = "java.awt.PopupMenu";
    static final String SWING_MENUBAR_CLASS = "javax.swing.JMenuBar";
    static final String SWING_MENU_CLASS = "javax.swing.JMenu";
    static final String SWING_MENUITEM_CLASS = "javax.swing.JMenuItem";
    static final String SWING_CHECKMENUITEM_CLASS = "javax.swing.JCheckBoxMenuItem";
    static final String SWING_POPUPMENU_CLASS = "javax.swing.JPopupMenu";

    /**
     * Set by addDesigner and cleared by removeDesigner; while it is null, removeFromDesigners does
     * nothing.
     */
    private MenuDesigner designer;
    /**
     * Stored by setView and returned by getView; nothing else in this class reads it.
     */
    private Component view;

    public MenuDesignerModel(CmtComponents mgr,
                             CmtComponent component,
                             NodeMemento memento) {
        super(mgr, component, memento);
    }

    public void setView(Component view) {
        this.view = view;
    }

    public Component getView() {
        return view;
    }

    @Override
    public String getName() {
        return Res.getString(Res.MODEL_NAME);
    }

    @Override
    public boolean isSubcomponentOwned(CmtSubcomponent subcomponent) {
        // Only the menu type codes listed below count as owned. INLINE_SEPARATOR_TYPE is not, so
        // a subcomponent of that type is not owned here even though buildModelNode builds a
        // separator node for it.
        int menuType = NodeMemento.getType(subcomponent, manager);
        return
          menuType == NodeMemento.CHECK_ITEM_TYPE ||
          menuType == NodeMemento.MENU_ITEM_TYPE ||
          menuType == NodeMemento.MENU_TYPE ||
          menuType == NodeMemento.MENUBAR_TYPE ||
          menuType == NodeMemento.POPUP_MENU_TYPE;
    }

    @Override
    public CmtModelNode add(CmtModelNode parent,
                            String type,
                            CmtModelNode aheadOf,
                            String initializer) {
        // The superclass does the insertion; a null result means nothing was added and is passed
        // back unchanged.
        CmtModelNode child = super.add(parent, type, aheadOf, initializer);
        if (child != null) {
            // assert that  ..setMenuBar(menu) is called immediately
            // if menu bar is null
            MenuDesignerModel childModel = (MenuDesignerModel)child.getCmtModel();
            // The menu bar assertion runs only when the child lands in a different model than this
            // one and the new type is MENUBAR_TYPE.
            if (childModel != this &&
                NodeMemento.getType(type, manager) == NodeMemento.MENUBAR_TYPE) {
                childModel.assertSetMenuBar((MenuNode)child);
            }
        }
        return child;
    }

    @Override
    public CmtModelNode move(CmtModelNode component,
                             CmtModelNode newParent,
                             CmtModelNode aheadOf) {
        MenuNode node = (MenuNode)component;

        // A non-container item dropped on a menu bar cannot stay an item, so it is replaced by a
        // menu of the same toolkit and its property settings are copied over. A popup menu's top
        // level holds plain items.
        boolean wasToplevel = node.getParentNode() == root;
        boolean isToplevel = newParent == root;
        if (!wasToplevel && isToplevel && !node.isContainer() &&
            NodeMemento.getType(root.getSubcomponent(), manager) == NodeMemento.MENUBAR_TYPE) {
            // an item moved to the top level becomes a JMenu or Menu
            String type = node.isSwing()? SWING_MENU_CLASS : MENU_CLASS;
            // changeType places the replacement ahead of aheadOf itself, so the index arithmetic
            // below is not needed on this path, and the new node is what the method returns.
            component =  changeType(node, type, newParent, aheadOf);
        } else {
            ModelNode oldParent = ((ModelNode)node.getParent());

            // Captured before the insert, because the removal event below must report the node's
            // position in its old parent.
            int oldIndex = oldParent.getIndex(node);
            // getIndex gives -1 when aheadOf is not a child of newParent, which is handled like a
            // null aheadOf: the node goes to the end.
            int index = (aheadOf!=null) ? newParent.getIndex(aheadOf) : -1;
            if (index == -1) {
                // Example: moving to the end of its own parent of 3 children gives 3, reduced to 2
                // because the node's own slot is freed first, leaving it as the last child.
                index = newParent.getChildCount();
                if (newParent == oldParent) {
                    index--;
                }
            } else {
                /*
                 * If index of dropped node is smaller than index of drop
                 * location, node will be deleted first. This is potentially
                 * also the case if the current parent differs from the new
                 * parent. Index has to be adjusted...
                 */
                int currentIndex = newParent.getIndex(node);
                 // Example: node at 1 and aheadOf at 3 in the same parent gives 2; once the node
                 // leaves slot 1, aheadOf shifts to 2 and the node lands just ahead of it.
                 if (currentIndex > -1 && currentIndex < index) {
                     index--;
                 }
            }
            // The tree insert comes first, then moveChild lets the new parent rebind the node;
            // isAdd is true only when the parent changes.
            newParent.insert(node, index);
            ((ModelNode)newParent).moveChild(oldParent, node, null, null,
                                  (newParent != oldParent), null);

            // Listeners of the structure model are told of the move here, using the index captured
            // before the insert and the one it was inserted at.
            DefaultTreeModel treeModel = componentSource.getStructure();
            if (oldParent != newParent) {
                treeModel.nodesWereRemoved(oldParent,
                                           new int[] {oldIndex},
                                           new Object[] {node});
                treeModel.nodesWereInserted(newParent, new int[] {index});
            } else {
                /*
                 * when the old and new parents are the same, we should be using
                 * nodeStructureChanged() instead of nodesWereRemoved() and
                 * nodesWereInserted()
                 */
                componentSource.getStructure().nodeStructureChanged(newParent);
            }
        }
        // Either the node passed in or, after a type change, its replacement.
        return component;
    }

    @Override
    protected CmtModelNode buildModelNode(NodeMemento memento) {
        // A null memento yields null, and so does any non-negative code other than SEPARATOR_TYPE,
        // so the switch only sees negative codes or SEPARATOR_TYPE.
        if (   memento==null
            || (memento.type >= 0 && memento.type != NodeMemento.SEPARATOR_TYPE)
         ){
            return null;
        }

        switch(memento.type) {
        case NodeMemento.CHECK_ITEM_TYPE:
           return new CheckMenuNode(this,memento,null);
        case NodeMemento.INLINE_SEPARATOR_TYPE:
        case NodeMemento.SEPARATOR_TYPE:
            return new SeparatorMenuNode(this,memento,null);
        // Every other accepted code becomes a plain MenuNode.
        default:
            return new MenuNode(this,memento,null);
        }
    }

    @Override
    protected CmtModelNode buildModelNode(String typeName,
                                          String name,
                                          String initializer) {

        // This uses the same type filter as the memento overload. INLINE_SEPARATOR_TYPE has no case
        // here and falls to the plain MenuNode.
        int type = NodeMemento.getType(typeName, manager);
        if (type >= 0 && type != NodeMemento.SEPARATOR_TYPE) {
            return null;
        }

        switch(type) {
        case NodeMemento.CHECK_ITEM_TYPE:
            return new CheckMenuNode(this, typeName, name, initializer);
        case NodeMemento.SEPARATOR_TYPE:
            return new SeparatorMenuNode(this, typeName, name, initializer);
        default:
            return new MenuNode(this, typeName, name, initializer);
        }
    }

    @Override
    protected CmtModelNode buildModelNode(CmtSubcomponent subcomponent) {
        // The type code comes from the name of the subcomponent's declared class, then the same
        // filter as the other overloads applies.
        JavaClass jClass = subcomponent.getDeclaredClass();
        String typeName  = jClass.getName();

        int type    = NodeMemento.getType(typeName, manager);
        if (type >= 0 && type != NodeMemento.SEPARATOR_TYPE) {
            return null;
        }

        switch(type) {

        case NodeMemento.CHECK_ITEM_TYPE:
            return new CheckMenuNode(this, subcomponent);
        case NodeMemento.SEPARATOR_TYPE:
            return new SeparatorMenuNode(this, subcomponent);
        default:
        return new MenuNode(this, subcomponent);
        }
    }

    @Override
    protected Model buildModel() {
        // The new model shares this model's manager and component source and starts without a
        // memento.
        return new MenuDesignerModel(manager, componentSource, null);
    }

    @Override
    protected boolean isValidParent(CmtModelNode parent, Class childCls) {
        if (super.isValidParent(parent, childCls)) {
            // Menu bars and popup menus are never children, so they can only appear at the top
            // level.
            int type = NodeMemento.getType(childCls.getName(),manager);
            return  type != NodeMemento.MENUBAR_TYPE &&
                    type != NodeMemento.POPUP_MENU_TYPE;
        }
        return false;
    }

    /**
     * Called from add when a menu bar lands in another model: if the outer component's menu bar
     * property is still unset, it is pointed at the bar's live instance, so later bars leave an
     * existing setting alone. An exception from setting it is swallowed.
     */
    void assertSetMenuBar(MenuNode node) {
        CmtPropertyState menuBar = getMenubar(node);
        if (menuBar != null && menuBar.getValue() == null) {
            try {
                menuBar.setValue(node.getSubcomponent().getLiveInstance());
            } catch (Exception ignore) {}
        }
    }

    /**
     * Resets the property only if it still holds this node's live instance, so removing a bar that
     * is not the current one leaves the property untouched.
     */
    void assertSetMenuBarRemoved(MenuNode node) {
        CmtPropertyState menuBar = getMenubar(node);
        if (menuBar != null && menuBar.getValue() == node.getSubcomponent().getLiveInstance()) {
            menuBar.reset();
        }
    }

    /**
     * Reads the menu bar property from the subcomponent the node's outer component returns for
     * null: JMenuBar for Swing nodes, menuBar for AWT. Returns null when there is no outer
     * component, no such subcomponent or no such property.
     */
    private CmtPropertyState getMenubar(MenuNode node) {
        CmtComponent outer = node.getSubcomponent().getOuterComponent();
        if (outer!=null) {
            CmtSubcomponent parent = outer.getSubcomponent(null);
            if (parent!= null) {
                return parent.getPropertyState(node.isSwing() ? "JMenuBar" : "menuBar");
            }
        }
        return null;
    }

    /**
     * Copies each property set for the source in its init method onto the target's property of the
     * same name; properties the target lacks are skipped, and a failure on one property is printed
     * while the loop goes on.
     */
    private static void copyPropertySettings(CmtSubcomponent fromSubcomponent,
                                             CmtSubcomponent toSubcomponent) {
        if (fromSubcomponent == null || toSubcomponent == null) {
            return;
        }

        List propSettings =
            ((CmtComponentSource)fromSubcomponent.getOuterComponent()).
            getInitMethod().getPropertySettings(fromSubcomponent,true);
        // A null list gives a size of -1, so the loop does not run.
        int size = (propSettings!=null) ? propSettings.size() : -1;
        for (int i=0;i<size;i++) {
            CmtPropertySetting setting  = (CmtPropertySetting)propSettings.get(i);
            CmtPropertyState ps = toSubcomponent.getPropertyState(setting.getProperty().getName());
            if (ps!= null) {
                try {
                    ps.setDefaultValue(null); // force default
                    ps.setValue(setting.getLiveValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Order matters: the new node is added first so it takes the slot ahead of aheadOf, settings
     * are read while the old subcomponent is still in the source, and only then is the old
     * subcomponent removed and its tree node detached.
     */
    private CmtModelNode changeType(ModelNode node, String type,
                                    CmtModelNode newParent, CmtModelNode aheadOf){
        CmtModelNode newNode = add(newParent, type, aheadOf, null);
        copyPropertySettings(node.getSubcomponent(), newNode.getSubcomponent());
        componentSource.removeSubcomponent(node.getSubcomponent());
        // remove the old node from the structure
        componentSource.getStructure().removeNodeFromParent(node);
        return newNode;
    }

    /**
     * aheadOf is the node's next sibling, so the replacement takes the same position; for the last
     * child it is null and the replacement is appended, which is the same slot once the old node
     * goes.
     */
    CmtModelNode convertToMenu(MenuNode node) {
        MenuNode parent = (MenuNode)node.getParentNode();
        CmtModelNode aheadOf = parent.getNextSibling(node);
        String type = node.isSwing() ? SWING_MENU_CLASS : MENU_CLASS;
        return changeType(node, type, parent, aheadOf);
    }

    /**
     * Works like convertToMenu but produces a plain item of the node's toolkit.
     */
    CmtModelNode convertToMenuItem(MenuNode node) {
        MenuNode parent = (MenuNode)node.getParentNode();
        CmtModelNode aheadOf = parent.getNextSibling(node);
        String type = node.isSwing() ? SWING_MENUITEM_CLASS : MENUITEM_CLASS ;
        return changeType(node, type, parent, aheadOf);
    }

    /**
     * Adds a parent.addSeparator() call to the init method and a SeparatorMenuNode for it, placed
     * ahead of aheadOf or at the end. Returns null for a null parent or when aheadOf belongs to
     * another Model.
     */
    CmtModelNode insertSeparator(CmtModelNode parent,
                                 CmtModelNode aheadOf) {

        if (parent == null) {
            return null;
        }
        if (aheadOf != null) {
            CmtModel siblingModel = aheadOf.getCmtModel();
            if (parent.getCmtModel() != siblingModel) {
                if (siblingModel instanceof Model) {
                    return null; // a peer widget
                }
                // A sibling from a model that is not a Model does not block the insert; it is
                // ignored and the separator is appended.
                aheadOf = null;
            }
        }

        // Create a method call of the form parent.addSeparator()
        CmtMethodSource method = componentSource.getInitMethod();
        CmtSubcomponent comp  = parent.getSubcomponent();
        CmtMethodCall call = method.addMethodCall(comp, "addSeparator");
        CmtModelNode child = new SeparatorMenuNode(this, call);

        DefaultTreeModel structure = componentSource.getStructure();
        // Example: with 4 children and aheadOf at index 1, the separator goes to index 1 and
        // aheadOf moves to 2.
        int index = (aheadOf != null) ?
            parent.getIndex(aheadOf) : parent.getChildCount();
        // insertNodeInto notifies the structure's listeners; moveChild with isAdd true then binds
        // the separator's constraints to this parent.
        structure.insertNodeInto(child, parent, index);
        ((ModelNode)parent).moveChild(null, (ModelNode)child,
                                      null, null, true, null);
        return child;
    }

    /**
     * Switches an item between check item and plain item of the same toolkit by replacing it,
     * keeping its position as convertToMenu does.
     */
    CmtModelNode  checkChanged(MenuNode node, boolean checked) {
        MenuNode parent = (MenuNode)node.getParentNode();
        CmtModelNode aheadOf = parent.getNextSibling(node);
        String type = checked ? CHECKMENUITEM_CLASS : MENUITEM_CLASS;
        // The AWT choice made above is replaced for Swing nodes.
        if (node.isSwing()) {
            type = checked ? SWING_CHECKMENUITEM_CLASS : SWING_MENUITEM_CLASS;
        }
        return changeType(node, type, parent, aheadOf);
    }

    void addDesigner(MenuDesigner designer) {
        this.designer = designer;
    }

    void removeDesigner(MenuDesigner designer) {
        this.designer = null;
    }

    /**
     * Called from MenuNode.removeFromLiveContainer.
     */
    void removeFromDesigners(MenuNode node) {
        if (designer!=null) {
            designer.removeFromDesigner(node);
        }
    }

    /**
     * Depth-first search from the root, by name or by identity; null when there is no root or no
     * match.
     */
    MenuNode getMenuNode(CmtSubcomponent component, boolean byName) {
        return root != null ? ((MenuNode)root).find(component, byName) : null;
    }

    @Override
    protected boolean isRecognized(Class cls) {
        // Each class reference on NodeMemento may be null, and then that check is skipped; a class
        // is recognized if it is or extends any of the listed menu classes.
        if ((NodeMemento.swingMenuBarClass != null)  &&
            NodeMemento.swingMenuBarClass.isAssignableFrom(cls)) {
            return true;
        }
        if ((NodeMemento.swingPopupMenuClass!= null) &&
            NodeMemento.swingPopupMenuClass.isAssignableFrom(cls)) {
            return true;
        }
        if ((NodeMemento.swingMenuItemClass  != null) &&
            NodeMemento.swingMenuItemClass.isAssignableFrom(cls)) {
            return true;
        }
        if ((NodeMemento.swingSeparatorClass  != null) &&
            NodeMemento.swingSeparatorClass.isAssignableFrom(cls)) {
            return true;
        }
        if ((NodeMemento.awtMenuBarClass != null) &&
            NodeMemento.awtMenuBarClass.isAssignableFrom(cls)) {
            return true;
        }
        if ((NodeMemento.awtPopupMenuClass!= null ) &&
            NodeMemento.awtPopupMenuClass.isAssignableFrom(cls)) {
            return true;
        }
        if ((NodeMemento.awtMenuItemClass != null) &&
            NodeMemento.awtMenuItemClass.isAssignableFrom(cls)) {
            return true;
        }
        return false;
    }
}
