/*
 * Handles drag-and-drop onto a UI editor canvas: it decides during a drag whether to accept, then
 * carries out the drop. Each drag or drop event runs _considerPossibilities. That method caches
 * the dragged transferable in UIManager, builds or reuses an OperationProcessor, collects
 * candidate positions under the cursor, and looks for a workable action: the proposed one first,
 * then move, copy and link. A drop runs inside a project batch change. It applies the best
 * operation directly, or shows a menu for a popup-trigger gesture or when the top candidates tie
 * in suitability rank. Per-drag state lives until _cleanupDrop, which on the menu path runs only
 * from the menu's completion callback.
 */
package oracle.jdevimpl.uieditor.uicanvas.dnd;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.javatools.datatransfer.ExtendedTransferable;
import oracle.javatools.datatransfer.TransferUtils;
import oracle.javatools.dnd.DndUtils;
import oracle.jdeveloper.cmt.CmtModel;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.uieditor.UIEditor;
import oracle.jdeveloper.uieditor.UIManager;
import oracle.jdeveloper.uieditor.datatransfer.DataAndPositions;
import oracle.jdeveloper.uieditor.datatransfer.Operation;
import oracle.jdeveloper.uieditor.datatransfer.OperationProcessor;
import oracle.jdeveloper.uieditor.datatransfer.UIPosition;
import oracle.jdeveloper.uieditor.dnd.DropMenuInvoker;
import oracle.jdevimpl.uieditor.uicanvas.ModelNode;
import oracle.jdevimpl.uieditor.uicanvas.UICanvas;

public class ModelDropHandler implements DropTargetListener {

  /**
   * The canvas is mandatory because every lookup of view, model and context goes through it;
   * actionsSupported is only stored and reported back by getActionsSupported.
   */
  public ModelDropHandler(final UICanvas gui, final int actionsSupported) {
    super();

    if (gui == null) {
      throw new IllegalArgumentException("No UICanvas specified");
    }

    _gui = gui;
    _actionsSupported = actionsSupported;
  }

  public final UICanvas getGui() {
    return _gui;
  }

  public final UIEditor getView() {
    return getGui().getUIEditor();
  }

  public final CmtModel getModel() {
    return getGui().getModel();
  }

  // --------------------------------------------------------------------
  // BEGIN: DropTargetListener interface impl
  // --------------------------------------------------------------------

  public void dragEnter(DropTargetDragEvent event) {
    _considerPossibilitiesAndAcceptOrReject(event);
  }

  public void dragOver(DropTargetDragEvent event) {
    // dragOver fires repeatedly while the cursor moves, so dropStartedHook runs many times per
    // drag, not once.
    dropStartedHook();
    _considerPossibilitiesAndAcceptOrReject(event);
  }

  public void dropActionChanged(DropTargetDragEvent event) {
    _considerPossibilitiesAndAcceptOrReject(event);
  }

  public void dragExit(DropTargetEvent event) {
    // Clearing state here means a re-entering drag reads its transferable and popup flag afresh.
    _cleanupDrop();
  }

  /**
   * Performs the drop as a batch change on the current project.
   **/
  public void drop(final DropTargetDropEvent dropEvent) {
    final Context ctx = getGui().getContext();
    final Project prj = ctx.getProject();
    final Runnable task = new Runnable() {
      public void run() {
        if (_isPopupDrop(dropEvent)) {
          _doPopupDrop(dropEvent);
        } else {
          _doRegularDrop(dropEvent);
        }
      }
    };
    // Running the task through applyBatchChanges groups every model edit made by the drop into one
    // batch on the context's project.
    prj.applyBatchChanges(task);
  }

  // --------------------------------------------------------------------
  // END: DropTargetListener interface impl
  // --------------------------------------------------------------------

  protected void findOtherClosePositions(Component dropComponent,
    Point location, UIPosition closestPosition, final List out) {
    // Unlike the closest-node search, this one looks for a container node and ignores
    // dropComponent and closestPosition; relative receives the location relative to that
    // container.
    final Point relative = new Point(0, 0);

    final CmtModelNode node =
        getGui().findContainerNode(null, location, relative, null);

    if (node != null) {
      final UIPosition pos = new UIPosition(relative, node);
      // Duplicates are skipped using UIPosition equality, so a container already found as the
      // closest position is not listed twice.
      if (out != null && !out.contains(pos)) {
        out.add(pos);
      }
    }
  }

