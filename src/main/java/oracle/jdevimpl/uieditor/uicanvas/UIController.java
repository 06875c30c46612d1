/*
 * Handles and enables four canvas commands for UI editor views: select next, select previous,
 * build dependencies, and opening the file that declares the selected component's type.
 * handleEvent and update share one pattern: find the active UICanvas, fetch the layout assistant
 * for the parent of the first selected CmtModelNode, let that assistant act first, and only then
 * match the action's command id. Selection cycling flattens the model tree depth-first and steps
 * the selection model with wrap-around. One lazily created instance serves all callers.
 */
package oracle.jdevimpl.uieditor.uicanvas;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import oracle.ide.Context;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.EditorUtil;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.view.View;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtModel;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtPackages;
import oracle.jdeveloper.cmt.CmtSelectionModel;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.uieditor.AbstractCanvas;
import oracle.jdeveloper.uieditor.AbstractCanvasController;
import oracle.jdeveloper.uieditor.ModelFactory;
import oracle.jdeveloper.uieditor.UIEditor;
import oracle.jdeveloper.uieditor.UIEditorCanvas;
import oracle.jdeveloper.uieditor.UIManager;
import oracle.jdeveloper.uieditor.uicanvas.LayoutAssistant;
import oracle.jdeveloper.uieditor.uicanvas.LayoutConstants;
import oracle.jdevimpl.uieditor.UIEditorImpl;

final class UIController extends AbstractCanvasController
{
  /**
   * Private, so getInstance is the only way to obtain the controller.
   */
  private UIController()
  {
  }

  /**
   * Creates the single instance on the first call; the method lock stops two threads from both
   * seeing null and each building one.
   */
  static synchronized UIController getInstance()
  {
    if (INSTANCE == null)
    {
      INSTANCE = new UIController();
    }
    return INSTANCE;
  }

  protected ModelFactory getModelFactory()
  {
    return UIManager.getFactory(Model.class);
  }

  /**
   * Handles action events for UI editors.
   *
   * @param action the action which to handle.
   * @param context current context.
   *
   * @return <b>true</b> if the action event was handled by this method,
   *         otherwise <b>false</b>.
   */
  public boolean handleEvent(IdeAction action, Context context)
  {
    View view = context.getView();
    UIEditorCanvas canvas = null;
    LayoutAssistant asst = null;

    // An editor contributes its active canvas, while a canvas that is itself the view is used as
    // is; any other view leaves both canvas and assistant null.
    if (view instanceof UIEditor || view instanceof UIEditorCanvas)
    {
      canvas = view instanceof UIEditor ? ((UIEditor)view).getActiveCanvas()
                                        : (UIEditorCanvas)view;

      if (canvas instanceof UICanvas)
      {
        Element[] selects = context.getSelection();

        if ((selects != null) && (selects.length > 0) &&
            (selects[0] instanceof CmtModelNode))
        {
          // The assistant is looked up for the parent of the first selected node, not for the node
          // itself.
          asst = ((UICanvas)canvas).
            getLayoutAssistant((CmtModelNode) ((CmtModelNode)selects[0]).
                               getParent());
        }
      }
    }

    // A null action gives -1, which the branches below compare against instead of dereferencing
    // null.
    int cmdID = action != null ? action.getCommandId() : -1;

    // The layout assistant gets the first chance; the controller tests its own command ids only
    // when the assistant declines, so an assistant can take over any of them.
    if ((asst != null) && (asst.handleEvent(action, context)))
    {
      return true;
    }
    else if (cmdID == LayoutConstants.NEXT_CMD_ID) // Select Next
    {
      selectNext(context, false);
      return true;
    }
    else if (cmdID == LayoutConstants.PREV_CMD_ID) // Select Previous
    {
      selectNext(context, true);
      return true;
    }
    else if (cmdID == LayoutConstants.BUILD_CMD_ID) // Build Dependencies
    {
      // Any exception here is swallowed, and the command is still reported as handled even when
      // nothing was built.
      try
      {
        // A canvas view builds for the editor it is shown in.
        UIEditor editor = view instanceof UIEditor ? (UIEditor)view
                                                   : ((AbstractCanvas)view).getUIEditor();
        CmtComponentSource comp = editor.getComponentSource();

        if (comp != null)
        {
          comp.buildDependencies();
        }
      }
      catch (Exception e)
      {
        // ignored
      }
      return true;
    }
    else if (cmdID == LayoutConstants.DRILL_CMD_ID) // Drill -- Show .java
    {
      try
      {
        // Expects the first selected element to be a CmtModelNode with a subcomponent and a
        // component; if any step throws, the exception is dropped, no editor opens, and true is
        // still returned.
        CmtModelNode node = (CmtModelNode)context.getSelection()[0];
        CmtSubcomponent sub = node.getSubcomponent();
        CmtComponent comp = sub != null ? sub.getComponent() : null;

        CmtPackages mgr = comp.getComponents().getPackages();
        SourceClass clazz = mgr.getSourceClass(sub.getComponentType().
                                               getQualifiedName());

        JavaFile jFile = clazz != null ? clazz.getOwningSourceFile() : null;
        URL url = jFile != null ? jFile.getURL() : null;

        if (url != null)
        {
          // A fresh IDE context is built for the node at the source URL and given the packages'
          // project before the editor is opened in it.
          Context ctx = Context.newIdeContext(NodeFactory.find(url));
          ctx.setProject(mgr.getProject());
          EditorUtil.openExplicitEditorInFrame(UIEditorImpl.class, ctx);
        }
      }
      catch (Exception e)
      {
        // ignored
      }

      return true;
    }
    else
    {
      // Any other command id is reported as unhandled.
      return false;
    }
  }

