/*
 * Hosts a Swing editor for a Java source node, showing one of several canvases inside a content
 * panel and putting that canvas's toolbar in a separate top-margin panel. setContext copies the
 * context and attaches the editor to the component source found for the node's URL. Updates from
 * that source either refresh the active canvas, rebuild everything through open(), or, while the
 * editor is hidden, are recorded so that sync() replays them on activation. Selection events go
 * through setSelectionInternal, which chooses the canvas from the first selected node's model
 * class and gives it the model. activate and deactivate swap in a repaint manager that logs
 * painting errors, and close lets go of the source and the palette.
 */
package oracle.jdevimpl.uieditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.editor.EditorManager;
import oracle.ide.layout.Layout;
import oracle.ide.log.LogPage;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.ide.palette.ADAPaletteListener;
import oracle.ide.palette.PaletteEvent;
import oracle.ide.palette.PaletteManager;
import oracle.ide.palette.PaletteWindow;
import oracle.ide.print.PrintManager;
import oracle.ide.view.ViewSelectionEvent;
import oracle.ide.view.ViewSelectionListener;
import oracle.jdeveloper.cmt.CmtComponentManager;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtComponents;
import oracle.jdeveloper.cmt.CmtMessage;
import oracle.jdeveloper.cmt.CmtModel;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtParseException;
import oracle.jdeveloper.cmt.CmtSelectionEvent;
import oracle.jdeveloper.cmt.CmtSelectionListener;
import oracle.jdeveloper.cmt.CmtSelectionModel;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdeveloper.uieditor.ModelFactory;
import oracle.jdeveloper.uieditor.UIEditor;
import oracle.jdeveloper.uieditor.UIEditorCanvas;
import oracle.jdeveloper.uieditor.UIEditorPrintFactory;
import oracle.jdeveloper.uieditor.UIManager;