  protected UIPosition getClosestDropPosition(Component dropComponent,
    Point location) {
    final Point relative = new Point(0, 0);

    ModelNode node = null;

    // With no model the search starts from a null node; otherwise it starts from the model root.
    if (getModel() != null) {
      node = (ModelNode) getModel().getRoot();
    }
    node = getGui().findNode(node, location, relative, null);

    return (node != null) ? new UIPosition(relative, node) : null;
  }

  public int getActionsSupported() {
    return _actionsSupported;
  }

  /**
   * Empty hooks for subclasses; dropStoppedHook runs at the end of every _cleanupDrop.
   */
  protected void dropStartedHook() {
  }

  protected void dropStoppedHook() {
  }

  private void _doPopupDrop(final DropTargetDropEvent dropEvent) {

    // On the popup path _considerPossibilities reports only COPY or NONE, so any positive value
    // means at least one operation is supported.
    int action = _considerPossibilities(dropEvent);
    if (action <= 0) {
      dropEvent.rejectDrop();
      _cleanupDrop();
    } else {
      _showPopupMenu(dropEvent);
    }
  }

  private void _showPopupMenu(final DropTargetDropEvent dropEvent) {

    // The drop is accepted as COPY whatever operation the user later picks from the menu.
    dropEvent.acceptDrop(DnDConstants.ACTION_COPY);

    // The drop is completed only from the menu callback. For a non-local transfer the contents are
    // copied now and stored as the shared transferable, and the processor is re-evaluated against
    // that copy.
    if (!dropEvent.isLocalTransfer()) {
      _LOGGER
          .fine("Prefetching before popup drop since it's ! local");
      final Transferable nowTrans = dropEvent.getTransferable();
      final Transferable prefetched =
        TransferUtils.prefetchTransferableContents(nowTrans);
      UIManager.setDropTransferable(prefetched);
      _processor.setTransferable(_currentTransferable());
      // The recomputed action serves only as a consistency check for logging.
      final int action = _considerPossibilities(dropEvent);
      if (action <= 0) {
        _LOGGER
            .log(Level.FINE, "Odd, action<=0 after prefetching for popup drop; action was > 0 before! prefetched={0}",
                 prefetched);
      }
    }

    // The callback, run by the menu invoker, completes the drop and clears state, so the processor
    // stays alive until the user chooses.
    new DropMenuInvoker(dropEvent, getModel(), _processor,
                                    new Runnable() {
      public void run() {
        dropEvent.dropComplete(true);
        _cleanupDrop();
      }
    }).invoke();
  }

  private void _doRegularDrop(final DropTargetDropEvent dropEvent) {

    // Tracks whether a menu took over, so the finally block does not clear state the menu still
    // needs.
    boolean menuShown = false;
    try {
      final int dropAction = dropEvent.getDropAction();
      final int action = _considerPossibilities(dropEvent);
      if (_LOGGER.isLoggable(Level.FINE)) {
        _LOGGER.log(Level.FINE, "non-popup drop: proposed action={0} action={1} options={2}",
                    new Object[]{ _getActionText(action),
                                  _getActionText(dropAction), _processor });
      }
      if (action <= 0) {
        dropEvent.rejectDrop();
      } else {
        boolean showMenu = false;

        // Since action is positive, the processor has a supported operation, so the first next()
        // has an element; equal ranks on the first two operations, e.g. 3 and 3, mean no clear
        // winner and the user is asked.
        final Iterator itor = _processor.getSupportedOperations();
        Operation firstOp = (Operation) itor.next();
        if (itor.hasNext()) {
          Operation nextOp = (Operation) itor.next();
          if (firstOp.getSuitabilityRank() == nextOp.getSuitabilityRank()) {
            showMenu = true;
          }
        }
        if (!showMenu) {
          // With one operation chosen, the same tie test is applied to its first two data/position
          // candidates.
          List dataAndPosList = _processor.getListOfDataAndPositions(firstOp);
          DataAndPositions firstDataAndPos =
            (DataAndPositions) dataAndPosList.get(0);

          if (dataAndPosList.size() > 1) {
            DataAndPositions secondDataAndPos =
              (DataAndPositions) dataAndPosList.get(1);
            showMenu =
                firstDataAndPos.getData().getSuitabilityRank() == secondDataAndPos.getData()
                                                                                  .getSuitabilityRank();
          }
          if (!showMenu) {
            // Accepted with the action actually found, which may be a fallback rather than the
            // user's proposed action; an IOException leaves dropOK false, so the drop is reported
            // as failed.
            dropEvent.acceptDrop(action);
            boolean dropOK = false;
            try {
              dropOK = _processor.forceSimpleApply();
            } catch (IOException e) {
              _LOGGER.log(Level.WARNING,
                                       "exception in drop", e);
            } finally {
              dropEvent.dropComplete(dropOK);
              _cleanupDrop();
            }
          }

        }


        // A menu shown here clears the drop state itself once the user has chosen.
        if (showMenu) {
          _showPopupMenu(dropEvent);
          menuShown = true;
        }

      }
    } finally {
      // Rejected or directly applied drops are cleaned up here; a shown menu cleans up through its
      // own callback.
      if (!menuShown)
        _cleanupDrop();
    }
  }