  /**
   * Callback to update action events for UI editors.
   *
   * @param action the action which to handle.
   * @param context current context.
   *
   * @return <b>true</b> if the action event was handled by this method,
   *         otherwise <b>false</b>.
   */
  public boolean update(IdeAction action, Context context)
  {
    View view = context.getView();
    UIEditorCanvas canvas = null;
    LayoutAssistant asst = null;

    // As in handleEvent, a canvas that is itself the view also counts here.
    if (view instanceof UIEditor)
    {
      canvas = ((UIEditor)view).getActiveCanvas();
    }
    else if (view instanceof UIEditorCanvas)
    {
      canvas = (UIEditorCanvas)view;
    }

    if (canvas instanceof UICanvas)
    {
      Element[] selects = context.getSelection();

      if ((selects != null) && (selects.length > 0) &&
          (selects[0] instanceof CmtModelNode))
      {
        asst = ((UICanvas)canvas).
          getLayoutAssistant((CmtModelNode) ((CmtModelNode)selects[0]).
                             getParent());
      }
    }

    int cmdID = action != null ? action.getCommandId() : -1;

    if ((asst != null) && (asst.update(action, context)))
    {
      return true;
    }
    else if (cmdID == LayoutConstants.NEXT_CMD_ID) // Select Next
    {
      // Next and previous are always enabled, even without a UI editor; selectNext then returns
      // without changing anything.
      action.setEnabled(true);
      return true;
    }
    else if (cmdID == LayoutConstants.PREV_CMD_ID) // Select Previous
    {
      action.setEnabled(true);
      return true;
    }
    else if (cmdID == LayoutConstants.BUILD_CMD_ID) // Build Dependencies
    {
      Element[] selects = context != null ? context.getSelection() : null;
      ModelNode node = null;
      CmtSubcomponent sub = null;

      if ((selects != null) && (selects.length > 0) &&
          (selects[0] instanceof ModelNode))
      {
        node = (ModelNode)selects[0];
      }

      sub = node != null ? node.getSubcomponent() : null;

      CmtComponent comp = sub != null ? sub.getOuterComponent() : null;

      // Enabled only when the selected ModelNode's outer component is a component source that
      // reports dependencies; with no such node comp is null and instanceof yields false.
      action.setEnabled((comp instanceof CmtComponentSource) &&
                        ((CmtComponentSource)comp).hasDependencies());

      return true;
    }
    else if (cmdID == LayoutConstants.DRILL_CMD_ID) // Drill -- Show .java
    {
      Element[] selects = context != null ? context.getSelection() : null;
      ModelNode node = null;
      CmtSubcomponent sub = null;

      if ((selects != null) && (selects.length > 0) &&
          (selects[0] instanceof ModelNode))
      {
        node = (ModelNode)selects[0];
      }

      sub = node != null ? node.getSubcomponent() : null;

      JavaClass cls = sub != null ? sub.getComponentType() : null;
      String typeName = cls != null ? cls.getQualifiedName() : null;
      // sub is non-null whenever typeName is, because typeName came from sub's type.
      CmtPackages mgr = typeName != null ? sub.getOuterComponent().getComponents().
                        getPackages() : null;
      SourceClass srcCls = mgr != null ? mgr.getSourceClass(typeName) :
                           null;

      if (srcCls != null)
      {
        JavaFile jFile = srcCls.getOwningSourceFile();
        URL url = jFile != null ? jFile.getURL() : null;

        Node fNode = url != null ? NodeFactory.find(url) : null;

        // The caption fills the DRILL placeholder with the file node's short label, or "---" when
        // no node is found for the URL.
        String caption = Res.format(Res.DRILL, fNode != null ?
                                               fNode.getShortLabel() : "---");

        // The name is set only when a source class is found; otherwise the action keeps the
        // caption it last had.
        action.putValue(IdeAction.NAME, caption);
      }

      CmtComponent comp = sub != null ? sub.getOuterComponent() : null;

      // When sub is null, comp is null too, so the && stops before isDependency is called with
      // null.
      action.setEnabled((comp instanceof CmtComponentSource) &&
                        ((CmtComponentSource)comp).isDependency(sub));

      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Moves the editor's selection one step through a depth-first list of model nodes, wrapping at
   * either end; reverse steps backward.
   */
  private void selectNext(Context ctx, boolean reverse)
  {
    View view = ctx != null ? ctx.getView() : null;
    UIEditor uiEditor = view instanceof UIEditor ? (UIEditor)view : null;

    if (uiEditor == null)
    {
      return;
    }

    UICanvas canvas = (UICanvas)uiEditor.getActiveCanvas();
    CmtModel model = canvas != null ? canvas.getModel() : null;

    // Starts from the model root, which is replaced below by the first ModelNode in the editor's
    // selection if there is one.
    CmtModelNode node = model != null ? model.getRoot() : null;

    Element[] selections = uiEditor.getSelection();

    for (int i = 0 ; i < selections.length ; i++)
    {
      if (selections[i] instanceof ModelNode)
      {
        node = (CmtModelNode)selections[i];
        break;
      }
    }

    int offset = -1;
    ArrayList list = new ArrayList();

    flatList(model != null ? model.getRoot() : null, list);

    // A node missing from the list gives -1. With 3 nodes: index 2 forward becomes 3 and wraps to
    // 0; index 0 backward becomes -1 and wraps to 2; -1 forward becomes 0, and -1 backward becomes
    // -2, which wraps to the last node.
    offset = node != null ? list.indexOf(node) : -1;

    int size = list.size();

    if (!reverse)
    {
      if (++offset >= size)
      {
        // An empty list yields -1, so no node is chosen and the selection is left alone.
        offset = size > 0 ? 0 : -1;
      }
    }
    else
    {
      if (--offset < 0)
      {
        offset = size > 0 ? list.size() - 1 : -1;
      }
    }

    node = offset >= 0 ? (CmtModelNode) list.get(offset) : null;

   if (node != null)
   {
     // The new selection goes through the component source's selection model and replaces the old
     // one with a single node.
     CmtComponentSource source = uiEditor.getComponentSource();
     CmtSelectionModel selModel = source.getSelectionModel();

     selModel.setSelection(new CmtModelNode[] { node });
   }
  }

  // Collects the node and its ModelNode descendants in depth-first order.
  private static void flatList(CmtModelNode node, ArrayList nodes)
  {
    // Only ModelNode instances are collected; a root that is not a ModelNode gives an empty list,
    // and a child that is not a ModelNode is skipped together with its whole subtree.
    if (node instanceof ModelNode)
    {
      nodes.add(node);

      Iterator i = node.getChildren();

      if (i != null)
      {
        while(i.hasNext())
        {
          Object next = i.next();

          if (next instanceof ModelNode)
          {
            flatList((CmtModelNode)next, nodes);
          }
        }
      }
    }
  }

  /**
   * Assigned only inside the synchronized getInstance.
   */
  private static UIController INSTANCE;
}
