package oracle.jdevimpl.uieditor.uicanvas;

import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuComponent;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.tree.DefaultMutableTreeNode;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtComponents;
import oracle.jdeveloper.cmt.CmtException;
import oracle.jdeveloper.cmt.CmtMessage;
import oracle.jdeveloper.cmt.CmtMethodCall;
import oracle.jdeveloper.cmt.CmtMethodSource;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.cmt.CmtValue;

/**
 * A node in the UIEditorPart's component selection tree.  Encapsulates a CmtSubcomponent, a type (container, menu item, etc.)
 * and a CmtMethodCall that shows how it was added to its parent.
 */
final public class NodeMemento extends DefaultMutableTreeNode
{
  /** Extra type: inline separator */
  public static final int INLINE_SEPARATOR_TYPE = -6;
  
  /** Extra type: checkbox menu item */
  public static final int CHECK_ITEM_TYPE = -5;
  
  /** Extra type: simple menu */
  public static final int MENU_TYPE = -4;
  
  /** Extra type: menu item */
  public static final int MENU_ITEM_TYPE = -3;
  
  /** Extra type: menu bar */
  public static final int MENUBAR_TYPE = -2;
  
  /** Extra type: popup menu */
  public static final int POPUP_MENU_TYPE = -1;
  
  /** Unknown type - this item will not appear in the selection tree */
  public static final int UNKNOWN_TYPE = 0;
  
  /** Separator type */
  public static final int SEPARATOR_TYPE = 1;
  
  /** A simple JComponent or AWT Component */
  public static final int COMPONENT_TYPE = 2;
  
  /** A container - may have a layout manager */
  public static final int CONTAINER_TYPE = 3;
  
  /** A window component that is a container */
  public static final int WINDOW_TYPE = 4;

  // -- static fields:
  
  /** MenuComponent class; superclass of most menu classes */
  static public final Class menuComponentClass = MenuComponent.class;
  
  /** Component class; super of most AWT/Swing components */
  static public final Class componentClass = Component.class;
  
  /** Container class; super of all AWT/Swing container */
  static public final Class containerClass = Container.class;
  
  /** Window class; super of all AWT/Swing windows */
  static public final Class windowClass = Window.class;
  
  /** Dialog class; super of all AWT/Swing dialogs */
  static public final Class dialogClass = Dialog.class;
  
  /** AWT MenuBar class */
  static public final Class awtMenuBarClass = MenuBar.class;

  /** AWT Menu class */
  static public final Class awtMenuClass = Menu.class;

  /** AWT CheckboxMenuItem class */
  static public final Class awtCheckboxItemClass = CheckboxMenuItem.class;

  /** AWT MenuItem class */
  static public final Class awtMenuItemClass = MenuItem.class;

  /** AWT PopupMenu class */
  static public final Class awtPopupMenuClass = PopupMenu.class;
  
  /** JMenuBar class; added to a JFrame using jFrame.setJMenuBar(menubar) */
  static public final Class swingMenuBarClass = JMenuBar.class;

  /** JMenu class; can be added to a JMenuBar, another JMenu, or JPopupMenu */
  static public final Class swingMenuClass = JMenu.class;

  /** JCheckBoxMenuItem class; can be added to a JMenuBar or another JMenu */
  static public final Class swingCheckboxItemClass = JCheckBoxMenuItem.class;

  /** JMenuItem class; can be added to a JMenu */
  static public final Class swingMenuItemClass = JMenuItem.class;

  /** JPopupMenu class; can be added to JComponents as a popup */
  static public final Class swingPopupMenuClass = JPopupMenu.class;
  
  /** JSeparator class; can be added to JPopupMenu, JMenu, or JMenuBar*/
  static public final Class swingSeparatorClass = JSeparator.class;

  // -- Names of interesting methods:
  /** The setLayout method. */
  protected static final String SETLAYOUT_METHOD_NAME = "setLayout";
  
  /** The add method. */
  protected static final String ADD_METHOD_NAME = "add";
  
