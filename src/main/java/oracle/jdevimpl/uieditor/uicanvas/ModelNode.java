/*
 * Ties one design-time subcomponent of a UI component model to its live AWT component, its layout
 * manager and the source call that adds it to its parent. Every public constructor calls
 * setupContainership, which marks the node as a container or not, swaps the layout property state
 * for a LayoutPropertyState and may create the live component. A container's layout assistant
 * decides how children are added, moved and resized. Each child's NodeAddCall records its
 * constraints and its position in the generated code. Live components are attached recursively
 * through addLiveComponent, and release detaches the live link, drops live references and removes
 * the source, in that order.
 */
package oracle.jdevimpl.uieditor.uicanvas;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Window;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import oracle.ide.help.JavadocHelpKey;
import oracle.ide.model.Attributes;
import oracle.ide.model.DefaultAttributes;
import oracle.ide.model.Element;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtComponents;
import oracle.jdeveloper.cmt.CmtMethodCall;
import oracle.jdeveloper.cmt.CmtMethodSource;
import oracle.jdeveloper.cmt.CmtModel;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtPackages;
import oracle.jdeveloper.cmt.CmtProperty;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.cmt.CmtValue;
import oracle.jdeveloper.java.legacy.JotNames;
import oracle.jdeveloper.uieditor.uicanvas.LayoutAssistant;
import oracle.jdeveloper.uieditor.uicanvas.SelectNib;
import oracle.jdeveloper.uieditor.uicanvas.SelectionEffects;
import oracle.jdevimpl.cmtimpl.JbComponent;
import oracle.jdevimpl.cmtimpl.JbSubcomponent;
import oracle.jdevimpl.uieditor.UIEditorAddin;
import oracle.jdevimpl.uieditor.assistant.BasicLayoutAssistant;

