/*
 * Routes the IDE's cut, copy, paste, delete and select-all commands for the visual UI editor
 * canvas and its explorer, and edits the component model tree by adding, moving, resizing and
 * deleting nodes inside beginTrans/commit/abort transactions. update decides whether each command
 * is enabled. For paste, update also stores the system clipboard contents in UIManager and loads
 * the shared pasteProcessor with candidate insert positions. handleEvent's paste branch calls
 * update itself and then reads that processor state. Add requests run as project batch changes
 * that hand any exception back through a one-element array. Static helpers ask layout assistants
 * for status-bar text while the mouse drags a node.
 */
package oracle.jdevimpl.uieditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.tree.TreeNode;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.OffsetNavigationPoint;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.explorer.ExplorerWindow;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.TechnologyScopeConfiguration;
import oracle.ide.model.UpdateMessage;
import oracle.ide.navigation.NavigationManager;
import oracle.ide.view.View;
import oracle.javatools.clipboard.ClipboardStack;
import oracle.javatools.datatransfer.ExtendedTransferable;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtComponentManager;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtComponents;
import oracle.jdeveloper.cmt.CmtEvent;
import oracle.jdeveloper.cmt.CmtEventState;
import oracle.jdeveloper.cmt.CmtFolder;
import oracle.jdeveloper.cmt.CmtModel;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtPackages;
import oracle.jdeveloper.cmt.CmtSelectionModel;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.java.legacy.JotNames;
import oracle.jdeveloper.model.JProjectLibraries;
import oracle.jdeveloper.uieditor.ModelFactory;
import oracle.jdeveloper.uieditor.UIEditor;
import oracle.jdeveloper.uieditor.UIEditorCanvas;
import oracle.jdeveloper.uieditor.UIManager;
import oracle.jdeveloper.uieditor.datatransfer.DataAndPositions;
import oracle.jdeveloper.uieditor.datatransfer.Operation;
import oracle.jdeveloper.uieditor.datatransfer.OperationFactory;
import oracle.jdeveloper.uieditor.datatransfer.OperationProcessor;
import oracle.jdeveloper.uieditor.datatransfer.UIPosition;
import oracle.jdeveloper.uieditor.dnd.DropMenuInvoker;
import oracle.jdeveloper.uieditor.uicanvas.LayoutAssistant;
import oracle.jdeveloper.uieditor.uicanvas.SelectNib;
import oracle.jdeveloper.uieditor.uicanvas.UICanvas;
import oracle.jdevimpl.cmtimpl.JbClipboard;
import oracle.jdevimpl.uieditor.datatransfer.PasteOperationFactory;
import oracle.jdevimpl.uieditor.orphancanvas.OrphanModel;
import oracle.jdevimpl.uieditor.uicanvas.LayoutModelNode;
import oracle.jdevimpl.uieditor.uicanvas.ModelNode;

/**
 * Singleton controller: the private constructor forces callers through getInstance. The only
 * per-instance state is pasteProcessor, which paste updates and paste handling share.
 */
public final class UIEditorController implements Controller
{
    /** This is the singleton of this controller. */
    private static UIEditorController INSTANCE;
    
    /** This command will trigger a resizing action. */
    private static final int RESIZE_CMD_ID =
        Ide.findOrCreateCmdID("oracle.jdevimpl.uieditor.UIEditorController.Resize");

    /** This command will trigger an adding action. */
    private static final int ADD_CMD_ID =
        Ide.findOrCreateCmdID("oracle.jdevimpl.uieditor.UIEditorController.Add");

    /** This command will trigger a moving action. */
    private static final int MOVE_CMD_ID =
        Ide.findOrCreateCmdID("oracle.jdevimpl.uieditor.UIEditorController.Move");
        
    /**
     * The one zero point given to every UIPosition that update builds for paste, so candidate
     * positions sit at each node's origin and not at a mouse location.
     */
    private static final Point ORIGIN = new Point(0,0);
        
    /**
     * Kept for the controller's lifetime and refilled by each paste update with view, transferable
     * and positions. The paste branch of handleEvent reads the operations it computed, so its
     * contents are meaningful only right after update has run.
     */
    private final OperationProcessor pasteProcessor = new OperationProcessor(null);

    static{
        // Runs once when the class loads, before any instance exists, so the paste operation
        // factory is registered with UIManager even if getInstance is never called.
        OperationFactory opFactory = new PasteOperationFactory();
        UIManager.registerOperationFactory(opFactory);
    }

    private UIEditorController(){
    }

    //-------------------------------------------------------------------------

    /**
     * Finds the singleton of this class.
     */
    public static synchronized UIEditorController getInstance()
    {
        // The method is synchronized, so two threads cannot both see null here and create two
        // instances.
        if ( INSTANCE == null )
            INSTANCE = new UIEditorController();

        return INSTANCE;
    }
    //-------------------------------------------------------------------------

