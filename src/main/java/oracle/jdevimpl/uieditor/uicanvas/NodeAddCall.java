/*
 * Models a container's add-style call in UI source (add, addTab or addSeparator) as an editable
 * "constraints" pseudo-property of the added component. One constructor wraps an existing call and
 * takes the containee and constraints argument from it. The other searches the containee's init
 * method for a matching call and generates one if none is found. The constraints argument is
 * parsed lazily into liveConstraints using type. Edits through setValue, setValueText or
 * setValueSource rewrite that argument and, in most paths, push the value into the live container
 * through updateLayoutManager. setContainer, setPosition and removeSourceRepresentation
 * regenerate, move or delete the source call, and release clears all held state.
 */
package oracle.jdevimpl.uieditor.uicanvas;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import oracle.ide.Ide;
import oracle.ide.model.Element;
import oracle.ide.view.View;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtComponents;
import oracle.jdeveloper.cmt.CmtException;
import oracle.jdeveloper.cmt.CmtMethodCall;
import oracle.jdeveloper.cmt.CmtMethodSource;
import oracle.jdeveloper.cmt.CmtParseException;
import oracle.jdeveloper.cmt.CmtProperty;
import oracle.jdeveloper.cmt.CmtPropertyEditor;
import oracle.jdeveloper.cmt.CmtPropertySetting;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.cmt.CmtValue;
import oracle.jdeveloper.uieditor.uicanvas.ConstraintsProperty;
import oracle.jdeveloper.uieditor.uicanvas.ConstraintsPropertyState;
import oracle.jdeveloper.uieditor.uicanvas.LayoutAssistant;
import oracle.jdevimpl.uieditor.assistant.SplitPaneLayoutAssistant;

/**
 *  Representation of an add call to a container using an arbitrary
 *  layout manager or using cardlayout.  Asks the containee,
 *  if there is one, for its constraints.  (GridBagConstraints,
 *  for example.)  Takes constraints objects (usually Strings) from
 *  the containee, given the appropriate or generic type of the constraints.
 *
 *  This property also represents and manages the add() call.
 *  As a consequence, it is no longer a property in the usual sense
 *  unless it is written or read.  Instead, when the value is changed,
 *  it affects layout of the container/containee pair.
 *
 *
 * @see NodeMemento
 */