  /** The addTab method. */
  protected static final String ADDTAB_METHOD_NAME = "addTab";

  /** The addSeparator method */
  protected static final String ADD_SEPARATOR_NAME = "addSeparator";

  // -- fields:
  /** The subcomponent that this node represents */
  public CmtSubcomponent subcomponent;
  
  /** The type of this node */
  public int type;
 
  /** The call that added this node to its parent */
  NodeAddCall addCall;
  
  /** The setLayout call component if self is a container */
  CmtSubcomponent layout;

  // -- constructor:
  /**
   * Construct a new selection tree node from a CmtComponent <b>that is bound to the live instance</b>.
   * @param sub the component (live component)
   * @param t the type of component
   */
  NodeMemento(CmtSubcomponent sub, int t)
  {
    subcomponent = sub;
    type = t;
    addCall = null;
    layout = null;
  }

  // --- Object Overrides -------------
  @Override
  public String toString()
  {
    final StringBuffer sb = new StringBuffer ("[");
    // An inline separator has a null subcomponent, so the separator label is shown in its place.
    sb.append(subcomponent != null ? subcomponent.getName() : Res.getString(Res.SEPARATOR));
    sb.append(" " + type);
    if (layout != null)
      sb.append(" " + layout.getComponent().getType());
    if (addCall != null)
      sb.append(" " + addCall.getValueText());
    sb.append("]");

    return sb.toString();
  }

  // --- Static Methods ---------------
  /**
   * Extract root containers from the subcomponent array into a list.  Since we have a map for items that have add calls,
   * we can determine containers by walking through the components in the rough order that they are declared and checking
   * for membership in the map.  Typically, this will yield a list of JFrame and/or JDialog component, but it is possible
   * to include other containers (JPanel, JMenuBar, JPopupMenu etc.) in the root list.
   * 
   * @param comps the subcomponents
   * @param nodes the map between subcomponent and NodeMemento
   * @return an iterator over a list of NodeMemento objects that are root containers
   */
  static Iterator getRootContainers(CmtSubcomponent[] comps, HashMap nodes)
  {
    // The root containers are nodes that have no add call, plus menu bars and popup menus.
    final ArrayList array = new ArrayList(comps.length);
    // Walking comps rather than the map keeps the roots in declaration order, because HashMap
    // iteration order is not defined.
    for (int i = 0; i < comps.length; i++)
    {
      final NodeMemento n = (NodeMemento)nodes.get(comps[i]);
      // Menu bars and popup menus count as roots even when an add call attached them, so they can
      // appear both under a parent and at the top level.
      if (n != null && (n.addCall == null || n.type == MENUBAR_TYPE || n.type == POPUP_MENU_TYPE))
        array.add(n);
    }

    return array.iterator();
  }