    public boolean handleEvent(IdeAction action, Context context){
        int id = action.getCommandId();

        // Each command handled here returns true even when it does nothing (for example, no canvas
        // is active), which marks the command as consumed. Any other id returns false so other
        // controllers can take it.
        switch( id )
        {
            case Ide.CUT_CMD_ID:
                {
                    // An editor view is narrowed to its active canvas, and an explorer window to
                    // its explorer. The command acts only when the result is a UIEditorCanvas, so
                    // a plain code editor view falls through and nothing happens.
                    Object o = (context != null) ? context.getView() : null;

                    if ( o instanceof UIEditor )
                        o = ((UIEditor)o).getActiveCanvas();
                    else if ( o instanceof ExplorerWindow )
                        o = ((ExplorerWindow)o).getExplorer();

                    if ( o instanceof UIEditorCanvas )
                    {
                        // Reaching this line means context is non-null: a null context leaves o
                        // null, which fails the instanceof test above.
                        Node node = context.getNode();

                        // warnReadOnly returns true for a missing node or a read-only one, and
                        // that cancels the whole cut, including the clipboard copy.
                        if ( !warnReadOnly(node) )
                        {
                            Toolkit toolkit = Toolkit.getDefaultToolkit();
                            Clipboard clipboard = toolkit.getSystemClipboard();
                            JbClipboard proxy = JbClipboard.getInstance();

                            // getSelectionRoots keeps only the topmost selected nodes and skips
                            // layout rows, so a selected panel and its selected child are copied
                            // once, as part of the panel.
                            ArrayList roots = getSelectionRoots(context);

                            // Copy current selection to the internal
                            // shared copy/paste buffer.
                            proxy.copy(roots);

                            // Put the current clipboard data onto the
                            // system clipboard.
                            ClipboardStack.pushCurrentClipboard();
                            // Under the AWT Clipboard API, the proxy acts both as the Transferable
                            // contents and as the ClipboardOwner. The copy must happen before
                            // deleteNodes below releases and detaches the same nodes.
                            clipboard.setContents(proxy, proxy);

                            // Delete nodes
                            deleteNodes(context,true);
                        }
                    }

                    return true;
                }

            case Ide.COPY_CMD_ID:
                {
                    // Copying changes nothing in the source, so unlike cut and delete this branch
                    // needs no node and no read-only check.
                    Object o = (context != null) ? context.getView() : null;

                    if ( o instanceof UIEditor )
                        o = ((UIEditor)o).getActiveCanvas();
                    else if ( o instanceof ExplorerWindow )
                        o = ((ExplorerWindow)o).getExplorer();

                    if ( o instanceof UIEditorCanvas )
                    {
                        Toolkit toolkit = Toolkit.getDefaultToolkit();
                        Clipboard clipboard = toolkit.getSystemClipboard();
                        JbClipboard proxy = JbClipboard.getInstance();

                        ArrayList roots = getSelectionRoots(context);

                        // Copy current selection to the internal
                        // shared copy/paste buffer.
                        proxy.copy(roots);

                        // Put the current clipboard data onto the
                        // system clipboard.
                        ClipboardStack.pushCurrentClipboard();
                        clipboard.setContents(proxy, proxy);
                    }

                    return true;
                }

            case Ide.PASTE_CMD_ID:
              {
                // Paste depends on the state update leaves in pasteProcessor. That state is
                // refreshed at the start of the try block so it matches the clipboard at this
                // moment.
                Object o = (context != null) ? context.getView() : null;

                if ( o instanceof UIEditor )
                  o = ((UIEditor)o).getActiveCanvas();
                else if ( o instanceof ExplorerWindow )
                  o = ((ExplorerWindow)o).getExplorer();

                try
                {
                    if ( o instanceof UIEditorCanvas )
                    {
                        // Sync up the internal clipboard with the system
                        // clipboard.
                        this.update(action, context);
                        // A menu is shown when the first two operations the iterator yields have
                        // equal suitability ranks, meaning neither wins. For example, ranks 5 and
                        // 5 open the menu, while 5 and 3 do not.
                        boolean showMenu = false;
                        Iterator itor = this.pasteProcessor.getSupportedOperations();
                        Operation firstOp = (Operation)itor.next();
                        if (itor.hasNext())
                        {
                            Operation nextOp = (Operation)itor.next();
                            if (firstOp.getSuitabilityRank() == nextOp.getSuitabilityRank())
                            {
                                showMenu=true;
                            }
                        }
                        if (!showMenu)
                        {
                            // When one operation stands out, the first two data/position pairs for
                            // it are compared the same way, so a tie between two pastable data
                            // flavours also opens the menu. get(0) expects at least one pair.
                            List<DataAndPositions> dataAndPosList = this.pasteProcessor.getListOfDataAndPositions(firstOp);
                            DataAndPositions firstDataAndPos = dataAndPosList.get(0);
                            if (dataAndPosList.size()>1)
                            {
                                DataAndPositions secondDataAndPos = dataAndPosList.get(1);
                                showMenu = (firstDataAndPos.getData().getSuitabilityRank()==secondDataAndPos.getData().getSuitabilityRank());   
                            }
                        }
                        if (!showMenu)
                        {
                            // There is no tie to settle, so the processor applies the paste
                            // directly without asking the user.
                            this.pasteProcessor.forceSimpleApply();
                        }
                        else
                        {
                          // Let the user choose among the transfer options.
                          Element[] selection = context.getSelection();
                          // The choice menu appears only for a single selected non-folder node. It
                          // is anchored at the top-left of that node's live instance, which is
                          // cast to an AWT Component. With any other selection, nothing is pasted.
                          if (selection!=null && selection.length==1)
                          {
                            CmtModelNode node = (CmtModelNode)selection[0];
                            if( node!=null && !(node instanceof CmtFolder) ) 
                            { 
                              final DropMenuInvoker handler = 
                                  new DropMenuInvoker((Component)node.getSubcomponent().getLiveInstance(),
                                                      new Point(0,0)  ,
                                                      node.getCmtModel(),
                                                      this.pasteProcessor,
                                                      new Runnable()
                                                        {
                                                          public void run()
                                                          {
                                                              // Callback handed to the menu invoker. It clears
                                                              // UIManager's paste transferable.
                                                              UIManager.setPasteTransferable(null);
                                                          }
                                                        }
                                                      );
                              handler.invoke();
                            }
                          }
                        }                     
                    }
                } catch(Exception ex)
                {
                  // Failures are only printed; the command still reports itself as handled.
                  ex.printStackTrace();
                }
                finally
                {
                  // The paste transferable that update stored is always cleared when this branch
                  // ends, whether it succeeded or threw, so a later paste update starts from fresh
                  // clipboard contents.
                  UIManager.setPasteTransferable(null);
                }

                return true;
             }
             // end case

              case Ide.DELETE_CMD_ID:
                {
                    Object o = (context != null) ? context.getView() : null;

                    if ( o instanceof UIEditor )
                        o = ((UIEditor)o).getActiveCanvas();
                    else if ( o instanceof ExplorerWindow )
                        o = ((ExplorerWindow)o).getExplorer();

                    if ( o instanceof UIEditorCanvas )
                    {
                        // The same guards as cut apply. The false flag makes deleteNodes commit
                        // under the delete label instead of the cut label.
                        Node node = context.getNode();

                        if ( !warnReadOnly(node) )
                        {
                            // Delete nodes
                            deleteNodes(context,false);
                        }
                    }

                    return true;
                }

            case Ide.SELECT_ALL_CMD_ID:
            {
                // Select-all acts only in the editor view itself, not in an explorer window.
                View view = (context != null) ? context.getView() : null;

                if ( view instanceof UIEditor )
                {
                    selectAll((UIEditor)view);
                }

                return true;
            }


            default:
                return false;
        } // end switch
    } // end handleEvent
    //-------------------------------------------------------------------------