public final class UIEditorImpl extends UIEditor
    implements ADAPaletteListener, CmtSelectionListener {
  /**
   * Shared by every instance and only incremented in setContext, so the first editor given a
   * context gets id UIEditor1, the next UIEditor2, and so on.
   */
  private static int COUNTER = 0;
  /**
   * Non-null only between activate and deactivate; oldRepaintManager keeps the manager that
   * deactivate puts back.
   */
  private RepaintManager             repaintManager;
  private RepaintManager             oldRepaintManager;

  /**
   * Root component returned by getGUI; TolerantPanel logs layout failures instead of letting them
   * escape validation.
   */
  private JPanel                     gui                       =
    new TolerantPanel();
  private JPanel                     contentPane               =
    new JPanel();
  /**
   * Holds the active canvas's toolbar and is exposed through getFixedTopMargin, not added to gui
   * here.
   */
  private JPanel                     topMargin;
  private Controller                 controller;

  private Toolbar                    toolbar;
  private DefaultCanvas              defaultCanvas;
  /**
   * Starts as defaultCanvas, which is also the fallback whenever no factory view exists for the
   * selected model or the selection is null.
   */
  private UIEditorCanvas             canvas;

  /**
   * Null when no source was found for the node URL, after fail(), or after open() saw a fatal
   * message.
   */
  CmtComponentSource                 componentModel;

  private boolean                    isShown;
  private boolean                    isDirty;
  /**
   * Message id of the last update that arrived while hidden, or -1; only the latest id is kept, so
   * a parse failure followed by another change replays as open().
   */
  private int                        delayedUpdate             = -1;

  /**
   * Registers as palette listener (close removes it), builds the default canvas with resource
   * string 31, and places contentPane at grid row 1, stretched both ways.
   */
  public UIEditorImpl() {
    this.controller = new ChainedController();

    PaletteManager pMgr = PaletteManager.getPaletteManager();
    if (pMgr != null) {
      PaletteWindow pWin = pMgr.getPaletteWindow();
      if (pWin != null) {
        pWin.addADAPaletteListener(this);
      }
    }

    BorderLayout borderLayout = new BorderLayout();
    borderLayout.setHgap(0);
    borderLayout.setVgap(0);

    this.topMargin = new JPanel();
    topMargin.setLayout(borderLayout);
    topMargin.setBorder(BorderFactory.createEmptyBorder());

    this.defaultCanvas =
        new DefaultCanvas(UIEditorArb.getString(31),
                          this);
    
    this.canvas = this.defaultCanvas;

    borderLayout = new BorderLayout();
    borderLayout.setHgap(0);
    borderLayout.setVgap(0);
    this.contentPane.setLayout(borderLayout);
    this.gui.setLayout(new GridBagLayout());
    
    this.gui.add(this.contentPane,
                 new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 0), 0, 0));
    
    PrintManager.getPrintManager().registerDocumentPrintFactory(UIEditorImpl.class,
                                                          UIEditorPrintFactory.class);
  }

  /**
   * Clears this editor's earlier log entries, logs the source's messages, then drops the model
   * reference; the null selection makes setSelectionInternal show the default canvas with its
   * message.
   */
  private void fail() {
    if (componentModel != null) {
      Object messages = componentModel.getMessages();
      if (getErrorLog() != null) {
        getErrorLog().clearAll(this);
        if (messages != null)
          getErrorLog().log(messages);
      }
      componentModel = null;
    }

    setSelectionInternal(null);
  }

  /**
   * Returns true when the editor is shown so the caller applies the update at once; otherwise
   * marks it dirty and empties the selection, which keeps the current canvas but reports nothing
   * selected.
   */
  private boolean syncEditor(UpdateMessage msg) {
    boolean sync = this.isShown;
    if (!sync) {
      this.delayedUpdate = msg.getMessageID();
      this.isDirty = true;
      setSelectionInternal(EMPTY_SELECTION);
    }
    return sync;
  }

  public Controller getController() {
    return this.controller;
  }

  public Component getGUI() {
    return this.gui;
  }

  public Toolbar getToolbar() {
    return this.toolbar;
  }

  public Icon getTabIcon() {
    return UIEditorArb.getIcon(3);
  }

  /**
   * Acts only once per editor and only for JavaSourceNode; any exception, including a parse
   * failure in initComponentModel, is swallowed, leaving the default canvas in place.
   */
  public void setContext(Context context) {
    if (context == null || getContext() != null)
      return;

    Node node = context.getNode();
    if (node == null || ! (node instanceof JavaSourceNode))
      return;

    this._context = new Context(context);
    this._context.setView(this);

    try {
      setId("UIEditor" + (++COUNTER));
      this.contentPane.add(this.canvas.getGUI(), BorderLayout.CENTER);

      if (this.toolbar != null) {
        this.topMargin.remove(this.toolbar);
        this.toolbar = null;
      }
      this.toolbar = this.canvas.getToolbar();
      if (this.toolbar != null) {
        this.topMargin.add(this.toolbar, BorderLayout.CENTER);
      }

      initComponentModel();
    } catch (Exception e) {
    }
  }

  /**
   * While a delayed update is pending the model may be stale, so an empty selection is reported
   * instead.
   */
  protected Element[] getSelectionFromUI() {
    CmtSelectionModel selModel = componentModel != null && !isDirty ? componentModel.getSelectionModel() : null;
    if (selModel != null) {
      return selModel.getSelection();
    }
    return EMPTY_SELECTION;
  }

  public void editorShown() {
    this.isShown = true;
  }

  public void editorHidden() {
    this.isShown = false;
  }

  public void open() {
    try {
      Object msg = null;
      try { 
        // get rid of everything so that we re-parse
        if (canvas != null)
          canvas.stateChanged(1);
        
        // The old source is fully detached so initComponentModel looks the source up again rather
        // than keeping it.
        if (this.componentModel != null) {
          this.componentModel.detach(this);
          this.componentModel.getSelectionModel().removeCmtSelectionListener(this);
          this.componentModel = null;
        }
        
        initComponentModel();
      } catch (ClassCastException e) {
        // The cast to CmtComponentSource in initComponentModel is what throws here; the message is
        // resource 27 formatted with the file path of the node URL.
        Node node = getContext().getNode();
        msg = UIEditorArb.format(27,
                                  new String[] { node != null ? node.getURL()
                                                                    .getFile()
                                                              : null });
        msg = msg + "\n";
      } catch (Throwable e) {
        msg = e.getLocalizedMessage();
        if (msg == null || msg.toString().length() == 0)
          msg = UIEditorArb.getString(26);
        msg = msg + "\n";
      }

      // No error was thrown but no source exists for the node, so the generic message 26 is
      // logged.
      if (msg == null && componentModel == null)
        msg =
          UIEditorArb.getString(26) +
          "\n";

      // A single FATAL message is enough: the whole collection becomes the logged message and the
      // model is dropped, which later leads to the default canvas.
      if (msg == null) {
        Collection messages = this.componentModel.getMessages();
        for (Iterator i = messages.iterator(); i.hasNext();) {
          if (((CmtMessage) i.next()).getType() == CmtMessage.FATAL) {
            msg = messages;
            this.componentModel = null;
            break;
          }
        }
      }

      // clearAll(this) removes only this editor's earlier entries before logging the new result.
      if (getErrorLog() != null) {
        getErrorLog().clearAll(this);
        if (msg != null)
          getErrorLog().log(msg);
      }

      CmtModel[] models =
          this.componentModel != null ? this.componentModel.getModels()
                                      : null;

      // if the component model holds no models, annotate it manually
      // with the components of the project

      if (models != null && models.length == 0) {
        // Annotating fills the empty source from the project's components, after which the models
        // are read again.
        Project project = this.getContext().getProject();

        UIManager.annotate(componentModel,
                           CmtComponentManager.getCmtComponents(project));

        models = this.componentModel.getModels();
      }

      // Every open starts from the default canvas; the real canvas is chosen later through the
      // selection, and stateChanged(0) signals that the canvas was added.
      this.contentPane.removeAll();
      
      this.canvas = this.defaultCanvas;
      this.contentPane.add(this.canvas.getGUI(), BorderLayout.CENTER);
      if (this.toolbar != null) {
        this.topMargin.remove(this.toolbar);
        this.toolbar = null;
      }
      this.toolbar = this.canvas.getToolbar();
      if (this.toolbar != null) {
        this.topMargin.add(this.toolbar, BorderLayout.CENTER);
      }
      this.canvas.stateChanged(0);

      if (models != null && models.length != 0) {
        // get the current selection, which should be displayed in this opened
        // file
        CmtModelNode[] elements = this.componentModel.getSelectionModel().getSelection();
        // When nothing is selected, the root of the first model that has one is set on the
        // selection model, which calls back selectionChanged because this editor listens to it.
        if (elements == null || elements.length == 0) {
          elements = null;
          // the current selection could not be found
          // try to set the first component as selected
          for (int i = 0; i < models.length; i++) {
            CmtModelNode node = models[i].getRoot();
            if (node != null) {
              elements = new CmtModelNode[] { node };
              this.componentModel.getSelectionModel().setSelection(elements);
              break;
            }
          }
        } else {
          // An existing selection is not set anew, so it is applied to the canvases directly.
          setSelectionInternal(elements);
        }
        
        // Focus moves into the canvas only when the outer panel itself holds it.
        if (this.gui.hasFocus()) {
          Component focusable = this.canvas != null ? this.canvas.getDefaultFocusComponent() : null;
          if (focusable != null)
            focusable.requestFocus();
        }
        
        // in the end put down the errors that we have collected
        if (getErrorLog() != null) {
          Collection messages = this.componentModel.getMessages();
          if (messages != null && !messages.isEmpty())
            getErrorLog().log(messages);
        }
      } else {
        // No models at all: the null selection shows the default canvas and its message.
        setSelectionInternal(null);
      }

    } catch (Exception e) {
      e.printStackTrace();

      if (getErrorLog() != null)
        getErrorLog().log(UIEditorArb.getString(26));
    }
  }

  /**
   * Pending paints are flushed under the current manager before the tolerant one is installed
   * globally; the null check keeps a repeated activate from overwriting the saved manager.
   */
  public void activate() {
    if (this.repaintManager == null) {
      this.oldRepaintManager = RepaintManager.currentManager(getGUI());
      this.oldRepaintManager.paintDirtyRegions();
      this.repaintManager = new TolerantRepaintManager();
      RepaintManager.setCurrentManager(this.repaintManager);
    }
    
    // A delayed update is replayed before the canvas activates, so it activates on current
    // content.
    sync();
    if (this.canvas != null)
      this.canvas.activate();
    else
      super.activate();
  }

  /**
   * Flushes pending paints under the tolerant manager before restoring the saved one, mirroring
   * activate.
   */
  public void deactivate() {
    if (this.repaintManager != null) {
      this.repaintManager.paintDirtyRegions();
      this.repaintManager = null;
      RepaintManager.setCurrentManager(this.oldRepaintManager);
      this.oldRepaintManager = null;
    }
    if (this.canvas != null)
      this.canvas.deactivate();
    else
      super.deactivate();
  }

  /**
   * isDirty is cleared before open() or fail() runs. Example: a hidden editor receiving
   * FILE_PARSE_FAILED stores that id, and the next activate calls fail() instead of open().
   */
  public void sync() {
    if (this.isDirty) {
      this.isDirty = false;
      int dUpdate = this.delayedUpdate;
      if (dUpdate == CmtComponentSource.FILE_PARSE_FAILED)
        fail();
      else
        open();
      this.delayedUpdate = -1;
    }
  }

  /**
   * Model observer implementation.
   * 
   * @param observed
   *          Object which has changed
   * @param msg
   *          information describing the change.
   */
  public void update(Object observed, UpdateMessage msg) {
    if (msg == null)
      return;

    // STRUCTURE_CHANGING, OBJECT_CLOSED and child added, removed or renamed messages are ignored;
    // parse failures and every other message pass through syncEditor first.
    int id = msg.getMessageID();

    if (id == CmtComponentSource.STRUCTURE_CHANGING) {
      // We do not do anything here
      return;
    }
    if (id == CmtComponentSource.FILE_PARSE_FAILED) {
      if (syncEditor(msg))
        fail();
    } else if (id == UpdateMessage.OBJECT_CLOSED) {
      return;
    } else if (id == UpdateMessage.CHILD_ADDED ||
               id == UpdateMessage.CHILD_REMOVED ||
               id == UpdateMessage.CHILD_RENAMED) {
      return;
    } else {
      if (syncEditor(msg)) {
        // A change originating from this editor's own source only needs relayout and a
        // view-selection notice to the canvas; any other origin triggers a full open() and a title
        // refresh.
        if (msg.getOrigin() == getComponentSource()) {
          this.contentPane.validate();
          UIEditorCanvas active = this.getActiveCanvas();
          if (active instanceof ViewSelectionListener) {
            ViewSelectionListener vsl = (ViewSelectionListener)active;
            vsl.viewSelectionChanged(new ViewSelectionEvent(this));
          }
        } else {
          this.open();
          // the editor may have no owner any more
          if (owner() != null)
            this.owner().updateTitle(this);
        }
      }
    }
  }
  
  public UIEditorCanvas getActiveCanvas() {
    return this.canvas;
  }

  /**
   * Does nothing when a model is already held; a missing URL or component manager leaves the model
   * null, which open() reports.
   */
  private void initComponentModel() throws CmtParseException {
    if (this.componentModel == null) {
      Context context = this.getContext();
      Project prj = context.getProject();
      Node node = context != null ? context.getNode() : null;
      URL url = node != null ? node.getURL() : null;

      if (url != null) {
        CmtComponents mgr = CmtComponentManager.getCmtComponents(prj);
        // Attaches this editor as an observer and as a selection listener; open() and close() must
        // undo both before dropping the model. fail() and a fatal message in open() keep both, so
        // that the next update of a fixed source reopens the editor.
        componentModel = mgr != null ? (CmtComponentSource)mgr.getComponent(url) : null;
        if (componentModel != null) {
          componentModel.attach(this);
          componentModel.getSelectionModel().addCmtSelectionListener(this);
        }
      }
    }
  }

  public CmtComponentSource getComponentSource() {
    return this.componentModel;
  }

  /**
   * The selection is read back from the source's selection model that fired the event.
   */
  public void selectionChanged(CmtSelectionEvent e) {
    setSelectionInternal(((CmtSelectionModel)e.getSource()).getSelection());
  }

  /**
   * Three cases: null shows the default canvas with no model; empty keeps the current canvas and
   * its model; otherwise only the first node decides, its model class choosing a factory whose
   * view is used, or the default canvas when there is none.
   */
  private void setSelectionInternal(Element[] elements) {
    UIEditorCanvas target = null;
    CmtModel model = null;
    if (elements != null) {
      if (elements.length > 0) {
        CmtModelNode node = (CmtModelNode)elements[0];
        model = node.getCmtModel();
        ModelFactory factory =
          model != null ? UIManager.getFactory(model.getClass()) : null;

        target = factory != null ? factory.getView(this) : null;
        if (target == null)
          target = this.defaultCanvas;
      } else {
        target = this.canvas;
        model = this.canvas.getModel();
      }
    } else {
      target = this.defaultCanvas;
    }

    // Swapping canvases signals the old one with stateChanged(1), replaces its GUI and toolbar,
    // then signals the new one with stateChanged(0).
    if (target != this.canvas) {
      this.contentPane.removeAll();
      if (this.canvas != null)
        this.canvas.stateChanged(1);

      this.canvas = target != null ? target : this.defaultCanvas;

      this.contentPane.add(this.canvas.getGUI(), BorderLayout.CENTER);
      if (this.toolbar != null) {
        this.topMargin.remove(this.toolbar);
        this.toolbar = null;
      }
      this.toolbar = this.canvas.getToolbar();
      if (this.toolbar != null) {
        this.topMargin.add(this.toolbar, BorderLayout.CENTER);
      }
      this.topMargin.repaint();
      // be sure to signal "being added"
      if (this.canvas != null)
        this.canvas.stateChanged(0);
    }
    // The model is reassigned only when it differs, so keeping the same canvas and model leaves
    // the canvas untouched.
    if (this.canvas != null && this.canvas.getModel() != model) {
      this.canvas.setModel(model);
    }
    // Restores the default message only for the null-selection case, so an empty selection keeps
    // whatever message the canvas shows.
    if (this.canvas == this.defaultCanvas && elements == null)
      this.defaultCanvas.setMessage(UIEditorArb.getString(31));

    updateSelection();
    this.contentPane.repaint();
    this.gui.validate();
  }

  /**
   * Canvas cleanup errors are swallowed so that detaching from the source and palette still
   * happens.
   */
  public void close() {
    if (this.canvas != null) {
      try {
        this.canvas.setModel(null);
        this.canvas.close();
      } catch (Throwable t) {
        // not much we can do if that does not work
      }
    }
    super.close();
    // After a failed parse the model is dropped but this editor still observes its source, so that
    // a fixed source reopens it; the source is looked up again here to let go of it.
    if (this.componentModel == null) {
      try {
        initComponentModel();
      } catch (Exception e) {
      }
    }
    if (this.componentModel != null) {
      this.componentModel.detach(this);
      this.componentModel.getSelectionModel().removeCmtSelectionListener(this);
      this.componentModel = null;
    }

    PaletteManager pMgr = PaletteManager.getPaletteManager();
    if (pMgr != null) {
      PaletteWindow pWin = pMgr.getPaletteWindow();
      if (pWin != null) {
        pWin.removeADAPaletteListener(this);
      }
    }

  }

  /**
   * Gives the focus back to the main panel of the uieditor if a component
   * inside it owns the focus, then commits the component source.
   */
  public void commit(String caption) {
    // Only a focus owner inside gui is moved; focus elsewhere in the IDE is left alone.
    KeyboardFocusManager kfm =
      KeyboardFocusManager.getCurrentKeyboardFocusManager();
    if (kfm != null) {
      Component focusOwner = kfm.getFocusOwner();
      if (focusOwner != null &&
          SwingUtilities.isDescendingFrom(focusOwner, this.gui))
        this.gui.requestFocus();
    }
    getComponentSource().commit(caption);

    // The canvas GUI is revalidated after the commit.
    if (this.canvas != null && this.canvas.getGUI() != null) {
      this.canvas.getGUI().validate();
    }
  }

  /**
   * Sets the structure, inspector, palette and constraints layout properties to the string "true"
   * on top of the base layout.
   */
  public void initializeLayout(Layout layout) {
    super.initializeLayout(layout);
    layout.setProperty("Layout.ShowStructure",
                       Boolean.TRUE.toString());
    layout.setProperty("Layout.ShowInspector",
                       Boolean.TRUE.toString());
    layout.setProperty("Layout.ShowPalette", Boolean.TRUE.toString());
    layout.setProperty("Layout.ShowConstraints",
                       Boolean.TRUE.toString());
  }

  /**
   * Ignores palette events unless this editor is the current one, and beeps when nothing is
   * selected or the first selected element is not a CmtModelNode.
   */
  public void defaultCreate(PaletteEvent e) {
    if (EditorManager.getEditorManager().getCurrentEditor() != this) {
      return;
    }

    Element[] elems = getSelection();
    if (elems != null && elems.length > 0 &&
        (elems[0] instanceof CmtModelNode)) {
      CmtModelNode node = (CmtModelNode)elems[0];

      CmtModelNode aheadOf = null;

      // find the nearest node that may hold children
      CmtModelNode parent = node;
      // Walks up to the nearest node that may hold children. Example: a selected button whose
      // panel can hold children gives parent = panel and aheadOf = button; if the selected node
      // can hold children itself, aheadOf stays null.
      while (parent != null && !parent.mayHaveChildren()) {
        parent = (CmtModelNode)parent.getParent();
      }
      aheadOf = parent != node && parent != null ? node : null;
      node = parent != null ? parent : node;

      try {
        UIEditorController.getInstance()
                    .addNode(getContext(), UIUtils.getToolName(), node, aheadOf);
      } catch (Exception x) {
        // A failed add only beeps, while toolUsed runs in every case.
        Toolkit.getDefaultToolkit().beep();
      } finally {
        UIUtils.toolUsed();
      }

    } else
      Toolkit.getDefaultToolkit().beep();
  }

  /**
   * Routes IDE actions to the active canvas's controller first, then to the UIEditorController
   * singleton, skipping the second step when the canvas controller is that singleton so it is not
   * asked twice.
   */
  private final class ChainedController implements Controller {

    public boolean handleEvent(IdeAction action, Context context) {
      // Let the canvas handle the event first.
      UIEditorCanvas view = getActiveCanvas();
      Controller controller = view != null ? view.getController() : null;
      if (controller != null && controller.handleEvent(action, context))
        return true;

      // Let the toplevel controller handle this event
      if (controller != UIEditorController.getInstance()) {
        return UIEditorController.getInstance().handleEvent(action, context);
      }

      return false;
    }

    public boolean update(IdeAction action, Context context) {
      UIEditorCanvas view = getActiveCanvas();
      Controller controller = view != null ? view.getController() : null;
      if (controller != null && controller.update(action, context))
        return true;

      if (controller != UIEditorController.getInstance())
        return UIEditorController.getInstance().update(action, context);

      return false;
    }
  }

  /**
   * ThreadDeath is rethrown, while any other error during painting or validation clears the log
   * and writes message 46 instead of propagating out of the repaint cycle.
   */
  private final class TolerantRepaintManager extends RepaintManager {
    public void paintDirtyRegions() {
      try {
        super.paintDirtyRegions();
      } catch (ThreadDeath td) {
        throw td;
      } catch (Throwable t) {
        LogPage log = UIEditor.getErrorLog();
        if (log != null) {
          log.clearAll();
          log.log(UIEditorArb.getString(46));
        }
      }
    }

    public void validateInvalidComponents() {
      try {
        super.validateInvalidComponents();
      } catch (ThreadDeath td) {
        throw td;
      } catch (Throwable t) {
        LogPage log = UIEditor.getErrorLog();
        if (log != null) {
          log.clearAll();
          log.log(UIEditorArb.getString(46));
        }
      }
    }
  }

  public Component getFixedTopMargin() {
    return this.topMargin;
  }

  /**
   * Catches validation errors the same way; isLogging skips logging again when a failure occurs
   * while this panel is already logging one.
   */
  private static final class TolerantPanel extends JPanel {
    private boolean isLogging;

    protected void validateTree() {
      try {
        super.validateTree();
      } catch (ThreadDeath td) {
        throw td;
      } catch (Throwable t) {
        if (!this.isLogging) {
          this.isLogging = true;
          LogPage log = UIEditor.getErrorLog();
          if (log != null) {
            log.clearAll();
            log.log(UIEditorArb.getString(46));
          }
          this.isLogging = false;
        }
      }
    }
  }
}
