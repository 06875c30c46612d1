/*
 * Presents, for the single selected visual-editor component, the constraints editor that the
 * layout assistant of the component's parent supplies. On each selection change it checks the
 * view, its active canvas, the selection and the live instance, then installs that assistant's
 * explorer, or none. While an editor is shown, the window observes the context's node and detaches
 * from the previous one, so at most one node is watched. Updates from that node re-run the
 * selection logic against the pinned view's context. The title, controller and visibility are all
 * derived from this state and from layout properties.
 */
package oracle.jdevimpl.uieditor.constraints;

import java.awt.Component;

import javax.swing.Icon;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.explorer.Explorer;
import oracle.ide.layout.Layout;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.ide.view.View;
import oracle.ideimpl.explorer.ExplorerWindowImpl;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.uieditor.UIEditor;
import oracle.jdeveloper.uieditor.UIEditorCanvas;
import oracle.jdeveloper.uieditor.uicanvas.LayoutAssistant;
import oracle.jdeveloper.uieditor.uicanvas.UICanvas;

/**
 * The Constraints Window tracks the UIEditor component
 * currently selected in the VE and shows the constraints editor
 * supplied by the layout assistant of that component's parent.
 */
public class ConstraintsWindow extends ExplorerWindowImpl
{
  /**
   * Assigned only by `getInstance` under the class lock; the constructor is private.
   */
  private static ConstraintsWindow INSTANCE = null;
  
  /**
   * Key of the layout property that `getDefaultVisibility` reads.
   */
  public final static String LAYOUT_SHOW_CONSTRAINTS = "Layout.ShowConstraints";
  public final static String CONSTRAINTS_WINDOW_ID = "ConstraintsWindow";
  /**
   * Command ID derived from the window ID string and shared with the controller and the factory.
   */
  public final static int CONSTRAINTS_CMD_ID = Ide.findOrCreateCmdID(CONSTRAINTS_WINDOW_ID );
  
  private ConstraintsWindow()
  {
    super(CONSTRAINTS_WINDOW_ID );
    
    // Uses the `NO_CONSTRAINTS` text as the window's default text.
    setDefaultText(ConstraintsArb.getString(ConstraintsArb.NO_CONSTRAINTS));
  }
  
  /**
   * Singleton ConstraintsWindow with multiple instances of explorers
   */
  public synchronized static ConstraintsWindow getInstance()
  {
    if (INSTANCE == null)
    {
      INSTANCE = new ConstraintsWindow();
    }
    return INSTANCE;
  }
  
  /**
   * Toolbar is not required for this ExplorerWindow.  
   */
  public void setToolbarVisible(boolean visible) 
  {
    // Intentionally do nothing.
  }
  
  /**
   * Return default visibility of this dockable, read from the
   * layout property (hidden if not set).
   */
  public int getDefaultVisibility(Layout layout)
  {
    // A missing property defaults to "false", giving 0. `Boolean.valueOf` ignores case, so "TRUE"
    // gives 1, while "yes" gives 0.
    String showConstraints = layout.getProperty(LAYOUT_SHOW_CONSTRAINTS, Boolean.FALSE.toString());
    boolean visible = Boolean.valueOf(showConstraints).booleanValue();
    return visible ? 1 : 0;
  }
  
  public int getType()
  {
    return 0;
  }
  
  public Controller getController() 
  {
    // pass the controller off to the editor
    Explorer explorer = getExplorer();
    // The current explorer's controller wins; without an explorer, or when it has no controller,
    // the singleton `ConstraintsController` is used.
    Controller controller = (explorer != null) ? 
                explorer.getController() : null;
    
    return (controller != null) ? 
                controller : ConstraintsController.getInstance();
  }  
  
  public ContextMenu getContextMenu() 
  {
    return null;
  }
  
  protected String getDefaultHelpTag()
  {
    return "f1_guipropedconstraints_html";
  }
  
  public String getTabName()
  {
    return ConstraintsArb.getString(ConstraintsArb.TITLE);
  }
  
  public Icon getTabIcon()
  {
    return ConstraintsArb.getIcon(ConstraintsArb.ICON);
  }

  public String getTitleName() 
  {
    // appends component label to default dockable name
    Element element = getContext().getElement();
    // An element labelled "panel1" gives "panel1 - Constraints". With no element, or a null label,
    // the title is just the tab name.
    String name = (element != null) ?
      element.getShortLabel() : null;
    
    return (name != null) ?
      name+" - "+getTabName() : getTabName();
  }
    
  public String getMenuTitle()
  {
    return getTabName();
  }
  
  protected boolean isViewSupported(View view)
  { 
    // Only views that are a `UIEditor` are accepted.
    return (view instanceof UIEditor);
  }
  
  protected void  viewSelectionChanged(Context ideContext)
  {    
    View view = (ideContext != null) ? 
                   ideContext.getView() : null;

    UICanvas uiCanvas = null;
    Explorer constraints = null;

    // The selection is read only when the active canvas is a `UICanvas`; otherwise `elements`
    // stays null and no editor is chosen.
    if (view instanceof UIEditor)
    {
      UIEditorCanvas canvas = ((UIEditor)view).getActiveCanvas();
      if (canvas instanceof UICanvas)
      {
        uiCanvas = (UICanvas)canvas;
      }
    }

    Element[] elements = (uiCanvas != null) ? 
              view.getSelection() : null;
        
    // Empty or multiple selections, or a selected element that is not a `CmtModelNode`, leave
    // `constraints` null.
    if ((elements != null) && (elements.length == 1) && 
        (elements[0] instanceof CmtModelNode))
    {
      CmtModelNode element = (CmtModelNode)elements[0];
      CmtSubcomponent sub = element.getSubcomponent();
      Object obj = (sub != null) ? 
        sub.getLiveInstance() : null;
      
      // only show constraints for selections that are AWT components
      if (obj instanceof Component)
      {
        // The assistant is looked up for the parent, not for the selected element; the parent must
        // be a `CmtModelNode` for the cast to succeed.
        CmtModelNode parent = (CmtModelNode)element.getParent();
        LayoutAssistant provider = uiCanvas.getLayoutAssistant(parent);
        constraints = (provider != null) ? 
                        provider.getConstraintsEditor(ideContext): null;
      }
    }
    
    // The node is observed only while an editor is shown.
    Node node = (constraints != null) ? 
      ideContext.getNode() : null;    
     
    // Nodes are compared by identity; the old node is detached before the new one is attached, so
    // this window never observes two nodes at once.
    if (node != _node)
    {
      if (_node != null)
      {
        _node.detach(this);
      }
      _node = node;
      if (_node != null)
      {
        _node.attach(this); 
      }
    }
    
    // Passing null here clears any previous editor when there is nothing to show.
    setExplorer(constraints);
    updateSelection();
  }
  
  protected boolean isSingleton()
  {
    return true;
  }
  
  protected void persistPinTarget()
  {
  }
  
  protected void restorePinTarget()
  {
  }
  
  protected void objectClosed(UpdateMessage msg)
  {
  }
  
  protected void objectRenamed(UpdateMessage message)
  {
  }

  /**
   * After the superclass handles the message, the editor is rebuilt from the pinned view's current
   * context.
   */
  public void  update(Object subject, UpdateMessage msg)
  {
    super.update(subject, msg);
    // refresh the constraints editor for the pinned view's selection
    try
    {
      // Any exception here is caught, including the `NullPointerException` raised when there is no
      // pinned view to read a context from.
      viewSelectionChanged(getPinnedView().getContext());
    }
    catch (Exception ex)
    {
    }
  }
  
}