    public boolean update(IdeAction action, Context context)
    {
        // A null action maps to -1. That matches none of the editing commands, so it falls through
        // to the model-factory check at the end.
        int id = (action != null) ? action.getCommandId() : -1;

        // Cut and delete are enabled only with a canvas, a node and a non-empty selection. The
        // model of the first selected node must also have a root, and no selected item may be that
        // root named "this" or a folder.
        if ( id == Ide.CUT_CMD_ID || id == Ide.DELETE_CMD_ID )
        {
            Object o = (context != null) ? context.getView() : null;

            if ( o instanceof UIEditor )
                o = ((UIEditor)o).getActiveCanvas();
            else if ( o instanceof ExplorerWindow )
                o = ((ExplorerWindow)o).getExplorer();

            if ( !(o instanceof UIEditorCanvas) )
            {
                action.setEnabled(false);
                return true;
            }

            Node node = context.getNode();

            if ( node == null )
        		action.setEnabled(false);
            else
            {
                Element[] selection = context.getSelection();

                if ( selection.length == 0 )
            		action.setEnabled(false);
                else
                {
                    // The model comes from the first selected element only, and the cast assumes
                    // it is a CmtModelNode. Every selected element is then compared against that
                    // model's root. For example, selecting a button together with the root named
                    // "this" disables cut.
                    CmtModel model = ((CmtModelNode)selection[0]).getCmtModel();
                    TreeNode root = (model != null) ? model.getRoot() : null;

                    boolean pass = true;

                    if ( root != null )
                    {
                        for ( int i = 0; i < selection.length; i++ )
                        {
                            if ( selection[i] == root &&
                                 "this".equals(((CmtModelNode)selection[i]).getName())
                            )
                            {
                                pass = false;
                                break;
                            }

                            if (selection[i] instanceof CmtFolder)
                            {
                                pass = false;
                                break;
                            }
                        }
                    }
                    else
                        pass = false;

                    action.setEnabled(pass);
                }
            }

            return true;
        }
        else if ( id == Ide.COPY_CMD_ID )
        {
            // Copy is enabled for any non-empty selection on a canvas that has no folder in it.
            // Unlike cut, the "this" root may be copied because nothing is removed.
            Object o = (context != null) ? context.getView() : null;

            if ( o instanceof UIEditor )
                o = ((UIEditor)o).getActiveCanvas();
            else if ( o instanceof ExplorerWindow )
                o = ((ExplorerWindow)o).getExplorer();

            if ( !(o instanceof UIEditorCanvas) )
            {
                action.setEnabled(false);
            }
            else
            {
                boolean pass = true;

                Element[] selection = context.getSelection();
                
                if ( selection == null || selection.length == 0 )
                    pass = false;
                else
                {
                    for ( int i = 0; i < selection.length; i++ )
                        if ( selection[i] instanceof CmtFolder )
                        {
                            pass = false;
                            break;
                        }
                }
                
                action.setEnabled(pass);
            }
            return true;
        }
        else if ( id == Ide.PASTE_CMD_ID )
        {
            Object o = context != null ? context.getView() : null;

            if ( o instanceof UIEditor )
                o = ((UIEditor)o).getActiveCanvas();
            else if ( o instanceof ExplorerWindow )
                o = ((ExplorerWindow)o).getExplorer();

            if ( !(o instanceof UIEditorCanvas) )
            {
                action.setEnabled(false);
                return true;
            }

            // Paste needs a node and exactly one selected non-folder element, which becomes the
            // first insert candidate.
            Node node = context.getNode();

            if ( node == null )
              action.setEnabled(false);
            else
            {
                Element[] selection = context.getSelection();

                CmtModelNode node2Update = null;

                if ( selection != null && selection.length == 1 )
                    node2Update = (CmtModelNode)selection[0];

                if ( node2Update == null || node2Update instanceof CmtFolder )
                    // Empty selection, multiple nodes selected, or a folder selected.
                  action.setEnabled(false);
                else
                {
                    Toolkit toolkit = Toolkit.getDefaultToolkit();
                    Clipboard clipboard = toolkit.getSystemClipboard();

                    // Get the object by referencing this as the "owner".
                    Transferable data = clipboard.getContents(this);

                    // Get an ExtendedTransferable, wrapping the transferable if
                    // necessary.
                    ExtendedTransferable eTrans =
                        ExtendedTransferable.getExtendedTransferable(data);

                    // If we have an ExtendedTransferable, then we can display
                    // the real type of the copied object. If not, we'll just
                    // use the plain-vanilla Transferable.
                    UIManager.setPasteTransferable((eTrans != null) ? eTrans : data);

                    // The value is read back through UIManager, so the check uses exactly what
                    // paste will later use. If that is null, Paste is disabled.
                    eTrans = UIManager.getPasteTransferable();

                    if ( eTrans == null ){
                      action.setEnabled(false);
                    }else{
                      // The processor is reset for this paste before positions are computed: it is
                      // marked editable, then given the current view and the clipboard
                      // transferable.
                      this.pasteProcessor.setEditable(true);
                      pasteProcessor.setView(context.getView());
                      this.pasteProcessor.setTransferable(eTrans);
                      ArrayList<UIPosition> positions = new ArrayList<UIPosition>();
                      // The selected node itself is always the first candidate position.
                      UIPosition parentPos = new UIPosition(ORIGIN,node2Update);
                      CmtModelNode nodeForInsertion = node2Update;
                      positions.add(parentPos);
                      // The walk climbs to the nearest node that may have children. If that is an
                      // ancestor and not a folder, it becomes a second candidate. For a button
                      // inside a panel the candidates are [button, panel]. For a selected panel
                      // the loop stops at once and only [panel] is used.
                      while (nodeForInsertion!=null && 
                             !nodeForInsertion.mayHaveChildren()
                            )
                      {
                        nodeForInsertion = (CmtModelNode)nodeForInsertion.getParent();
                      }
                      if (nodeForInsertion!=null && 
                          nodeForInsertion!=node2Update && 
                          !(nodeForInsertion instanceof CmtFolder)
                          )
                      {
                        positions.add(new UIPosition(ORIGIN,nodeForInsertion));                        
                      }
                      this.pasteProcessor.update(positions);
                      // Paste is enabled only if the processor found an operation for at least one
                      // candidate. handleEvent's paste branch then reads those operations.
                      action.setEnabled(this.pasteProcessor.hasSupportedOperation());
                    }
                }
            }
            return true;
    }
    else if ( id == Ide.SELECT_ALL_CMD_ID )
    {
        // Select-all is enabled only when the editor's active canvas has a model with a root,
        // which is the same state selectAll needs.
        View view = (context != null) ? context.getView() : null;

            if ( !(view instanceof UIEditor) )
            {
                action.setEnabled(false);
                return true;
            }

            UIEditorCanvas canvas = ((UIEditor)view).getActiveCanvas();
            CmtModel cmtModel = (canvas != null) ? canvas.getModel() : null;
            action.setEnabled(cmtModel != null && cmtModel.getRoot() != null);

            return true;
    } // end else

    // For any other command, the first registered model factory that claims the action disables it
    // and reports it as handled. If no factory claims it, false leaves the decision to other
    // controllers.
    Iterator i = UIManager.getFactories();
    
    if ( i != null )
    {
        while ( i.hasNext() )
        {
            ModelFactory factory = (ModelFactory)i.next();
    
            if ( factory.isRegistered(action) )
            {
                action.setEnabled(false);
                return true;
            }
        }
    }

    return false;
  } // end update
  //-------------------------------------------------------------------------