public class ModelNode extends DefaultMutableTreeNode
  implements CmtModelNode, JavadocHelpKey
{
  /**
   * Looked up on the component to find the layout property and, through the same name, its
   * property state on the subcomponent.
   */
  public final static String LAYOUT_PROPERTY_NAME = "layout";


  /**
   * Definition of the container icon. Used only internal.
   */
  private static Icon CONTAINER_ICON;

  /**
   * Definition of the component icon. Used only internal.
   */
  private static Icon COMPONENT_ICON;


  /**
   * Owning model; its componentSource creates and removes subcomponents, and its manager is used
   * to classify nodes and resolve constraint classes.
   */
  protected Model model;
  /**
   * Null for a separator node, which is why getName falls back to the separator string, and null
   * again after removeSourceRepresentation.
   */
  protected CmtSubcomponent subcomponent;
  /**
   * Filled lazily from the subcomponent's live instance, only when that instance is a Component;
   * releaseLiveComponent clears it.
   */
  protected Component liveSubcomponent;

  /**
   * Both states stay null unless the component has a "layout" property typed
   * java.awt.LayoutManager; layoutState then stands in for realLayoutState among the
   * subcomponent's property states.
   */
  protected LayoutPropertyState layoutState;
  protected CmtPropertyState realLayoutState;

  /**
   * Installed as the subcomponent's "<Bconstraints>" state, so constraint edits and the child's
   * order in the parent's code both go through it.
   */
  protected NodeAddCall addCall;
  
  /**
   * Set once by setupContainership from the node type; it also drives getAllowsChildren and the
   * icon choice.
   */
  private boolean isContainer;
  private boolean isWindow;

  /**
   * Always inserted at child index 0, which is why position code subtracts one when the first
   * child is a LayoutModelNode.
   */
  private LayoutModelNode layoutModelNode;
  private LayoutAssistant layoutAssistant;
  /**
   * The LayoutManager subcomponent passed to setLayout; null when no such subcomponent was found
   * or when the layout is set to none.
   */
  private CmtSubcomponent layout;
  
  protected ModelNode()
  {
    super();
  }
  
  /**
   * The parent is set before anything else so later steps such as getParentNode see it; children
   * are built through the model from the child mementos.
   */
  public ModelNode(Model model, NodeMemento memento, ModelNode parent)
  {
    this();
    this.setParent(parent);
    
    this.model = model;
    subcomponent = memento.subcomponent;
    // Setting layout constraints
    addCall = memento.addCall;
    // Swapping the states makes later constraint edits go through the memento's NodeAddCall
    // instead of the original constraints state.
    if (addCall != null && subcomponent != null)
    {
      // Replace the constraints state with the add call
      CmtPropertyState state =
        subcomponent.getPropertyState("<Bconstraints>");
      subcomponent.removePropertyState(state);
      subcomponent.addPropertyState((CmtPropertyState)addCall);
    }
    
    // Must be assigned before setupContainership, because that method creates the live component
    // only while layout is still null.
    layout = memento.layout;
    setupContainership();
    if (layout != null)
    {
      // create the layout assistant from the memento
      createLayoutAssistant(layout.getComponent().getType().getQualifiedName());
    }
    
    // Adding children
    for (Enumeration en = memento.children(); en.hasMoreElements(); )
    {
      NodeMemento childMemento = (NodeMemento)en.nextElement();
      // The model may return null for a child memento; such children are skipped rather than
      // added.
      CmtModelNode modelNode = model.buildModelNode(childMemento);
      if (modelNode != null)
        this.add((MutableTreeNode)modelNode);
    }
  }

  /**
   * Creates a fresh subcomponent in the source, passing scope 2, the same value getShortLabel
   * treats as showing the plain name.
   */
  public ModelNode(Model model, String type, String name, String init)
  {
    this();
    this.model = model;
    this.subcomponent =
      model.componentSource.addSubcomponent(type, name, init, 2);
    setupContainership();
  }
    
  /**
   * Wraps an existing subcomponent and recovers its layout from the setLayout calls in its init
   * method.
   */
  public ModelNode(Model model, CmtSubcomponent cmtSubcomp)
  {
    this();
    this.model = model;
    this.subcomponent = cmtSubcomp;
    if (cmtSubcomp != null)
    {
      CmtMethodSource init =
        cmtSubcomp.getInitMethod();
      List v = init.getMethodCalls(cmtSubcomp, "setLayout", true);
      for (int i=0, n=v.size(); i < n; i++)
      {
        CmtMethodCall call = (CmtMethodCall)v.get(i);
        CmtValue[] args = call.getArguments();
        // Only the first setLayout call is looked at, and only a single-argument form yields a
        // layout; with any other argument count layout stays null.
        if (args.length == 1)
        {
          layout = args[0].getSubcomponent();
        }
        // only the first setLayout call is considered
        break;
      }
      if (layout != null)
      {
        // create the layout assistant from the subcomponent
        createLayoutAssistant(layout.getComponent().getType().getQualifiedName());
      }
    }
    setupContainership();
  }

  private void setupContainership()
  {
    // Menus, menu bars, popup menus, containers and windows count as containers; every other type
    // is a leaf.
    int type = NodeMemento.getType(subcomponent, model.manager);
    switch (type)
    {
    case NodeMemento.MENU_TYPE:
    case NodeMemento.MENUBAR_TYPE:
    case NodeMemento.POPUP_MENU_TYPE:
    case NodeMemento.CONTAINER_TYPE:
    case NodeMemento.WINDOW_TYPE:
      isContainer = true;
      break;
    default:
      isContainer = false;
    }

    if (isContainer)
    {
      CmtProperty layoutProp =
        subcomponent.getComponent().getProperty(LAYOUT_PROPERTY_NAME);
      // The swap happens only for a LayoutManager-typed layout property, so other containers keep
      // null layoutState and realLayoutState.
      if (layoutProp != null &&
        layoutProp.getPropertyType().getName().equals("java.awt.LayoutManager"))
      {
        layoutState = new LayoutPropertyState(this);
        // Remove the original layout, substitute with simple listener
        realLayoutState =
          subcomponent.getPropertyState(LAYOUT_PROPERTY_NAME);
        subcomponent.removePropertyState(realLayoutState);
        subcomponent.addPropertyState((CmtPropertyState)layoutState);
        // The layout node is added only for a positive type code, and always at index 0 ahead of
        // component children.
        if (type > 0)
        {
          layoutModelNode = new LayoutModelNode(this);
          this.insert(layoutModelNode, 0);
        }
      }
      // With a layout subcomponent present, the live component is not created here; it is made
      // later on demand by getLiveComponent or createLiveComponent.
      if (layout == null)
        createLiveComponent();
    }
  }

  @Override
  public final CmtModel getCmtModel()
  {
    return model;
  }
  
  /**
   * Propagates the new model down the whole subtree; every child, the layout node included, must
   * implement CmtModelNode or the cast fails.
   */
  @Override
  public final void setCmtModel(CmtModel cmtModel)
  {
    model = (Model)cmtModel;
    for (Enumeration en = children(); en.hasMoreElements(); )
    {
      CmtModelNode child = (CmtModelNode)en.nextElement();
      child.setCmtModel(cmtModel);
    }
  }

  @Override
  public final String getName()
  {
    if (subcomponent == null)
      return Res.getString(Res.SEPARATOR);
    else
      return subcomponent.getName();
  }

  @Override
  public final boolean isContainer()
  {
    return isContainer;
  }
  
  public final boolean isWindow()
  {
    return isWindow;
  }
  
  /**
   * Returns null for the root node or when the parent is some other kind of tree node.
   */
  public final ModelNode getParentNode()
  {
    return (parent != null && parent instanceof ModelNode) ?
      (ModelNode)parent : null;
  }
    
  @Override
  public boolean isComponent()
  {
    return true;
  }
  
  public final CmtSubcomponent getLayout()
  {
    return layout;
  }

  /**
   * Prefers the live instance of the layout subcomponent; without one it asks the live container
   * for its current layout, giving null for a separator or a non-container.
   */
  public final LayoutManager getLiveLayout()
  {
    if (layout != null)
    {
      return (LayoutManager)layout.getLiveInstance();
    }
    if (subcomponent == null)
      return null;
    Container container = subcomponent.getAsContainer();
    return container != null ? container.getLayout() : null;
  }

  public final CmtPropertyState getConstraints()
  {
    return addCall;
  }

  public final Object getLiveConstraints()
  {
    return addCall != null ? addCall.getValue() : null;
  }

  public final LayoutAssistant getLayoutAssistant()
  {
    return layoutAssistant;
  }

  /**
   * For an add, the node gets an add call typed for this container's layout and pointed at this
   * subcomponent before the assistant runs. For a move, the assistant prepares the move and a
   * different old parent tidies its remaining children. Both paths then sync code order and live
   * index through adjustPosition.
   */
  public void moveChild(ModelNode oldParent, ModelNode node,
                        Point location, Dimension size, boolean isAdd,
                        Point mouseOffset)
  {          
    if (isAdd)
    {
      node.setConstraintsType(layoutAssistant, true);
      node.addCall.setContainer(subcomponent);
    }
    
    if (isAdd)
    {
      if (layoutAssistant != null)
      {
        // A node with constraints but no drop location, for example one re-added with existing
        // constraints, skips the assistant's placement step.
        if (location == null && node.getLiveConstraints() != null)
        {
          // No location but constraints already set: add directly
          addLiveComponent(node);
        }
        else
          layoutAssistant.prepareAddComponent(node, this, location, mouseOffset, size);
      }
    }
    else
    {
      if (layoutAssistant != null)
        layoutAssistant.prepareMoveComponent(node, this, location, mouseOffset);

      // when dragging inside of the same parent do not remove
      if (oldParent != this && oldParent != null && oldParent.layoutAssistant != null)
        oldParent.layoutAssistant.cleanupRemovedComponent(oldParent);
    }

    // Runs after the assistant so the code order and live index match the node's final place among
    // its siblings.
    node.adjustPosition(true);

    // Lay out the remaining neighbors after a move
    if (!isAdd && layoutAssistant != null)
      layoutAssistant.cleanupRemovedComponent(this);
  }

  /**
   * Counts only ModelNode children, so the layout node is skipped; with children [layout node, A,
   * B] B's position is 1. Returns -1 when the node is not a child.
   */
  public final int getPosition(ModelNode node)
  {
    int pos = 0;
    for (Enumeration en = children(); en.hasMoreElements(); )
    {
      Object child = en.nextElement();
      if (child == node)
        return pos;
      if (child instanceof ModelNode)
        pos ++;
    }
    // not found
    return -1;
  }

  /**
   * Adjusts the position of this node within its parent and the
   * positions of its children.
   */
  public final void adjustPosition(boolean adjustLive)
  {
    // Requires a ModelNode parent and a non-null addCall on this node and on every ModelNode
    // sibling it looks at.
    ModelNode parent = getParentNode();
    for (int i=0, n=parent.getChildCount(); i < n; i++)
    {
      Object child = parent.getChildAt(i);
      if (child == this)
      {
        // Update node position
        int k = i - (parent.getChildAt(0) instanceof LayoutModelNode ?
                              1 : 0);
        // The first child is anchored before the next sibling's add call when there is one,
        // otherwise before the parent's own add call, otherwise with no anchor.
        if (k == 0)
        {
          NodeAddCall call = null;
          boolean isBefore = false;
          if ((n - (parent.getChildAt(0) instanceof LayoutModelNode ? 1 : 0)) > 1)
            call = ((ModelNode)parent.getChildAt(i+1)).addCall;
          if (call != null)
          {
            isBefore = true;
          }
          else
          {
            if (parent.addCall != null)
            {
              call = parent.addCall;
              isBefore = true;
            }
          }
          addCall.setPosition(call, isBefore);
        }
        else
          addCall.setPosition(((ModelNode)parent.getChildAt(i-1)).addCall,
                              false);

        // Only the node that was actually moved updates its live index; descendants below pass
        // false.
        if (adjustLive)
          addCall.setPosition(k);
        break;
      }
    }
    // Update children positions
    for (Enumeration en = children(); en.hasMoreElements(); )
    {
      CmtModelNode child = (CmtModelNode)en.nextElement();
      if (child instanceof ModelNode)
        ((ModelNode)child).adjustPosition(false);
    }
  }
  
  private ModelNode getLastDescendent()
  {
    return children == null || children.size() == 1 ?
      this : ((ModelNode)children.get(children.size()-1)).getLastDescendent();
  }
  
  /**
   * A parent with an assistant handles the resize; otherwise only the root node writes a size, and
   * a child without an assistant is left unchanged.
   */
  public final void resize(SelectionEffects feedback, SelectNib pickNib)
  {
    ModelNode tparent = getParentNode();
    Dimension dim = pickNib.rectangleDimension;
    if (tparent != null && tparent.layoutAssistant != null)
      tparent.layoutAssistant.prepareResizeComponent(this, feedback, pickNib);
    else
    {
      // Only the root of the model tree writes its own size.
      if (tparent == null)
      {
        boolean resized = false;
        // The layout subcomponent's size is tried first; when it takes the size, the root's own
        // size, width and height states are reset so they do not compete with it.
        if (layout != null)
          resized = resize(layout, dim);
        if (resized)
        {
          CmtPropertyState state = subcomponent.getPropertyState("size");
          if (state != null)
            state.reset();
          state = subcomponent.getPropertyState("width");
          if (state != null)
            state.reset();
          state = subcomponent.getPropertyState("height");
          if (state != null)
            state.reset();
        }
        else
        {
          if (subcomponent != null)
            resized = resize(subcomponent, dim);
        }
        // When no property accepted the size, it is remembered as a project setting instead.
        if (!resized)
          writePreferredRootSize(dim);
        
        oracle.jdeveloper.uieditor.uicanvas.UICanvas uiCanvas =
          feedback != null ? feedback.getUICanvas() : null;
        // Re-applies the canvas's current model once the size has been written.
        if (uiCanvas != null)
          uiCanvas.setModel(uiCanvas.getModel());
      }
    }
  }
  
  /**
   * Returns true only when a value was actually written. The "size" state is used first, and is
   * added as a setSize property when absent and the live instance is a Component. A failed write
   * falls through to width and height.
   */
  private boolean resize(CmtSubcomponent cmtSubcomp, Dimension dim)
  {
    // First try the 'size' property
    CmtPropertyState state = cmtSubcomp.getPropertyState("size");
    if (state == null && cmtSubcomp.getLiveInstance() instanceof Component)
    {
      CmtProperty prop =
        ((CmtComponentSource)cmtSubcomp.getComponent()).addProperty("java.awt.Dimension", "setSize");
      state = cmtSubcomp.addPropertyState(prop);
    }
    if (state != null)
    {
      try
      {
        state.setValue(dim);
        return true;
      }
      catch (Exception e)
      {
      }
    }
    // Try the width/height properties
    CmtPropertyState widthState = cmtSubcomp.getPropertyState("width");
    CmtPropertyState heightState = cmtSubcomp.getPropertyState("height");
    if (widthState != null && heightState != null)
    {
      try
      {
        Integer width = (Integer)widthState.getValue();
        Integer height = (Integer)heightState.getValue();
        // Width and height are written only when they differ; with width 200, height 100 and a
        // 200x100 dim nothing is written and false is returned.
        if (width == null || width.intValue() != dim.width ||
            height == null || height.intValue() != dim.height)
        {
          widthState.setValue(new Integer (dim.width));
          heightState.setValue(new Integer (dim.height));
          return true;
        }
      }
      catch (Exception e)
      {
      }
    }
    return false;
  }
  
  /**
   * Follows the owning component up to its project; a null link at any step quietly skips the
   * write. A 400x300 dim on class a.B is stored as "uidesign.size.a.B" = "400,300".
   */
  private void writePreferredRootSize(Dimension dim)
  {
    if (dim == null || subcomponent == null)
      return;
    
    CmtComponent comp = subcomponent.getOuterComponent();
    CmtComponents cmtMgr = comp != null ? comp.getComponents() : null;
    CmtPackages jotMgr = cmtMgr != null ? cmtMgr.getPackages() : null;
    Project prj = jotMgr != null ? jotMgr.getProject() : null;
    
    if (prj != null) 
      prj.setProperty("uidesign.size." + comp.getType().getQualifiedName(),
                      "" + dim.width + "," + dim.height);
  }

  /**
   * Sets the layout of this container and updates the layout state.
   * Returns whether the layout was changed.
   */
  public final boolean setLayoutType(String layoutClass)
  {
    // An empty class name is treated as null, which resets the layout to its default.
    if (layoutClass != null && layoutClass.length()==0)
      layoutClass = null;

    // Non-containers start as unchanged and never change.
    boolean changedLayout = isContainer();
    if (layoutClass != null )
    {
      // No change when the class matches the current layout subcomponent, or when
      // "java.lang.String" is asked for and the real state's source is already "null".
      if (layout != null)
      {
        if (layoutClass.equals(layout.getComponent().getType().getQualifiedName()))
          changedLayout = false;
      }
      else if (layoutClass.equals("java.lang.String"))
      {
        // Here we need also the value check
        String value = realLayoutState.getValueSource();
        if (value != null && value.equals("null"))
          changedLayout = false;
      }
    }
    if (changedLayout)
    {
      CmtSubcomponent oldLayout = layout;
      LayoutAssistant oldAssistant = layoutAssistant;
      // "java.lang.String" creates no layout subcomponent; any other class gets a new one built
      // with its assistant's initializer, when an assistant exists.
      if (layoutClass != null && !layoutClass.equals("java.lang.String"))
      {
        String init = null;
        LayoutAssistant newAssistant =
          UIEditorAddin.getLayoutAssistant(layoutClass);
        if (newAssistant != null)
          init = newAssistant.getInitializer();
        layout =
          model.componentSource.addSubcomponent(
                    layoutClass, null, init, 2);
      }
      else
        layout = null;
      
      // Reset property state
      if (layout != null)
      {
        realLayoutState.setValueSource(layout.getName());
      }
      else if (layoutClass != null)
      {
        String genName = generateName(layoutClass);
        if (genName == null)
          genName = "null";
        realLayoutState.setValueSource(genName);
      }
      else if (layoutClass == null)
        realLayoutState.reset();
      else
      {
        realLayoutState.setValueSource("null");
      }

      // The assistant must be replaced before the children's constraint types are reset, since
      // each child takes its types from it.
      createLayoutAssistant(layoutClass);
      
      // Setting constraints
      for (Enumeration en = children(); en.hasMoreElements(); )
      {
        CmtModelNode child = (CmtModelNode)en.nextElement();
        if (child instanceof ModelNode)
          ((ModelNode)child).setConstraintsType(layoutAssistant, false);
      }

      if (layoutAssistant != null)
        layoutAssistant.prepareChangeLayout(this);
      
      // The old layout subcomponent is removed from source and released only when an old assistant
      // existed to be told of the change.
      if (oldAssistant != null)
      {
        oldAssistant.layoutChanged(this);
        if (oldLayout != null)
        {
          model.componentSource.removeSubcomponent(oldLayout);
          oldLayout.release();
        }
      }

      refreshLiveChildren();
      // The Structure window shows the layout in this node's label and its layout node.
      model.componentSource.getStructure().nodeChanged(this);
      model.componentSource.getStructure().nodeChanged(layoutModelNode);
      return true;
    }
    return false;
  }

  /**
   * Builds a base name from the short class name with its first letter lowercased, then probes
   * base1, base2 and so on for declared fields. It returns the last name found before the first
   * gap; with fields string1 and string2 declared for "java.lang.String" the result is "string2",
   * and with none it is null. Only JbComponent sources are searched.
   */
  private String generateName(String className)
  {
    String namebase = JotNames.getShortClassName(className);
    String namebaseLower = namebase.substring(0, 1).toLowerCase() +
                           namebase.substring(1, namebase.length());
    // Only supported for JbComponent sources
    if (!(model.componentSource instanceof JbComponent))
      return null;
    
    JbComponent jbComponent = (JbComponent)model.componentSource;
    
    JavaClass clazz = jbComponent.getClazz();
    String last = null;
    for (int i=1; i <= 9999; i++)
    {
      String newTry = namebaseLower+i;
      if (clazz.getDeclaredField(newTry) == null)
        return last;
      last = newTry;
    }
    return last;
  }

  /**
   * Creates the add call on first use, which requires a ModelNode parent, and installs it as the
   * "<Bconstraints>" state. The constraint type comes from the assistant, resolved through the
   * manager's packages, or is null when there is no assistant or no type; isUpdate is passed to
   * the add call unchanged.
   */
  public final void setConstraintsType(LayoutAssistant layoutAssistant,
                                       boolean isUpdate)
  {
    // Be sure we always have the addCall for every node, then
    if (addCall == null)
    {
      addCall = new NodeAddCall(getParentNode().subcomponent, subcomponent,
                                model.manager);
      CmtPropertyState state =
        subcomponent.getPropertyState("<Bconstraints>");
      subcomponent.removePropertyState(state);
      subcomponent.addPropertyState((CmtPropertyState)addCall);      
    }
      
    if (layoutAssistant != null)
    {
      String constraintsType = layoutAssistant.getConstraintsType();
      if (constraintsType != null)
      {
        JavaClass jotClass =
          model.manager.getPackages().getClass(constraintsType);
        addCall.setType(jotClass.getResolvedType(), isUpdate);
      }
      else
        addCall.setType(null, isUpdate);
      addCall.setPropertyEditor(layoutAssistant.getPropertyEditor());
    }
    else
    {
      addCall.setType(null, isUpdate);
      addCall.setPropertyEditor(null);
    }
  }

  /**
   * Creates the live component on first request; returns null for a separator or a subcomponent
   * whose live instance is not a Component.
   */
  public final Component getLiveComponent()
  {
    if (liveSubcomponent == null && subcomponent != null)
      createLiveComponent();
    return liveSubcomponent;
  }
  
  /**
   * Attaches this node to its parent's live container, except windows, which AWT does not allow
   * inside a container, then repeats for every component child.
   */
  public final void addLiveComponent()
  {
    if (liveSubcomponent == null)
      createLiveComponent();
    
    ModelNode tparent = getParentNode();

    // Attach
    if (tparent != null)
    {
      if (!(liveSubcomponent instanceof Window))
        tparent.addLiveComponent(this);
    }
    
    // Update children
    for (Enumeration en = children(); en.hasMoreElements(); )
    {
      CmtModelNode child = (CmtModelNode)en.nextElement();
      if (child instanceof ModelNode)
        ((ModelNode)child).addLiveComponent();
    }
  }
  
  /**
   * The container's initial layout becomes the default value of the real layout state. When there
   * is no assistant, one is chosen from the live layout's class, or the "null" assistant when
   * there is no layout.
   */
  public void createLiveComponent()
  {
    // The initial live layout becomes the real layout state's default, which requires the
    // subcomponent to be a JbSubcomponent.
    if (liveSubcomponent == null && subcomponent != null)
    {
      Object obj = subcomponent.getLiveInstance();
      liveSubcomponent = obj instanceof Component ? (Component)obj : null;
      if (liveSubcomponent != null)
      {
        if (isContainer && realLayoutState != null)
        {
          realLayoutState.setDefaultValue(((JbSubcomponent)subcomponent).getInitialLayout());
        }
        liveSubcomponent.addComponentListener(null);        
      }
    }
    
    // A container without an assistant gets one chosen from the class of its live layout, or the
    // "null" assistant when there is no layout.
    if (isContainer && layoutAssistant == null)
    {
      // Create the assistant from the container
      LayoutManager lm = getLiveLayout();
      if (lm != null)
        createLayoutAssistant(lm.getClass().getName());
      else
        createLayoutAssistant("null");
    }
    
    // Children
    Enumeration en = children();
    if (en != null)
    {
      while (en.hasMoreElements())
      {
        CmtModelNode child = (CmtModelNode)en.nextElement();
        if (child instanceof ModelNode)
          ((ModelNode)child).createLiveComponent();
      }
    }
  }

  /**
   * Makes sure this container is live, then adds the child's component at its position among
   * component children, passing constraints when the container has a layout.
   */
  private void addLiveComponent(ModelNode child)
  {
    createLiveComponent();
    Container container = subcomponent.getAsContainer();
    if (container != null && container != child.liveSubcomponent)
    {
      try
      {
        LayoutManager lm = getLiveLayout();
        if (lm == null)
        {
          // just add
          int pos = ((ModelNode) child.getParent()).getPosition(child);
          container.add(child.getLiveComponent(), pos);
        }
        else
        {
          child.setConstraintsType(layoutAssistant, true);
          // A tabbed pane uses the constraints as the tab title. When the value cannot be read as
          // a String, the child's name is used and written back as the constraints. The component
          // is removed first so it is not added twice.
          if (container instanceof JTabbedPane)
          {
            String constrVal = "";
            JTabbedPane pane = (JTabbedPane)container;
            Component component = child.getLiveComponent();
            if (child.getConstraints() != null)
            {
              try
              {
                constrVal = (String)child.getConstraints().getValue();
              }
              catch (Exception ex)
              {
                // Constraints are not usable as a tab title: use the name
                constrVal = child.getName();
                child.getConstraints().setValue(constrVal);
              } 
            }
            pane.remove(component);
            pane.addTab(constrVal, component);
          }
          else if (child.getConstraints() != null)
          {
            int pos = ((ModelNode) child.getParent()).getPosition(child);
            container.add(child.getLiveComponent(), child.getConstraints().getValue(), pos);
          }
          else
          {
            int pos = ((ModelNode) child.getParent()).getPosition(child);
            container.add(child.getLiveComponent(), pos);
          }
        }
      }
      catch (Exception ex)
      {
      }
      catch (Error err)
      {
      }
    }
  }
  
  /**
   * Every component child must already have an add call; each is told to pick up the container's
   * new layout manager.
   */
  private void refreshLiveChildren()
  {
    for (Enumeration en = children(); en.hasMoreElements(); )
    {
      CmtModelNode child = (CmtModelNode)en.nextElement();
      if (child instanceof ModelNode)
        ((ModelNode)child).addCall.updateLayoutManager();
    }
  }

  /**
   * Detaches the live component from the parent's live container and lets the parent's assistant
   * rearrange what remains.
   */
  protected void removeFromLiveContainer()
  {
    ModelNode curparent = getParentNode();
    if (curparent != null && curparent.subcomponent != null)
    {
      Container parentCont = curparent.subcomponent.getAsContainer();
      if (parentCont != null && getLiveComponent() != null)
      {
        parentCont.remove(getLiveComponent());
        if (curparent.layoutAssistant != null)
          curparent.layoutAssistant.cleanupRemovedComponent(curparent);
      }
    }
  }
  
  /**
   * Drops live references depth first; source and tree structure are left as they are.
   */
  public final void releaseLiveComponent()
  {
    for (Enumeration en = children(); en.hasMoreElements(); )
    {
      CmtModelNode child = (CmtModelNode)en.nextElement();
      if (child instanceof ModelNode)
        ((ModelNode)child).releaseLiveComponent();
    }
    if (liveSubcomponent != null)
    {
      liveSubcomponent = null;
    }
  }

  /**
   * Remove this component and all its children
   */
  public void removeSourceRepresentation()
  {
    for (Enumeration en = children(); en.hasMoreElements(); )
    {
      Object child = en.nextElement();  // maybe wrapper
      if (child instanceof ModelNode)
        ((ModelNode)child).removeSourceRepresentation();
    }
    
    // Remove from container
    if (addCall != null)
    {
      addCall.removeSourceRepresentation();
      addCall = null;
    }
    
    // Remove self
    if (subcomponent != null)
    {
      model.componentSource.removeSubcomponent(subcomponent);
      subcomponent = null;
    }
    
    // Remove self layout
    if (layout != null)
    {
      model.componentSource.removeSubcomponent(layout);
      layout = null;
    }
  }

  private void createLayoutAssistant(String typeName)
  {
    // A null type name falls back to the class of the real state's current value, which requires
    // realLayoutState to be set.
    if (typeName == null)
    {
      // typeName can end up as null if the real state has been
      // just reseted and there is no live component yet ...
      Object value = realLayoutState.getValue();
      if (value != null)
        typeName = value.getClass().getName();
    }
    if (typeName != null)
    {
      try
      {
        // "java.lang.String" selects the "null" assistant; a failed lookup falls back to a
        // BasicLayoutAssistant.
        if (typeName.equals("java.lang.String"))
          typeName = "null";
        layoutAssistant = UIEditorAddin.getLayoutAssistant(typeName);
      }
      catch (Exception ex)
      {
        layoutAssistant = new BasicLayoutAssistant();
      }
    }
    else
      layoutAssistant = null;
  }

  @Override
  public final String toString()
  {
    return getShortLabel();
  }
  
  @Override
  public final CmtSubcomponent getSubcomponent()
  {
    return subcomponent;
  }
  
  /**
   * A scope of 2 shows the plain name, any other scope puts the name in parentheses. A container
   * with a layout subcomponent appends the layout type's name, giving labels like "name
   * (LayoutTypeName)".
   */
  @Override
  public String getShortLabel()
  {
    StringBuffer sb = new StringBuffer(15);
    CmtSubcomponent sub = this.getSubcomponent();
    if (sub != null)
    {
      if (sub.getScope() == 2)
        sb.append(this.getName());
      else
      {
        sb.append("(");
        sb.append(this.getName());
        sb.append(")");
      }
    }
    else
      sb.append(this.getName());
    if (isContainer && layout != null)
    {
      CmtComponent comp = layout.getComponent();
      JavaClass type = (comp != null) ? comp.getType() : null;
      String layoutName = (type != null) ? type.getName() : null;
      if (layoutName != null)
      {
        sb.append(" (");
        sb.append(layoutName);
        sb.append(")");
      }
    }
    return sb.toString();
  }
  
  public final String getLongLabel()
  {
    return getShortLabel();
  }
  
  @Override
  public final Object getData()
  {
    return getSubcomponent();
  }
  
  @Override
  public final Icon getIcon()
  {
    // Both icons are loaded together on first use, keyed on the container icon alone.
    if (CONTAINER_ICON == null)
    {
      CONTAINER_ICON = Res.getIcon(Res.CONTAINER_ICON);
      COMPONENT_ICON = Res.getIcon(Res.COMPONENT_ICON);
    }
    return isContainer() ? CONTAINER_ICON : COMPONENT_ICON;
  }
  
  @Override
  public final String getToolTipText()
  {
    StringBuffer result = new StringBuffer(getName());
    JavaClass type = (subcomponent != null) ? subcomponent.getRepresentedType() : null;
    if (type != null)
    {
      result.append(": ");
      result.append(type.getQualifiedName());
    }
    return result.toString();
  }
  
  @Override
  public final boolean mayHaveChildren()
  {
    return getAllowsChildren();
  }
  
  @Override
  public final Iterator getChildren()
  {
    // Returns null rather than an empty iterator when the node has never had children.
    return children != null ? children.iterator() : null;
  }
  
  public final Attributes getAttributes()
  {
    return DefaultAttributes.EMPTY_ATTRIBUTES;
  }
  
  /**
   * Adds only ModelNode elements, and only while the source file is writable.
   */
  public final boolean add(Element node)
  {
    if (canAdd(node))
    {
      add((MutableTreeNode)node);
      return true;
    }
    else
      return false;
  }
  
  public final boolean remove(Element node)
  {
    if (canRemove(node))
    {
      this.remove((MutableTreeNode)node);
      return true;
    }
    else
      return false;
  }
  
  /**
   * The live component is detached first, because getLiveComponent can rebuild it from the
   * subcomponent only before removeSourceRepresentation clears that subcomponent.
   */
  @Override
  public final void release()
  {
    removeFromLiveContainer();
    releaseLiveComponent();
    removeSourceRepresentation();
  }
  
  /**
   * The node argument is not examined; removal depends only on the model's source file existing
   * and not being read-only.
   */
  public final boolean canRemove(Element node)
  {
    CmtComponentSource cmtCompSrc =
    (model != null) ? model.getComponentSource() : null;
    JavaFile jFile = (cmtCompSrc != null) ? cmtCompSrc.getFile() : null;
    return (jFile != null) && !URLFileSystem.isReadOnly(jFile.getURL());
  }
  
  public final boolean canAdd(Element element)
  {
    if ((element == null) || !(element instanceof ModelNode))
      return false;
    else
    {
      CmtComponentSource cmtCompSrc =
          (model != null) ? model.getComponentSource() : null;
      SourceFile jFile = (cmtCompSrc != null) ?
        (SourceFile)cmtCompSrc.getFile() : null;
      return (jFile != null) && !URLFileSystem.isReadOnly(jFile.getURL());
    }
  }
  
  public final boolean containsChild(Element node)
  {
    return (children != null) && children.contains(node);
  }
  
  public final int size()
  {
    return (children != null) ? children.size() : 0;
  }
  
  public final void removeAll()
  {
    this.removeAllChildren();
  }
  
  /**
   * Clears the children only while the source file is writable; otherwise nothing happens and no
   * error is raised.
   */
  @Override
  public final void removeAllChildren()
  {
    CmtComponentSource cmtCompSrc =
    (model != null) ? model.getComponentSource() : null;
    SourceFile jFile = (cmtCompSrc != null) ? (SourceFile)cmtCompSrc.getFile() : null;
    if ((jFile != null) && !URLFileSystem.isReadOnly(jFile.getURL()))
      super.removeAllChildren();
  }
  
  /**
   * Returns this models can have children.
   * @return <code>true</code> if this model can have children. Otherwise,
   * <code>false</code>.
   */
  @Override
  public final boolean getAllowsChildren()
  {
    return isContainer();
  }
  
  /**
   * Gets the user object.
   * @return this Object.
   */
  @Override
  public final Object getUserObject()
  {
    return this;
  }
  
  /**
   * Joins the project URL and the subcomponent name with "&" and combines this with the source
   * file URL into a jdev.cmt URL; returns null when any link in the chain is missing.
   */
  public URL getURL()
  {
    if (subcomponent == null)
      return null;
    
    CmtComponent comp = subcomponent.getOuterComponent();
    CmtComponents cmtMgr = comp != null ? comp.getComponents() : null;
    CmtPackages jotMgr = cmtMgr != null ? cmtMgr.getPackages() : null;
    Project prj = jotMgr != null ? jotMgr.getProject() : null;
    URL prjUrl = prj != null ? prj.getURL() : null;
    SourceFile jFile = comp != null ? (SourceFile)comp.getFile() : null;
    URL srcUrl = jFile != null ? jFile.getURL() : null;
    
    if (srcUrl != null && prjUrl != null)
    {
      String urlStr = prjUrl.toString() + "&" + subcomponent.getName();
      return URLFactory.newURL("jdev.cmt", null, null, -1, srcUrl.toString(),
                               urlStr, null);
    }
    return null;
  }
  
  public void setURL(URL url)
  {
  }
  
  /**
   * Uses the live instance's class name as the help key, or null when there is no live instance.
   */
  public String getJavadocHelpKey()
  {
    Object live = subcomponent != null ? subcomponent.getLiveInstance() : null;
    return live != null ? live.getClass().getName() : null;
  }
}