  /**
   * Only single constants are named; a combined mask such as COPY|MOVE (value 3) yields "?3?", and
   * the popup mask -1 yields "?-1?".
   */
  private String _getActionText(final int dropAction) {
    if (dropAction == DnDConstants.ACTION_COPY) {
      return "COPY";
    }
    if (dropAction == DnDConstants.ACTION_MOVE) {
      return "MOVE";
    }
    if (dropAction == DnDConstants.ACTION_LINK) {
      return "LINK";
    }
    if (dropAction == DnDConstants.ACTION_NONE) {
      return "NONE";
    }
    return "?" + dropAction + "?";
  }

  private void _considerPossibilitiesAndAcceptOrReject(final DropTargetDragEvent event) {

    // Acceptance uses the event's own drop action even when a fallback action made the drop
    // possible; dropPos is used only for logging.
    final int action =
      _considerPossibilities(event, event.getLocation(), event.getSourceActions(),
                             event.getDropAction());
    final UIPosition dropPos = _processor.getRepresentativeOperationPosition();

    if (action > 0) {
      if (_LOGGER.isLoggable(Level.FINER)) {
        _LOGGER.log(Level.FINER, "Accepting drag with action {0}; pos={1}",
        new Object[] { _getActionText(action), dropPos });
      }
      event.acceptDrag(event.getDropAction());
    } else {
      _LOGGER.finer("Rejecting drag!");
      event.rejectDrag();
    }
  }

  private int _considerPossibilities(final DropTargetDropEvent event) {

    return _considerPossibilities(event, event.getLocation(),
                                  event.getSourceActions(),
                                  event.getDropAction());
  }

  private int _considerPossibilities(final DropTargetEvent event,
                                     final Point location,
                                     final int sourceActions,
                                     final int proposedDropAction) {

    // The transferable is read once per drag and reused by later events until cleanup.
    _setCurrentTransferableIfNeeded(event);

    final ExtendedTransferable transferable = _currentTransferable();

    // The processor is null after each cleanup, so each new drag gets a fresh one.
    if (_processor == null) {
      _processor = new OperationProcessor(getView());
    }
    _processor.setTransferable(transferable);
    // Operations are filtered by whether the edited component source is writable.
    _processor.setEditable(!getView().getComponentSource().isReadOnly());

    final Component dropComponent =
      event.getDropTargetContext().getComponent();

    SwingUtilities.convertPoint(dropComponent, location.x, location.y,
                                _gui.getContentPane());

    final UIPosition initialPosition =
      getClosestDropPosition(dropComponent, location);
    // The closest position comes first, followed by other nearby positions without duplicates.
    final List closePositions = new LinkedList();
    if (initialPosition != null) {
      closePositions.add(initialPosition);
    }
    findOtherClosePositions(dropComponent, location, initialPosition,
                            closePositions);
    if (_isPopupDrop(event)) {
      // A mask of -1 has every bit set, so all actions are considered; success is reported as
      // COPY.
      _updateProcessor(-1, closePositions);

      if (_processor.hasSupportedOperation()) {
        return DnDConstants.ACTION_COPY;
      } else {
        return DnDConstants.ACTION_NONE;
      }
    } else {
      int action = _updateProcessor(proposedDropAction, closePositions);
      if (action > 0) {
        return action;
      }
      // The proposed action is removed from the fallbacks. For example, source actions COPY|MOVE
      // (3) with proposed MOVE (2) gives 3 & ~2 = 1, so only COPY is retried.
      int sourceMinusProposedAction = sourceActions & ~proposedDropAction;
      final int[] tries =
      { DnDConstants.ACTION_MOVE, DnDConstants.ACTION_COPY,
        DnDConstants.ACTION_LINK };
      for (int i = 0; i < tries.length; i++) {
        final int curTry = tries[i];
        // The tries are single positive bits, so a positive AND means the source offers that
        // action.
        if ((sourceMinusProposedAction & curTry) > 0) {
          action = _updateProcessor(curTry, closePositions);
          if (action > 0) {
            return action;
          }
        }
      }
    }
    return DnDConstants.ACTION_NONE;
  }