  public void addNode( Context context, String type, CmtModelNode target, CmtModelNode aheadOf )
  throws Exception
  {
    // The anonymous Runnable cannot throw checked exceptions or assign outer locals, so it stores
    // its failure in this one-element array, and the failure is rethrown after the batch.
    final Exception[] result = { null };

    Project prj = context.getProject();
    CmtComponents mgr = CmtComponentManager.getCmtComponents(prj);
    // The component source is looked up by the current node's URL in the project's component
    // registry, and the cast assumes it is a CmtComponentSource. If the lookup gives null,
    // beginTrans throws, the null check skips abort, and the exception is still rethrown.
    URL url = context.getNode().getURL();

    final CmtComponentSource src = (CmtComponentSource)
                                   mgr.getComponent(url);

    Runnable task = new Runnable()
    {
      public void run()
      {
        // finished becomes true only after commit returns, so abort runs for any failure up to and
        // including the commit.
        boolean finished = false;

        try
        {
            // Begin transaction
            src.beginTrans();

            // Update library and technology scope
            updateProjectProperties(
                context,
                UIUtils.getLibraryName(),
                UIUtils.getTechnologyScope()
            );

            // Add the node.
            addNodeImpl(context, type, target, aheadOf);

            // Commit
            String shortName = JotNames.getShortClassName(type);
            // The commit message is formatted from a resource entry, with the short class name of
            // the added type as its argument.
            src.commit(UIEditorArb.format(15, new String[]{ shortName }));

            finished = true;
        }
        catch( Exception e )
        {
            if ( !finished )
            {
                if ( src != null )
                src.abort();
            }

            result[0] = e;
        }
      }
    };

    // After the batch, any exception the task recorded is rethrown, so callers see the same
    // failure they would if the add ran inline.
    prj.applyBatchChanges(task);

    if ( result[0] != null )
        throw result[0];
  }
  //-------------------------------------------------------------------------