  /**
   * Find the type of a class.
   * @param className the fully qualified classname
   * @param source for loading class being introspected
   * @return component type (container, window, menu, etc.)
   */
  static public int getType(String className, CmtComponents  source)
  {
    try
    {
      final Class clazz = source.getPackages().loadClass(className,false);
      if (clazz == null) return UNKNOWN_TYPE;
      if (componentClass.isAssignableFrom(clazz))
      {
        // Order matters here: JMenu, JCheckBoxMenuItem and JMenuItem are all containers, so these
        // menu checks must run before the generic container test or every menu would be classed as
        // CONTAINER_TYPE.
        if (swingMenuBarClass.isAssignableFrom(clazz))
          return MENUBAR_TYPE;

        // JMenu extends JMenuItem, so it must be tested before the menu item check or menus would
        // come back as MENU_ITEM_TYPE.
        if (swingMenuClass.isAssignableFrom(clazz))
          return MENU_TYPE;

        // JCheckBoxMenuItem also extends JMenuItem, so this check must come before the plain menu
        // item check.
        if (swingCheckboxItemClass.isAssignableFrom(clazz))
          return CHECK_ITEM_TYPE;

        if (swingMenuItemClass.isAssignableFrom(clazz))
          return MENU_ITEM_TYPE;

        if (swingPopupMenuClass.isAssignableFrom(clazz))
          return POPUP_MENU_TYPE;
        
        // todo: need to be a little careful with separators...
        //   inline separators are legal but stand-alone separators are not.
        if (swingSeparatorClass.isAssignableFrom(clazz))
          return SEPARATOR_TYPE;

        if (containerClass.isAssignableFrom(clazz))
          return CONTAINER_TYPE;

        return COMPONENT_TYPE;
      }
      else if (menuComponentClass.isAssignableFrom(clazz))
      {
        // AWT menus are MenuComponents, not Components, so they are classified in this separate
        // branch.
        if (awtMenuBarClass.isAssignableFrom(clazz))
          return MENUBAR_TYPE;

        // Menu extends MenuItem and PopupMenu extends Menu, so an AWT PopupMenu is kept out of this
        // check and reaches the popup check below.
        if (awtMenuClass.isAssignableFrom(clazz) && !awtPopupMenuClass.isAssignableFrom(clazz))
          return MENU_TYPE;

        if (awtCheckboxItemClass.isAssignableFrom(clazz))
          return CHECK_ITEM_TYPE;

        if (awtMenuItemClass.isAssignableFrom(clazz))
          return MENU_ITEM_TYPE;

        if (awtPopupMenuClass.isAssignableFrom(clazz))
          return POPUP_MENU_TYPE;

        // Any other MenuComponent is left out of the selection tree.
        return UNKNOWN_TYPE;
      }

      return UNKNOWN_TYPE;
    }
    catch (ClassNotFoundException e)
    {
      // A class that cannot be loaded is treated as unknown, so it gets no node in the tree.
      return UNKNOWN_TYPE; 
    }
  }
  
  /**
   * Find the type of a subcomponent (from an extracted analysis).  A null subcomponent yields the unknown type.
   * @param sub the subcomponent to inspect
   * @param source the manager to load these components from
   * @return component type (container, window, menu, etc.)
   */
  static public int getType(CmtSubcomponent sub, CmtComponents  source)
  {
    // A null subcomponent, or one with no live class, gives UNKNOWN_TYPE without any class
    // loading.
    final JavaClass jotClazz = (sub != null) ? sub.getLiveClass() : null;
    int type = (jotClazz != null) ? getType(jotClazz.getQualifiedName(),source) : UNKNOWN_TYPE;
    // Only CONTAINER_TYPE is refined further; a failure while refining leaves it as
    // CONTAINER_TYPE.
    if (type == CONTAINER_TYPE)
    {
      // Window types are bona-fide containers, will be able to extract layout...
      try
      {
        final Class clazz = source.getPackages().loadClass(jotClazz.getQualifiedName(),false);
        // A Container subclass whose component model says it is not a container is shown as a
        // plain component.
        if (!sub.getComponent().isContainer())
          type = COMPONENT_TYPE;
        else
          type = windowClass.isAssignableFrom(clazz) ? WINDOW_TYPE : CONTAINER_TYPE;
      }
      catch (Exception e2)
      {
        // ignore -- will use CONTAINER_TYPE as-is.
      }
    }
    
    return type;
  }
 