public final class NodeAddCall implements ConstraintsPropertyState,
                                                ConstraintsProperty,
                                                CmtPropertySetting
{
  private final static boolean TRANSLATE_OLD_CONSTRAINTS = false;

  /**
   * Constructor given a known addCall.  This should verify it and
   * use it if it is correct.  If it is not correct, this should
   * throw an IllegalArgumentException.
   **/
  public NodeAddCall (CmtMethodCall addCall, CmtComponent outer,
                      CmtComponents manager)
         throws IllegalArgumentException
  {
    this.manager = manager;
    container = addCall.getSubcomponent();
    // A call with no target subcomponent falls back to the outer component's subcomponent looked
    // up with a null name. When neither yields a container, the call cannot be modelled and
    // construction fails.
    if (container == null && outer != null)
    {
      container = outer.getSubcomponent(null);
    }
    if (container == null)
    {
      throw new IllegalArgumentException(Res.getString(Res.INVALID_CONTAINER));
    }
    // Only a call named add is handled on this branch. Other names are tried as addTab and then as
    // addSeparator, and the separator check throws when neither matched, so any other method name
    // ends in IllegalArgumentException.
    this.addCall = addCall.getMethodName().equals("add") ? addCall : null;
    if (this.addCall == null)
    {
      processAddTabCall(addCall);
      if (this.addCall == null)
      {
        processAddSeparatorCall(addCall);
      }
    }
    else
    {
      CmtValue[] args = this.addCall.getArguments();
      // One to three arguments are accepted. The first must resolve to a subcomponent, and the
      // second, when present, is kept as the constraints argument.
      if (args.length < 1 || args.length > 3)
      {
        throw new IllegalArgumentException("Wrong number of arguments to add()");
      }
      containee = args[0].getSubcomponent();
      if (containee == null)
      {
        // Is this an innerclass or an error in the source?
        SourceExpression expr = args[0].getExpression();
        // An argument whose expression has element kind 57 raises a CmtException with the
        // invalid-containee message; any other unresolvable argument raises a bare
        // IllegalArgumentException.
        if (expr != null && expr.getElementKind() == 57)
        {
          throw new CmtException(Res.getString(Res.INVALID_CONTAINEE));
        }
        else
        {
          throw new IllegalArgumentException();
        }
      }
      if (args.length < 2)
      {
        constraints = null;
      }
      else
      {
        constraints = args[1];
      }
    }
  }

  /**
   * Handles addTab with two to four arguments: the title at args[0] becomes the constraints. The
   * component is args[1] in the two-argument form and args[2] otherwise, so addTab(title, icon,
   * panel) takes panel from args[2]. It leaves addCall null and returns when the name is not
   * addTab, so the caller can try the next form.
   */
  private void processAddTabCall(CmtMethodCall addCall)
  {
    this.addCall = addCall.getMethodName().equals("addTab") ? addCall : null;
    if (this.addCall == null)
    {
      return;
    }
    CmtValue[] args = this.addCall.getArguments();
    if (args.length < 2 || args.length > 4)
    {
      throw new IllegalArgumentException(Res.getString(Res.ADD_TAB_ARG_COUNT));
    }
    if (args.length == 2)
    {
      containee = args[1].getSubcomponent();
    }
    else
    {
      containee = args[2].getSubcomponent();
    }
    if (containee == null)
    {
      // Is this an innerclass or an error in the source?
      SourceExpression expr = args[args.length == 2 ? 1 : 2].getExpression();
      if (expr != null && expr.getElementKind() == 57)
      {
        throw new CmtException(Res.getString(Res.INVALID_CONTAINEE));
      }
      else
      {
        throw new IllegalArgumentException();
      }
    }
    constraints = args[0];
  }

  /**
   * Accepts only an argument-less addSeparator and throws for anything else. A separator has no
   * containee and no constraints, so later source edits fall back to the container's init method.
   */
  private void processAddSeparatorCall(CmtMethodCall addCall)
  {
    this.addCall = addCall.getMethodName().equals("addSeparator") ? addCall : null;
    CmtValue[] args = this.addCall != null ? this.addCall.getArguments() : null;
    if (this.addCall == null || args.length > 0)
    {
      throw new IllegalArgumentException(Res.getString(Res.ADD_SEPARATOR_ARG_COUNT));
    }
    containee = null;
    constraints = null;
  }

  /**
   * Constructor given only a container and a containee.  This should
   * search for an add call, and when done it should either use the
   * found add call (if it exists and is semantically correct), or
   * create a correct add call.
   **/
  public NodeAddCall (CmtSubcomponent container, CmtSubcomponent containee,
                      CmtComponents manager)
  {
    this.container = container;
    this.containee = containee;
    this.manager = manager;
    // The add call is looked for in the containee's init method, and a missing one is also written
    // there.
    CmtMethodSource initMethod = containee.getInitMethod();

    // Calls are scanned in order, and the first one whose name matches and whose component
    // argument is this containee is used.
    List calls = initMethod.getMethodCalls(null, null, true);
    int count = calls.size();
    CmtMethodCall call;
    CmtValue[] args;
    String addMethod = "add";
    // Tabbed panes are filled with addTab, so only calls of that name are matched, and if none is
    // found an addTab call is generated.
    if (container.getAsContainer() instanceof JTabbedPane)
    {
      addMethod = "addTab";
    }
    for (int k = 0; k < count; k++)
    {
      call = (CmtMethodCall) calls.get(k);
      if (call.getMethodName().equals(addMethod))
      {
        args = call.getArguments();
        if (addMethod.equals("add"))
        {
          // For add, the component is args[0], and constraints come from args[1] only for two or
          // three arguments; a one-argument add leaves constraints null.
          if (args.length > 0 && args[0].getSubcomponent() == containee)
          {
            addCall = call;
            if (args.length >= 2 && args.length <= 3)
            {
              constraints = args[1];
            }
            // Any existing constraints property state on the containee is swapped out for this
            // object under the same <Bconstraints> name.
            CmtPropertyState ps = containee.getPropertyState("<Bconstraints>");
            containee.removePropertyState(ps);
            containee.addPropertyState(this);
            break;
          }
        }
        else
        {
          // For addTab the title at args[0] is the constraints, and the component sits at args[1]
          // in the two-argument form or at args[2] in longer forms.
          if (args.length == 2 && args[1].getSubcomponent() == containee)
          {
            addCall = call;
            constraints = args[0];
            CmtPropertyState ps = containee.getPropertyState("<Bconstraints>");
            containee.removePropertyState(ps);
            containee.addPropertyState(this);
            break;
          }
          else if (args.length > 2 && args[2].getSubcomponent() == containee)
          {
            addCall = call;
            constraints = args[0];
            CmtPropertyState ps = containee.getPropertyState("<Bconstraints>");
            containee.removePropertyState(ps);
            containee.addPropertyState(this);
            break;
          }
        }
      }
    }
    // No matching call was found, so one is generated in the containee's init method.
    if (addCall == null)
    {
      Container cont = container.getComponent().getContainerDelegate();
      boolean before = false;
      CmtPropertyState state = container.getPropertyState("layout");
      // A layout assistant that reports reverse Z order makes the new call be added with before
      // set to true.
      if (state instanceof LayoutPropertyState)
      {
        LayoutPropertyState lps = (LayoutPropertyState) state;
        ModelNode node = (lps != null) ? lps.modelNode : null;
        if (node != null)
        {
          LayoutAssistant la = node.getLayoutAssistant();
          if (la != null && la.usesReverseZOrder())
          {
            before = true;
          }
        }
      }
      addCall = initMethod.addMethodCall(null, before, false,
                                         container, addMethod);
      // the addCall has been created.  Lets create the arguments.
      if (addMethod.equals("add"))
      {
        // The generated add gets the containee as its first argument. A constraints argument with
        // source text null is appended only when NodeMemento.getType gives a non-negative type for
        // the container; a negative type yields add(containee) with no constraints.
        addCall.addArgument(null, false, containee);
        if (NodeMemento.getType(container, manager) < 0)
        {
          constraints = null;
        }
        else
        {
          constraints = addCall.addArgument(null, false, "null");
        }
      }
      else
      {
        // For addTab the title argument comes first with source text null, followed by the
        // containee, giving addTab(null, containee).
        constraints = addCall.addArgument(null, false, "null");
        addCall.addArgument(null, false, containee);
      }
    }
  }

  void setPropertyEditor (java.beans.PropertyEditor editor)
  {
    this.editor = editor;
  }

  /**
   * A previously attached CmtPropertyEditor other than the new one is detached from this state.
   * Passing null detaches the current editor and clears the field.
   */
  public void editorAttached(CmtPropertyEditor editor)
  {
    // dissociate from previous editor.
    if (this.editor instanceof CmtPropertyEditor && this.editor != editor)
    {
      ((CmtPropertyEditor) this.editor).setPropertyState(null);
    }
    setPropertyEditor(editor);
  }

  /**
   * Tell the add call to remove itself from the source.
   **/
  public void removeSourceRepresentation ()
  {
    // The call lives in the containee's init method, or in the container's for a separator with no
    // containee. addCall is cleared afterwards, so a repeated call does nothing.
    if (addCall != null)
    {
      CmtMethodSource destinationSource;
      if (containee != null)
      {
        destinationSource = containee.getInitMethod();
      }
      else
      {
        destinationSource = container.getInitMethod();
      }
      destinationSource.removeMethodCall (addCall);
      addCall = null;
    }
  }


  // ***************************
  // The property state branch *
  // ***************************

/**
 * Returns the component that owns the property (may be null)
 */
  public CmtComponent getComponent()
  {
    return null;
  }

  public String getName ()
  {
    // This name is the key under which the second constructor swaps this object into the
    // containee's property states.
    return "<Bconstraints>";
  }
  public void setName (String newName)
  {
  }

  public String getDisplayName ()
  {
    return "constraints";
  }

  public String getShortDescription ()
  {
    return Res.getString(Res.ContainerConstraintsDesc);
  }

  public boolean isExpert ()
  {
    return false;
  }

  public boolean isHidden ()
  {
    return false;
  }

  public PropertyDescriptor getDescriptor () { return null; }

  /**
   * Tries the class of the parsed value first, then loads the class named by the declared
   * JavaType, and falls back to Object when neither works. For example, a null value makes
   * getClass throw, and with no type set the second attempt fails too.
   */
  public Class getPropertyType ()
  {
    try
    {
      return getValue().getClass();
    }
    catch (Exception e) { };
    try
    {
      return Class.forName(getType().getQualifiedName());
    }
    catch (Exception e) { };
    return Object.class;
  }

  // ********************************************
  // The property branch of the property state  *
  // ********************************************

  // property methods.  This is nearly a pure property except for
  // the editor.

  public boolean isReadable () { return true; }
  public JavaMethod getReadMethod ()
  {
    return null;
  }
  public String  getReadMethodName ()
  {
    return null;
  }
  public boolean isWritable () { return true; }
  public JavaMethod getWriteMethod ()
  {
    return null;
  }
  public String getWriteMethodName ()
  {
    return null;
  }
  public boolean isEventRegistration ()
  {
    return false;
  }
  public boolean isBound ()
  {
    return false;
  }
  public boolean isConstrained ()
  {
    return false;
  }

  public Object          getObject ()
  {
    return getSubcomponent();
  }

  public CmtSubcomponent getSubcomponent ()
  {
    return containee;
  }

  public CmtProperty     getProperty () { return this; }

  public boolean isEvent()
  {
    return false;
  }

  public boolean isEventSetting () { return false; }

  public CmtPropertySetting getPropertySetting () { return this; }

  public void         refresh (CmtPropertySetting setting) { }


  // Properties specific to this one...

  public CmtMethodCall getMethodCall () { return addCall; }

  public JavaType  getType () { return type; }
  /**
   * Setting the same or an equal type does nothing. Otherwise, when a type was already set and
   * resetIfChanged is true, the source argument is reset to null first. The cache is then dropped
   * so the next getValue re-parses with the new type.
   */
  void setType (JavaType type, boolean resetIfChanged)
  {
    if (type == this.type ||
       (type != null && type.equals(this.type)))
    {
      return;
    }
    if (this.type != null && resetIfChanged)
    {
      setValueSource("null");
    }
    this.type = type;
    liveConstraints = null;
  }

  CmtSubcomponent getContainee () { return containee; }

  CmtSubcomponent getContainer () { return container; }

  /**
   * Moves the add call to another container by generating a replacement call and then removing the
   * old one; passing the current container is a no-op.
   */
  public void setContainer(CmtSubcomponent c)
  {
    if (this.container == c)
    {
      return;
    }

    this.container = c;

    // Re-create the add call against the new container.
    boolean before = false;
    CmtPropertyState state = container.getPropertyState("layout");
    if (state instanceof LayoutPropertyState)
    {
      LayoutPropertyState lps = (LayoutPropertyState) state;
      ModelNode node = (lps != null) ? lps.modelNode : null;
      if (node != null)
      {
        LayoutAssistant la = node.getLayoutAssistant();
        if (la != null && la.usesReverseZOrder())
        {
          before = true;
        }
      }
    }
    // The method name follows the new container: addTab for tabbed panes, addSeparator for menus,
    // popup menus and tool bars when there is no containee, and add otherwise.
    String addMethod = "add";
    Container cont = container.getAsContainer();
    if (cont instanceof JTabbedPane)
    {
      addMethod = "addTab";
    }
    else if (containee == null &&
             ( cont instanceof JMenu ||
               cont instanceof JPopupMenu ||
               cont instanceof JToolBar ))
    {
      addMethod = "addSeparator";
    }

    CmtMethodSource destinationSource;
    if (containee != null)
    {
      destinationSource = containee.getInitMethod();
    }
    else
    {
      destinationSource = container.getInitMethod();
    }
    CmtMethodCall oldCall = addCall;
    // The old call is passed to addMethodCall together with the before flag, and it is removed
    // only after the replacement and its arguments exist.
    addCall = destinationSource.addMethodCall(addCall, before, false,
                              container, addMethod);
    if ("add".equals(addMethod))
    {
      addCall.addArgument(null, false, containee);
      if (NodeMemento.getType(container, manager) < 0)
      {
        constraints = null;
      }
      else
      {
        constraints = addCall.addArgument(null, false, "null");
      }
    }
    else if ("addTab".equals(addMethod))
    {
      constraints = addCall.addArgument(null, false, c.getName());
      addCall.addArgument(null, false, containee);
    }
    else
    {
      // addSeparator takes no arguments, so no constraints argument is kept.
      constraints = null;
    }
    destinationSource.removeMethodCall(oldCall);
  }

  /**
   * Returns the index of the containee's live component among the live container's children, or -1
   * when it is not a child. This reflects the live form, not the order of calls in the source.
   */
  int getPosition ()
  {
    Container cont = container.getAsContainer();
    Component cee = (Component) containee.getLiveInstance();
    Component[] siblings = cont.getComponents();
    for (int k = 0; k < siblings.length; k++)
    {
       if (siblings[k] == cee)
       {
           return k;
       }
    }
    return -1;
  }

  /**
   * Moves this add call before or after other's call in other's method. With no other call, it is
   * moved with a null anchor within the containee's init method, or the container's for a
   * separator. Constraints are then re-read from the moved call: args[0] for addTab, args[1]
   * otherwise, and null when there are fewer than two arguments.
   */
  public void setPosition (NodeAddCall other, boolean before)
  {
    CmtMethodCall call = other != null ? other.getMethodCall() : null;
    CmtMethodSource destinationSource = (call != null) ? call.getParent() : null;
    if (destinationSource == null)
    {
      if (containee != null)
      {
        destinationSource = containee.getInitMethod();
      }
      else
      {
        destinationSource = container.getInitMethod();
      }
    }
    this.addCall = destinationSource.moveMethodCall(call, before, false, addCall);
    CmtValue[] args = addCall.getArguments();
    if (args.length < 2)
    {
      constraints = null;
    }
    else
    {
      if (addCall.getMethodName().equals("addTab"))
      {
        constraints = args[0];
      }
      else
      {
        constraints = args[1];
      }
    }
  }

/**
 * Moves the live instance to the new position.
 * @returns false if the position cannot be set.
 **/
  boolean setPosition (int pos)
  {
    if (getPosition() == pos)
    {
      return false;
    }
    Object value = getValue();
    Container cont = container.getAsContainer();
    // A split pane that already holds the component is left alone and false is returned, as is a
    // component already at pos.
    if (cont instanceof JSplitPane && getPosition() != -1)
    {
      return false;
    }
    Component cee = (Component) containee.getLiveInstance();
    LayoutManager lm = cont.getLayout();
    if (cee != null)
    {
      // For a tabbed pane the tab is removed and re-added at the end with the constraints as its
      // title, so pos is not used there. A non-String value gives a null title.
      if (cont instanceof JTabbedPane)
      {
        try
        {
          int i = ((JTabbedPane) cont).indexOfComponent(cee);
          if (i >= 0) ((JTabbedPane) cont).removeTabAt(i);
        }
        catch (Exception e) {
          System.err.println("NodeAddCall.setPosition" + e);
        };
        if (!(value instanceof String))
        {
          value = null;
        }
        ((JTabbedPane) cont).addTab((String) value, cee);
        cee.setVisible (true);
      }
      else if (!(lm instanceof CardLayout))
      {
        // Other containers re-add the component at index pos with the current constraints; AWT's
        // add first removes a component that already has a parent, so this acts as a move.
        cont.add (cee, value, pos);
        cee.setVisible (true);
      }
      else
      {
        // CardLayout needs a String name, so the containee's name stands in when the constraints
        // are not a String.
        if (!(value instanceof String))
        {
          value = containee.getName();
        }
        cont.add(cee, value, pos);
      }
    }
    return true;
  }

/**
 * Returns the constraints value; same as getValue().
 */
  public Object getLiveValue()
  {
    return getValue();
  }

/**
 * Returns the constraints value, parsing the source expression on first use.
 */
  public Object getValue ()
  {
    // Parsing is lazy: liveConstraints is filled from the constraints argument using type on first
    // need and kept until setType, setValue or a text setter replaces it. A parse failure caches
    // null, so the parse is tried again on the next call. With no constraints argument the result
    // is null.
    if (liveConstraints == null && constraints != null)
    {
      synchronized(this)
      {
        try
        {
          liveConstraints = constraints.getValue(type);
        }
        catch (CmtParseException e)
        {
          liveConstraints = null;
        }
      }
    }
    return liveConstraints;
  }

/**
 * Sets the source-add-call appropriately
 */
  public void setValue (Object value) { setValue(value, true); }
  public void setValue (Object value, boolean update)
  {
    PropertyEditor transducer = getEditor();
    // Nothing happens when value is the very object already cached.
    if (value != liveConstraints ||
        (liveConstraints != null && !liveConstraints.equals(value)))
    {
      Container c = this.container != null ?
                    this.container.getAsContainer() : null;
      // For a horizontal split pane with exactly one selected model node, a non-null value moves
      // that node to the requested edge and returns early. Neither the source argument nor the
      // cached value is written here.
      if (c != null && c instanceof JSplitPane)
      {
        LayoutManager lm = c.getLayout();
        if (lm instanceof BasicSplitPaneUI.BasicHorizontalLayoutManager && value != null)
        {
          String whichSide = value.toString();
          int position = SplitPaneLayoutAssistant.getConstraintsInt(whichSide);
          // The node to move is taken from the selection in the IDE's last active view, not from
          // this containee. Without exactly one selected ModelNode, the normal path below runs.
          View view = Ide.getMainWindow().getLastActiveView();
          Element[] sel = (view != null) ? view.getSelection() : null;
          if ( sel != null &&
               sel.length == 1 &&
               sel[0] instanceof ModelNode )
          {
            ModelNode n = (ModelNode) sel[0];
            ModelNode parent = n.getParentNode();
            SplitPaneLayoutAssistant.setToEdge(n, parent, position);
            return;
          }
        }
      }
      // With an editor, a non-null value first gets a constraints argument if the call lacks one.
      // The editor then turns the value into Java source that replaces the argument text, and a
      // null value writes the literal null. Without an editor, only the cache and the live layout
      // change.
      if (transducer != null)
      {
        if (value != null)
        {
          if (constraints == null && (addCall != null)) constraints = addCall.addArgument(null, false, "null");
        }
        if (constraints != null)
        {
          transducer.setValue(value);
          constraints.setText(value != null ? transducer.getJavaInitializationString() : "null");
        }
      }
      liveConstraints = value;
      // With update false, the source and cache change but the live container is not touched.
      if (update)
      {
        updateLayoutManager();
      }
    }
  }

  /**
   * Pushes the current constraints into the live container, choosing by container and layout type.
   * The cases, in order, are split panes, LayoutManager2 layouts (with CardLayout and BorderLayout
   * special cases), tabbed panes, String names for other LayoutManagers, and finally a plain
   * re-add. The container is laid out at the end.
   */
  void updateLayoutManager()
  {
    Object constraints = getValue();
    Container cont = container.getAsContainer();
    Component cee  = (Component) containee.getLiveInstance();
    LayoutManager lm = cont.getLayout();
    if (cont instanceof JSplitPane)
    {
      // The pane's own side is set, so the placeholder or child it held there gives way; the
      // side it leaves shows the pane's placeholder, as the form compiled from the source does.
      JSplitPane pane = (JSplitPane) cont;
      // The side that held the component is recorded before removal, because the pane's getters no
      // longer report it afterwards.
      boolean left = pane.getLeftComponent() == cee, right = pane.getRightComponent() == cee;
      cont.remove(cee);
      cont.add(cee, constraints);
      if (left && pane.getLeftComponent() == null)
        pane.setLeftComponent(new JButton(UIManager.getString("SplitPane.leftButtonText")));
      if (right && pane.getRightComponent() == null)
        pane.setRightComponent(new JButton(UIManager.getString("SplitPane.rightButtonText")));
    }
    else if (lm instanceof LayoutManager2)
    {
      // The component is first removed from the layout so the layout drops its previous
      // constraints; any failure here is ignored.
      try { lm.removeLayoutComponent(cee); } catch (Exception e) { };
      if (lm instanceof CardLayout)
      {
        // A String constraint names the card, and the card is shown if the component is the
        // container's first child. Other values fall back to the containee's name.
        if (constraints instanceof String)
        {
          ((CardLayout) lm).addLayoutComponent(cee, constraints);
          Component[] cc = cont.getComponents();
          if (cc.length > 0 && cc[0] == cee)
          {
            ((CardLayout)lm).show(cont, (String) constraints);
          }
        }
        else
        {
          ((CardLayout) lm).addLayoutComponent(cee, containee.getName());
        }
      }
      else if (!(lm instanceof BorderLayout) || constraints != null)
      {
        try
        {
          ((LayoutManager2) lm).addLayoutComponent(cee, constraints);
        }
        catch (Exception e) { };
      }
    }
    else if (cont instanceof JTabbedPane)
    {
      try
      {
        // The constraints are the tab title. A non-String value makes the cast throw, which is
        // swallowed, so the title stays unchanged.
        int i = ((JTabbedPane) cont).indexOfComponent(cee);
        if (i >= 0)
        {
          ((JTabbedPane) cont).setTitleAt(i, (String) constraints);
        }
      }
      catch (Exception e) { };
    }
    else if (constraints instanceof String)
    {
      // A plain LayoutManager takes String names through addLayoutComponent(String, Component).
      lm.removeLayoutComponent (cee);
      lm.addLayoutComponent ((String) constraints, cee);
    }
    else
    {
      // Otherwise the component is re-added at its current index so its order among siblings is
      // kept, or appended if it is not yet a child.
      Component[] siblings = cont.getComponents();
      int indexOfThis = -1;
      for (int k = 0; k < siblings.length && indexOfThis < 0; k++)
      {
        if (siblings[k] == cee) indexOfThis = k;
      }
      if (indexOfThis >= 0)
      {
        cont.add(cee, constraints, indexOfThis);
      }
      else
      {
        cont.add(cee, constraints);
      }
    }
    // Laying out right away shows the change in the live form; a container with no layout manager
    // is skipped.
    if (lm != null && cont != null) lm.layoutContainer(cont);
  }


  /**
   * With an editor, the text comes from the cached liveConstraints as is, without calling
   * getValue. Otherwise the raw source text of the argument is returned, or null when there is no
   * argument.
   */
  public String getValueText ()
  {
    PropertyEditor transducer = getEditor();
    if (transducer != null)
    {
      transducer.setValue(liveConstraints);
      return transducer.getAsText();
    }
    else
    {
      return (constraints != null) ? constraints.getText() : null;
    }
  }
  public void setValueText (String text)
  {
    PropertyEditor transducer = getEditor();
    if (transducer != null)
    {
      transducer.setAsText(text);
      // When an editor is present, the text is parsed by the editor and then applied through
      // setValue, which rewrites the source argument and the layout.
      setValue(transducer.getValue());
    }
    else
    {
      // Without an editor the text is treated as source. An argument is added only for non-empty
      // text other than null, and the cache is re-parsed from it, becoming null on a parse error.
      // The live layout is not updated on this path.
      if (constraints == null && text != null && text.length() > 0 && !text.equals("null"))
      {
        if (addCall != null) constraints = addCall.addArgument(null, false, "null");
      }
      if (constraints != null)
      {
        constraints.setText(text);
        try
        {
          liveConstraints = constraints.getValue(type);
        }
        catch (CmtParseException e)
        {
          liveConstraints = null;
        }
      }
    }
  }

/**
 * Returns the source expression of the constraints argument of the add call.
 */
  public String getValueSource ()
  {
    return (constraints != null) ? constraints.getText() : null;
  }

  /**
   * Unlike setValueText, this always treats the text as source, re-parses it, adds needed imports
   * and relays the live container.
   */
  public void setValueSource (String text)
  {
    if (constraints == null && text != null && text.length() > 0 && !text.equals("null"))
    {
      if (addCall != null) constraints = addCall.addArgument(null, false, "null");
    }
    if (constraints != null)
    {
      constraints.setText(text);
    }
    if (constraints != null)
    {
      try
      {
        liveConstraints = constraints.getValue(type);
      }
      catch (CmtParseException e)
      {
        liveConstraints = null;
      }
    }
    else
    {
      liveConstraints = null;
    }
    // Imports needed by the new expression are added to the outer source component. Failures,
    // including a missing constraints argument, are ignored so the layout update below still runs.
    try
    {
      if (container != null)
      {
        CmtComponent c = container.getOuterComponent();
        if (c instanceof CmtComponentSource)
        {
          ((CmtComponentSource) c).addImports(constraints.getExpression());
        }
      }
    }
    catch (Exception e) { };
    updateLayoutManager();
  }

  public boolean isDefault()
  {
    return false;
  }

  public void setDefaultValue (Object value) { }

  public void reset () { }

/**
 * Clears the source-add-call.
 */
  public void release ()
  {
    // Drops every reference held by this state. Through editorAttached(null), it also detaches any
    // CmtPropertyEditor still bound to it.
    addCall = null;
    container = null;
    containee = null;
    manager = null;
    constraints = null;
    liveConstraints = null;
    type = null;
    editorAttached(null);
  }

/**
 * Returns the property editor.
 */
  public PropertyEditor getEditor()
  {
    return editor;
  }

  public String toString()
  {
    // After release or removeSourceRepresentation this yields the text null.
    return String.valueOf(addCall);
  }

  public boolean isReadOnly()
  {
    return false;
  }

  public boolean isPseudoPropertyState()
  {
    // True: the value is read and written through the add call's argument rather than through a
    // getter and setter, which is why the read and write methods above are null.
    return true;
  }

  /**
   * The add, addTab or addSeparator call in the source; null after removeSourceRepresentation or
   * release.
   */
  private CmtMethodCall addCall;
  private CmtSubcomponent container; // added to
  private CmtSubcomponent containee;
  private CmtComponents manager;
  /**
   * The constraints argument inside addCall (args[1] of add, args[0] of addTab), or null when the
   * call has none.
   */
  private CmtValue constraints;
  /**
   * Reset to null by setType and release, and replaced by setValue and the text setters.
   */
  private Object liveConstraints; // cache of parsed constraints...
  /**
   * Type used to parse the constraints argument.
   */
  private JavaType type;
  /**
   * Converts values to text and Java source. When it is a CmtPropertyEditor, editorAttached
   * detaches it once another editor replaces it.
   */
  private PropertyEditor editor;
}