  /**
   * Adds a new node to a target node.
   */
  private void addNodeImpl(Context context, String type, CmtModelNode target, CmtModelNode aheadOf){
    // Get a string representing the associated tool initializer.
    String initializer = UIUtils.getToolInitializer();

    // The new node, once a model accepts it.
    CmtModelNode newNode = null;

    // The target's model is tried first. If there is no target, or the target refuses the node,
    // each model of the component is tried in order. The first model that accepts it wins, and an
    // orphan model is used only if all the others refuse.
    Project prj = context.getProject();
    URL url = context.getNode().getURL();
    CmtComponents mgr = CmtComponentManager.getCmtComponents(prj);
    CmtComponentSource data = (CmtComponentSource)mgr.getComponent(url);

    // Insert into specific target provided.
    if ( target != null )
      newNode = target.getCmtModel().add(target,
                                         type,
                                         aheadOf,
                                         initializer
                                        );

    // Otherwise, insert into the first model that accepts the node.
    if ( newNode == null ){
      CmtModel[] models = data.getModels();
      CmtModel orphanModel = null;

      // Example: with models [orphan, form, menu], the orphan model is only remembered, the form
      // model is tried, and if it refuses, the menu model is tried. If both refuse, the orphan
      // model gets the node.
      for ( int i = 0; i < models.length; i++ ){
        CmtModel model = models[i];

        if ( model instanceof OrphanModel ){
          orphanModel = model;
        }else{
          newNode = model.add(model.getRoot(), 
                              type,
                              aheadOf,
                              initializer
                             );
        }

        // Stop at first non-orphan successful insertion.
        if ( newNode != null )
          break;
      }

      // Insert into orphan box as last resort.
      if ( newNode == null && orphanModel != null )
        newNode = orphanModel.add(orphanModel.getRoot(), 
                                  type,
                                  aheadOf,
                                  initializer
                                 );
    }

    // The new node is selected and a child-added message fired only when its outer component is a
    // CmtComponentSource. A refused node just beeps and raises nothing, so the caller's
    // transaction still commits.
    if ( newNode != null )
    {
      // Select the new node.
      CmtSubcomponent sub = newNode.getSubcomponent();
      CmtComponent comp = (sub != null) ? sub.getOuterComponent() : null;

      if ( comp != null && comp instanceof CmtComponentSource )
      {
        CmtComponentSource data2 = (CmtComponentSource)comp;
        data2.getSelectionModel().setSelection(new CmtModelNode[]{ newNode });
        // now fire appropriate change events
        UpdateMessage.fireChildAdded(data2, newNode);
      }
    }
    else
    {
      // Failed to insert node.
      Toolkit.getDefaultToolkit().beep();
    }
  }
  //-------------------------------------------------------------------------
  
  /**
   * Moves one or more nodes to a target node.
   */
  public void moveNodes(UIEditor editor, CmtModelNode[] sources, CmtModelNode target, Point[] locations, Point mouseOffset)
    throws Exception
  {
    // Current data/control model of the UIEditor.
    CmtComponentSource src = null;

    // locations must run parallel to sources. If it is shorter, indexing throws inside the try,
    // and the transaction is aborted and the exception rethrown.
    try
    {
        // Resolve the component of this editor.
        src = editor.getComponentSource();

        // Begin transaction on this component.
        src.beginTrans();

        UIEditorCanvas canvas = editor.getActiveCanvas();
        CmtModel model = canvas.getModel();

        // Move the nodes to the target.
        for (int i = 0; i < sources.length; i++)
        {
          // Each node is moved by the model of the active canvas, including nodes from another
          // model, and the same mouse offset applies to every node.
          model.move(sources[i], locations[i], target, mouseOffset);
        }

        // Commit the move.
        src.commit(UIEditorArb.getString(14));
        // src is cleared only after a successful commit, so the catch aborts only a transaction
        // that is still open. If getComponentSource itself throws, src is still null and there is
        // nothing to abort.
        src = null;
    }
    catch( Exception e )
    {
        if ( src != null )
            src.abort();

        throw e;
    }
  }
  //-------------------------------------------------------------------------
  /**
   * Adds a new node to a target node.
   */
  public void addNode(UIEditor editor, String type, String initializer, String libNames,
                     String techScopes, CmtModelNode target, Point location, Dimension size)
    throws Exception
  {
    // Same batch-and-rethrow pattern as the context-based addNode, but here the position and size
    // come from a drop on the canvas.
    final Exception[] result = { null };

    Project prj = editor.getContext().getProject();
    final CmtComponentSource src = editor.getComponentSource();

    // Action to be run as a batch change of the project.
    Runnable task = new Runnable()
    {
      public void run()
      {
        boolean finished = false;

        try
        {
            // Begin transaction
            src.beginTrans();

            // Save current selection.
            CmtModelNode[] oldSelection = src.getSelectionModel().getSelection();
            // The selection is cleared before adding, so after the commit an empty selection shows
            // that no new node was selected, and the old selection is put back.
            src.getSelectionModel().clearSelection();

            // Update library and technology scope
            updateProjectProperties(
                editor.getContext(),
                libNames,
                techScopes
            );

          // Add the node.
          CmtModelNode node = target.getCmtModel().add(target, 
                                                       type,
                                                       location,
                                                       size,
                                                       initializer
                                                       );

          // If the target refuses the node, it is added through addNodeImpl with no target. That
          // path tries every model and then the orphan model, and the drop location and size are
          // not used.
          if(null==node)
          {
            // The target did not accept the node; add it elsewhere.
            addNodeImpl(editor.getContext(), type, null, null);
          }
          else
          {
            // Select the new node.
            src.getSelectionModel().setSelection(new CmtModelNode[]{ node });
            // now fire appropriate change events
            UpdateMessage.fireChildAdded(src, node);
          }

          // Commit
          String shortName = JotNames.getShortClassName(type);
          src.commit(UIEditorArb.format(15, new String[]{ shortName }));

          // Restore selection
          if (src.getSelectionModel().getSelectionCount() == 0 && oldSelection != null)
          {
            src.getSelectionModel().setSelection(oldSelection);
          }

            finished = true;
        }
        catch( Exception e )
        {
            if ( !finished )
            {
                if ( src != null )
                    src.abort();
            }

            result[0] = e;
        }
      }
    };

    prj.applyBatchChanges(task);

    if ( result[0] != null )
        throw result[0];
  }
  //-------------------------------------------------------------------------