  /**
   * Build the selection tree from the subcomponents and the calls in the init method.
   * @param mgr the components manager
   * @param comp the top level component
   * @return an iterator over the root nodes
   */
  static public Iterator buildHierarchy(CmtComponents mgr,CmtComponentSource comp)
  {
    final HashMap nodes = new HashMap();
    final CmtSubcomponent[] scs = comp.getSubcomponents();
    try
    {
    // load subcomponents...
    for (int i = 0; i < scs.length; i++)
    {
      final int type = getType(scs[i],mgr);
      // Unknown types get no node, so later calls that name them find nothing in the map and are
      // skipped.
      if (type != UNKNOWN_TYPE)
      {
        final NodeMemento memento = new NodeMemento(scs[i],type);
        nodes.put(scs[i],memento);
      }
    }

    // Walk the init method extracting hints about the containment hierarchy:
    final CmtMethodSource method = comp.getInitMethod();
    if (method != null)
    {
      // Lookup method calls by name.  Only a few are interesting...
      final List calls = method.getMethodCalls(null,null,true);
      final int size = calls.size();
      for (int i = 0; i < size; i++)
      {
        final CmtMethodCall call = (CmtMethodCall)calls.get(i);
        String name = call.getMethodName();
        // setLayout records only the layout subcomponent; it never makes a tree edge.
        if (name.equals(SETLAYOUT_METHOD_NAME))
        {
          CmtSubcomponent container = call.getSubcomponent();
          if (container != null)
          {
            CmtValue[] args = call.getArguments();
            // Only a single-argument setLayout is recorded; any other form is ignored.
            if (args.length == 1)
            {
              CmtSubcomponent containee = args[0].getSubcomponent();
              final NodeMemento memento = (NodeMemento)nodes.get(container);
              if (memento != null)
                memento.layout = containee;
            }
          }
          continue;
        }
        else if (name.equals(ADD_METHOD_NAME))
        {
          final CmtSubcomponent sub = call.getSubcomponent();
          final CmtComponent comp2 = (sub != null) ? sub.getComponent() : null;
          // An add call on a known non-container is skipped; if the target is unknown the call is
          // still tried.
          if (comp2 != null && !comp2.isContainer())
            continue; // can't possibly be an add method.
        }
        else if (!name.equals(ADDTAB_METHOD_NAME) && !name.equals(ADD_SEPARATOR_NAME))
        {
          continue; // not an add call
        }
        // does this call match a container/containee pair?
        try
        {
          // A CmtException from building the add call is logged against the source range of the
          // call; any other failure is silently dropped and the loop moves on.
          final NodeAddCall addCall = new NodeAddCall(call,comp,mgr);
          final NodeMemento containerMemento = (NodeMemento)nodes.get(addCall.getContainer());
          if (containerMemento != null)
          {
            NodeMemento containeeMemento = (NodeMemento)nodes.get(addCall.getContainee());
            if (containeeMemento != null)
            {
              // Only the first add call for a containee is kept, so each node has one parent even
              // if the source adds it twice.
              if (containeeMemento.addCall == null)
              {
                containeeMemento.addCall = addCall;
                containerMemento.add(containeeMemento);
              }
            }
            else if (call.getMethodName().equals(ADD_SEPARATOR_NAME))
            {
              // add as separator, node type is separator
              containeeMemento = new NodeMemento(null,INLINE_SEPARATOR_TYPE);
              containeeMemento.addCall = addCall;
              containerMemento.add(containeeMemento);
            }
          }
        }
        catch (CmtException e)
        {
          final SourceMethodCallExpression jCall = call != null ? call.getJotMethodCall() : null;
          // When the source expression is missing, the message is logged at offsets 0 to 0.
          comp.logMessage(e.getLocalizedMessage(),(jCall != null) ? jCall.getStartOffset() : 0,(jCall != null) ? jCall.getEndOffset() : 0,
                                                CmtMessage.ERROR);
        }
        catch (Exception e)
        {
          // ignore: there's something funny going on here...
        }
      }
    }
    }
    catch (Exception e)
    {
      // ignore: there's something funny going on here...
    }
    
    // If the hierarchy walk fails partway, the roots are still built from whatever nodes and edges
    // were recorded before the failure.
    return getRootContainers(scs,nodes);
  }

  /**
   * Create a new node for a subcomponent.
   * @param mgr the components manager
   * @param sub the subcomponent
   * @return a new memento node
   */
  static public NodeMemento buildMemento(CmtComponents mgr, CmtSubcomponent sub)
  {
    // The node starts with no add call and no layout; the type can be UNKNOWN_TYPE for a null or
    // unloadable subcomponent.
    return new NodeMemento(sub,getType(sub,mgr));
  }
}