  /**
   * Returns the mask itself on success, so callers get back the action they tried.
   */
  private int _updateProcessor(int actionMask, final List positions) {
    if (_LOGGER.isLoggable(Level.FINER)) {
      _LOGGER.log(Level.FINER, "UpdateProcessor: positions={0} actionMask={1}",
                                                     new Object[]{ positions, String.valueOf(actionMask)});
    }
    _processor.setActionMask(actionMask);
    _processor.update(positions);
    if (_processor.hasSupportedOperation()) {
      return actionMask;
    } else {
      return DnDConstants.ACTION_NONE;
    }
  }

  private ExtendedTransferable _currentTransferable() {
    return UIManager.getDropTransferable();
  }

  /**
   * The transferable lives in UIManager rather than in this handler, so clearing it here also
   * resets it for any other reader of that shared state.
   */
  private void _cleanupDrop() {
    UIManager.setDropTransferable(null);
    _dropComponent = null;
    _dropPoint = null;
    _isPopupDrop = null;
    _processor = null;
    dropStoppedHook();
  }

  private void _setCurrentTransferableIfNeeded(final DropTargetEvent event) {

    // Only fetched when none is stored, so a prefetched transferable set for a popup drop is not
    // replaced.
    if (_currentTransferable() == null) {
      UIManager.setDropTransferable(DndUtils.getTransferable(event));
    }
  }

  private boolean _isPopupDrop(final DropTargetEvent dropEvent) {

    // Computed once per drag from the trigger gesture and cached until cleanup.
    if (_isPopupDrop == null) {

      final InputEvent triggerEvent =
        DndUtils.getTriggerEvent(_currentTransferable());
      // A drag started by anything other than a mouse event is never a popup drop.
      if (triggerEvent instanceof MouseEvent) {
        final JComponent dropComponent =
          (JComponent) dropEvent.getDropTargetContext().getComponent();

        Point dropPoint = null;
        if (dropEvent instanceof java.awt.dnd.DropTargetDragEvent) {
          dropPoint =
              ((java.awt.dnd.DropTargetDragEvent) dropEvent).getLocation();
        } else if (dropEvent instanceof java.awt.dnd.DropTargetDropEvent) {
          dropPoint =
              ((java.awt.dnd.DropTargetDropEvent) dropEvent).getLocation();
        }

        // The menu is only used to apply the look-and-feel's popup-trigger test to the rebuilt
        // event.
        final JPopupMenu dummyMenu = new JPopupMenu();

        MouseEvent convertedTrigger = (MouseEvent) triggerEvent;

        // Re-create the trigger as a release at the drop point so the
        // platform's popup-trigger rule can be applied to it.
        convertedTrigger =
            new MouseEvent(dropComponent,
                           MouseEvent.MOUSE_RELEASED,
                           System.currentTimeMillis(),
                           convertedTrigger.getModifiers(), dropPoint.x,
                           dropPoint.y, convertedTrigger.getClickCount(),
                           convertedTrigger.isPopupTrigger(),
                           convertedTrigger.getButton());

        _isPopupDrop =
            dummyMenu.isPopupTrigger(convertedTrigger) ? Boolean.TRUE : Boolean.FALSE;
      } else {
        _isPopupDrop = Boolean.FALSE;
      }
    }
    return _isPopupDrop.booleanValue();
  }


  // --------------------------------------------------------------------
  // Instance Fields.
  // --------------------------------------------------------------------

  private transient OperationProcessor _processor;

  private transient java.awt.Component _dropComponent;
  private transient java.awt.Point _dropPoint;
  /**
   * Fixed at construction and only returned by getActionsSupported.
   */
  private final int _actionsSupported;

  /**
   * Never null, as enforced by the constructor.
   */
  private final UICanvas _gui;
  /**
   * Null means not yet computed for the current drag; TRUE or FALSE once decided.
   */
  private transient Boolean _isPopupDrop;

  /**
   * Drag decisions log at FINER, drop details at FINE, and failed applies at WARNING.
   */
  private static final Logger _LOGGER =
    Logger.getLogger(ModelDropHandler.class.getName());
}