  public static boolean updateProjectProperties(
      Context context, 
      String libNames, 
      String techScopes)
  {
    // Both lists are semicolon-separated and each entry is trimmed, so "A; B" yields the names A
    // and B. Without a project, nothing changes and false is returned.
    Project prj = context.getProject();
    boolean modified = false;

    // If there is no project context then we cannot update any properties.
    if ( prj == null )
    {
      return modified;
    }

    try
    {
        if ( techScopes != null && techScopes.length() > 0 )
        {
            StringTokenizer tokenizer = new StringTokenizer(techScopes, ";");
            // The array is sized from countTokens before tokens are consumed, so it is filled
            // exactly. A value such as ";;" has no tokens, leaves i at 0, and skips the scope
            // update.
            String[] scopes = new String[tokenizer.countTokens()];
            int i = 0;

            while ( tokenizer.hasMoreTokens() )
            {
                String scopeName = tokenizer.nextToken().trim();
                scopes[i++] = scopeName;
            }

            if ( i > 0 )
            {
                TechnologyScopeConfiguration config =
                    TechnologyScopeConfiguration.getInstance(prj);
                modified =
                    config.updateTechnologyScope(scopes);
            }
        }

        if ( libNames != null && libNames.length() > 0 )
        {
            StringTokenizer tokenizer = new StringTokenizer(libNames, ";");

            while ( tokenizer.hasMoreTokens() )
            {
                String libName = tokenizer.nextToken().trim();
                // addLibrary is called before the OR, so every library is added even after an
                // earlier one has already set modified. With the operands reversed,
                // short-circuiting would skip the rest.
                modified =
                    JProjectLibraries.getInstance(prj).addLibrary(libName) ||
                    modified;
            }
        }
    }
    catch( Exception e )
    {
        // A failure is printed and swallowed. modified keeps whatever changes were reported before
        // the failure.
        e.printStackTrace();
    }

    // Any reported change flushes the project's cached package data, so components are resolved
    // against the new libraries and scopes.
    if (modified)
    {
        CmtComponents cmtMgr = CmtComponentManager.getCmtComponents(prj);
        CmtPackages cmtPkgs = (cmtMgr != null) ? cmtMgr.getPackages() : null;

        if ( cmtPkgs != null )
            cmtPkgs.flushCache();
    }
    
    return modified;
  }
  //-------------------------------------------------------------------------

  /**
   * Resizes a node.
   */
  public void resizeNode(UIEditor editor, SelectNib nib)
    throws Exception
  {
    // Current data/control model of the UIEditor.
    CmtComponentSource src = null;

    try
    {
        // Resolve the component of this editor.
        src = editor.getComponentSource();

        // Begin transaction on this component.
        src.beginTrans();

        // The nib's target is cast to ModelNode and the active canvas to UICanvas. The canvas
        // supplies the selection effects that the node uses to apply the new bounds.
        ModelNode node = (ModelNode)nib.target;
        UICanvas canvas = (UICanvas)editor.getActiveCanvas();
        node.resize(canvas.getSelectionEffects(), nib);

        // Clear the status bar.
        Ide.getStatusBar().setText(null);

        // Commit the resize.
        src.commit(UIEditorArb.getString(19));
        src = null;
    }
    catch( Exception e )
    {
        if ( src != null )
            src.abort();

        throw e;
    }
  }
  //-------------------------------------------------------------------------

  /**
   * Updates the status bar while a node is being added.
   */
  public static void mouseAddingNode( ModelNode source, ModelNode target, Point location, Dimension size )
  {
    // The text comes from the target's layout assistant. If the target or its assistant is
    // missing, the status bar is left as it was.
    if ( target != null && target.getLayoutAssistant() != null )
        Ide.getStatusBar().setText(
            target.getLayoutAssistant().prepareAddStatus(source, target, location, size)
        );
  }
  //-------------------------------------------------------------------------

  /**
   * Updates the status bar while a node is being moved.
   */
  public static void mouseMoveNode( boolean treatContainerAsComponent,
                                    ModelNode source,
                                    ModelNode target,
                                    Point location
                                  )
  {
    // There are three cases. A container being moved asks its own assistant. A non-container moved
    // relative to its parent asks the grandparent's assistant. Everything else asks the target's
    // assistant. Both coordinate shifts change the caller's Point in place.
    if ( target != null && target.getLayoutAssistant() != null )
    {
      if ( !treatContainerAsComponent &&
           source != null && source.isContainer() &&
           source.getLayoutAssistant() != null )
      {
        // If moving a container, consult the container's layout assistant,
        // with the location made relative to the container.
        Component component = source.getLiveComponent();
        Point offset = component.getLocation();
        // Container coordinates come from subtracting the container's live location. For example,
        // a mouse at (120,80) over a container at (100,50) becomes (20,30).
        location.x -= offset.x;
        location.y -= offset.y;
        Ide.getStatusBar().setText(source.getLayoutAssistant().prepareMouseMoveStatus(null , source, location));
      }
      else
      {
        // Set the node to be the target's parent if the user wants to move
        // the target relative to its parent.
        TreeNode grandparent = null;

        // Only when the container is treated as a plain component is the target's parent looked
        // up, so the parent branch below cannot be taken otherwise.
        if (treatContainerAsComponent)
          grandparent = target.getParent();

        if ( source != null && (!(source.isContainer())) &&
             grandparent != null && grandparent instanceof ModelNode &&
             ((ModelNode)grandparent).getLayoutAssistant() != null
           )
        {
          // If moving a target node relative to its parent, consult the
          // parent's layout assistant, with the location made relative
          // to the parent.
          Component component = target.getLiveComponent();
          Point offset = component.getLocation();
          // The shift goes the other way, into the parent's coordinates. For example, (20,30)
          // inside a target at (100,50) becomes (120,80), and the target is reported as the node
          // being moved.
          location.x += offset.x;
          location.y += offset.y;
	        Ide.getStatusBar().setText(((ModelNode)grandparent).getLayoutAssistant().prepareMouseMoveStatus(target, (ModelNode)grandparent, location));
        }
        else
        {
           Ide.getStatusBar().setText(target.getLayoutAssistant().prepareMouseMoveStatus(source, target, location));
        }
      }
    }
  }
  //-------------------------------------------------------------------------

  /**
   * Updates the status bar while a node is being resized.
   */
  public void mouseResizeNode(ModelNode source, Point location, Dimension size)
  {
    // A resize is described by the parent's layout assistant, because the parent lays out the
    // node. A parentless root uses its own assistant and passes null as the source.
    TreeNode target = source.getParent();

    if ( target == null )
    {
      target = source;
      source = null;
    }

    if ( target != null && target instanceof ModelNode )
    {
      LayoutAssistant l = ((ModelNode)target).getLayoutAssistant();

      if ( l != null )
          Ide.getStatusBar().setText(
              ((ModelNode)target).getLayoutAssistant().prepareResizeStatus(source, location, size)
          );
    }
  }
  //-------------------------------------------------------------------------

  /**
   * Deletes nodes either due to cut or delete action.
   */
  private void deleteNodes(Context context,boolean isCut)
  {
    // Collection runs first and stops short of the transaction. A model root named "this" is
    // skipped. Any other model root has its whole model removed from the component right away, and
    // both kinds of node become casualty roots.
    String name = null;

    // Get the selection roots.
    Iterator roots = getSelectionRoots(context).iterator();

    // Create placeholder for CmtModelNode nodes to be deleted.
    ArrayList casualtyRoots = new ArrayList();

    // Iterate over the selection roots.
    while ( roots.hasNext() )
    {
      CmtModelNode selected = (CmtModelNode)roots.next();
      CmtModel model = selected.getCmtModel();

      // Remove model from component if selected node is the root.
      if ( selected == model.getRoot() )
      {
        // Disallow removal of a 'this' node.
        if ( selected.getName().equals("this") )
          continue;

        // Get name of node if this is the first node in casualtyRoots.
        if ( casualtyRoots.isEmpty() )
          name = selected.getName();

        ((CmtComponentSource)model.getComponent()).removeModel(model);
        casualtyRoots.add(selected);
      }
      else
      {
        // Get name of node if this is the first node in casualtyRoots.
        if ( casualtyRoots.isEmpty() )
          name = selected.getName();

        casualtyRoots.add(selected);
      }
    }

    // If every selected root was skipped, for example only "this" was selected, the method ends
    // without starting a transaction.
    int count = casualtyRoots.size();

    // Return now if there were not any successful selections.
    if ( count <= 0 )
        return;

    // If there were two or more nodes we need to get a default title.
    if ( count > 1 )
        name = UIEditorArb.getString(18);

    // Current data/control model of the UIEditor.
    CmtComponentSource src = null;

    try
    {
        ArrayList casualties = new ArrayList();

        // Resolve the component of this editor.
        CmtModelNode node = (CmtModelNode)casualtyRoots.get(0);
        CmtModel model = node.getCmtModel();
        src = (CmtComponentSource)model.getComponent();

        // Begin transaction on this component.
        src.beginTrans();

        // Whole subtrees are gathered before anything is released, so the children-removed message
        // lists every descendant while the nodes are still attached.
        for ( int i = 0; i < count; i++ )
        {
            CmtModelNode child = (CmtModelNode)casualtyRoots.get(i);
            addSubtree(child, casualties);
        }

        UpdateMessage.fireChildrenRemoved(src, casualties);

        for ( int i = 0; i < count; i++ )
        {
            // Remove the child from the structure pane.
            CmtModelNode child = (CmtModelNode)casualtyRoots.get(i);

            // Release the node before removing it.
            child.release();

            // A model root has no parent, so nodes whose models were removed above are only
            // released, not taken out of the structure.
            if ( child.getParent() != null )
                src.getStructure().removeNodeFromParent(child);
        }

        // Commit the deletion.
        src.commit((isCut) ? UIEditorArb.format(16, new String[]{ name }) :
                             UIEditorArb.format(20, new String[]{ name }));

        // Clearing src marks success; on failure the transaction is aborted and the exception is
        // printed, but cut and delete report no error to the caller.
        src = null;
    }
    catch( Exception e )
    {
        if ( src != null )
            src.abort();
        e.printStackTrace();
    }
  }
  //-------------------------------------------------------------------------

  /**
   * Gets the selection roots that are relevant to cut and copy action.
   */
private static ArrayList getSelectionRoots(Context context)
{
    // A selected model node is kept only if none of its ancestors is also selected, and selection
    // order is preserved. Selecting a panel and its child button yields [panel]. Selecting two
    // sibling buttons yields both.
    Element[] selection = context.getSelection();
    ArrayList roots = new ArrayList();

    for ( int i = 0; i < selection.length; i++ )
    {
        // A layout row has no source of its own to cut, copy or delete (its release() does nothing).
        if ( selection[i] instanceof CmtModelNode && !(selection[i] instanceof LayoutModelNode) )
        {
            CmtModelNode node = (CmtModelNode)selection[i];
            TreeNode parent = node.getParent();
            boolean found = false;

            while ( !found && parent != null )
            {
                for ( int j = 0; j < selection.length; j++ )
                {
                    if ( selection[j] == parent )
                    {
                        found = true;
                        break;
                    }
                }

                parent = parent.getParent();
            }

            if ( !found )
            {
                roots.add(node);
            }
        }
    }

    return roots;
}
//-------------------------------------------------------------------------

/**
 * Fills a list with the given parent node and all its descendants.
 */
private void addSubtree(CmtModelNode root, List casualties)
{
    // Collects nodes depth-first in pre-order, each parent before its children. For example, a
    // panel holding a button and a label yields [panel, button, label, …] with each child's own
    // descendants following it.
    if ( root == null )
        return;

    casualties.add(root);

    Enumeration children = root.children();

    if ( children == null )
        return;

    while ( children.hasMoreElements() )
    {
        CmtModelNode child = (CmtModelNode)children.nextElement();
        addSubtree(child, casualties);
    }
}

    /**
     * Generates a default event method for a given node.
     */
    public void generateDefaultEvent(UIEditor editor)
    {
        // Works only for exactly one selected model node that has an outer component and a default
        // event state; otherwise it returns silently.
        Element[] selection = editor.getSelection();

        if ( selection.length != 1 || !(selection[0] instanceof CmtModelNode) )
            return;

        CmtSubcomponent sc = ((CmtModelNode)selection[0]).getSubcomponent();
        CmtComponentSource comp = (sc != null) ? (CmtComponentSource)sc.getOuterComponent() : null;
        CmtEventState es = (sc != null) ? sc.getDefaultEventState() : null;

        if ( comp == null || es == null )
            return;

        // Get component type.
        JavaClass cls = comp.getType();

        // Cache the fully qualified component class name now for a later
        // use after its outer component may be committed.
        String clsName = cls.getQualifiedName();

        // Get default event.
        CmtEvent event = (CmtEvent)es.getProperty();

        // Get the method of the default event and extract its arguments.
        JavaMethod method = event.getListenerMethod();
        // The listener method's parameter types are captured now, so the handler can be found by
        // exact signature once the source is updated.
        JavaType[] paramTypes = method.getParameterTypes();

        // Set default handler.
        String methodName = null;

        try
        {
            // Required before making a change to a cmt editor.
            comp.beginTrans();

            // If there is no handler yet, use the default handler text.
            String estext = es.getValueText();
            // An existing handler name is kept. Only a blank value is replaced by the default
            // handler text, so running this again reuses the same method.
            if (estext == null || estext.length() == 0)
            {
                es.setValueText(es.getDefaultHandlerText());
            }

            // Retrieve the handler name.
            methodName = es.getValueText();

            // Required after making a change to a cmt editor.
            comp.commit(UIEditorArb.getString(21));

            // Clearing comp after the commit means the catch aborts only a transaction that is
            // still open.
            comp = null;
        }
        catch( Exception e )
        {
            if ( comp != null )
                comp.abort();
            e.printStackTrace();
        }

        // Navigate to the body of the handler method in the source.
        try
        {
            // methodName stays null if the transaction failed before the handler name was read,
            // and then no navigation happens.
            if ( methodName != null )
            {
                Context context = new Context(editor.getContext());
                Project prj = context.getProject();
                JavaManager mgr = JavaManager.getJavaManager(prj);
                SourceClass srcCls = mgr.getSourceClass(clsName);
                SourceMethod srcMethod = srcCls.getSourceMethod(methodName, paramTypes);
                SourceBlock block = srcMethod.getBlock();
                List elems = block.getCodeElements();
                // The caret goes to the start of the first statement in the handler body. An empty
                // body puts it one character past the block's start offset instead.
                int offset = (elems != null && elems.size() > 0) ? ((SourceElement)elems.get(0)).getStartOffset() : block.getStartOffset() + 1;

                // Only the copied context loses its view; the editor's own context is left
                // unchanged.
                context.setView(null);
                NavigationManager navMgr = NavigationManager.getNavigationManager();
                OffsetNavigationPoint point = new OffsetNavigationPoint(context, offset, 0);

                // The navigation manager is used when there is one; otherwise the point navigates
                // on its own. Any lookup failure above, such as a missing class or method,
                // silently abandons the navigation.
                if ( navMgr != null )
                    navMgr.navigateTo(point, true);
                else
                    point.navigate();
            }
        }
        catch( Exception e )
        {
        }
    }
    //-------------------------------------------------------------------------

    /**
     * Selects all nodes below the root of the active canvas.
     */
    private void selectAll( UIEditor editor )
    {
        // Without a canvas nothing changes. A canvas with no model or root gives an empty list, so
        // the selection becomes empty.
        UIEditorCanvas canvas = (editor != null) ? editor.getActiveCanvas() : null;

        if ( canvas == null )
            return;

        CmtModel model = canvas.getModel();
        CmtModelNode root = (model != null) ? model.getRoot() : null;
        
        ArrayList list = new ArrayList();
        // includeRoot is false, so every descendant of the root is selected but the root itself is
        // not.
        flatList(root,list,null,false);

        CmtModelNode[] all = new CmtModelNode[list.size()];
        list.toArray(all);
        
        CmtComponentSource source = editor.getComponentSource();
        CmtSelectionModel selModel = source.getSelectionModel();
        selModel.setSelection(all);
    }
    //-------------------------------------------------------------------------

    /**
     * Warn user if operation targets read-only component.
     */
    private static boolean warnReadOnly( Node node )
    {
        // Returns true to cancel the command. A null node cancels with no message, a read-only
        // node shows a status-bar message first, and a writable node returns false.
        if ( node != null )
        {
            if ( node.isReadOnly() )
            {
                Ide.getStatusBar().setText(UIEditorArb.getString(12));
                return true;
            }
        }
        else
          return true;

        return false;
    }
    //-------------------------------------------------------------------------
    
    /**
     *Puts nodes that comply with the filter into the specified arraylist.
     */
    private void flatList(CmtModelNode node, ArrayList nodes, Class filter, 
        boolean includeRoot)
    {
        // The filter is checked on each node before recursing, so a node that fails it prunes its
        // whole subtree, including any matching descendants. A null filter accepts every node.
        if (filter != null && !filter.isInstance(node))
            return;
            
        if (node != null)
        {
            // includeRoot affects only the top call, because children are always added. For root →
            // panel → button, flatList(root, list, null, false) yields [panel, button].
            if (includeRoot)
                nodes.add(node);
                
            Iterator i = node.getChildren();
            if (i != null)
            {
                while (i.hasNext())
                {
                    flatList((CmtModelNode)i.next(), nodes, filter, true);
                }
            }
        }
    }
    //-------------------------------------------------------------------------
}
