package oracle.jdeveloper.uieditor.datatransfer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.ide.Context;
import oracle.ide.view.View;
import oracle.javatools.datatransfer.ExtendedTransferable;
import oracle.jdeveloper.cmt.CmtModel;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.uieditor.UIEditor;
import oracle.jdeveloper.uieditor.UIManager;

/**
 * Works out what can be done with a transferable at some positions: asks every registered
 * OperationFactory for its operations, keeps those that apply, and orders them by suitability.
 * Used for paste and for drops on the canvas.
 */
public class OperationProcessor {
  private View view;
  private ExtendedTransferable transferable;
  private boolean editable = true;
  /**
   * -1 has every bit set, so the mask test in update passes for any action an operation supports.
   */
  private int actionMask = -1;

  private List supported = new ArrayList();
  private Map dataAndPositions = new HashMap();

  public OperationProcessor(UIEditor view) {
    this.view = view;
  }

  /** The view whose context the operation factories get. */
  public void setView(View view) {
    this.view = view;
  }

  public void setTransferable(ExtendedTransferable transferable) {
    this.transferable = transferable;
  }

  /** Whether the target may be changed; nothing is supported when it may not. */
  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  /** The drop actions wanted (DnDConstants); -1 for any. */
  public void setActionMask(int actionMask) {
    this.actionMask = actionMask;
  }

  /** Finds the operations that apply the transferable at the given UIPositions. */
  public void update(List positions) {
    // Reset first, so the early return below leaves nothing supported from an earlier call.
    supported = new ArrayList();
    dataAndPositions = new HashMap();

    if (!editable || transferable == null || positions == null || positions.isEmpty())
      return;

    // The model of the first position that has one. Operations get null when no position has a
    // model.
    CmtModel model = getModel(positions);
    Context context = getContext();

    for (Iterator f = UIManager.getOperationFactories(); f.hasNext(); ) {
      OperationFactory factory = (OperationFactory)f.next();
      List ops = factory.createRelevantOperations(context, transferable);
      if (ops == null)
        continue;
      for (Iterator o = ops.iterator(); o.hasNext(); ) {
        Operation op = (Operation)o.next();
        // An operation whose actions share no bit with the mask is skipped. For example, a mask of
        // ACTION_COPY (1) and an operation supporting only ACTION_MOVE (2) give 0.
        if (op == null || (op.getSupportedActions() & actionMask) == 0)
          continue;
        List list = op.getApplicableDataAndPositions(model, positions, transferable);
        if (list == null || list.isEmpty())
          continue;
        // Copied so that sorting does not reorder the list the operation returned.
        list = new ArrayList(list);
        // Best data first; a stable sort keeps the operation's own order on equal ranks.
        Collections.sort(list, new Comparator() {
          public int compare(Object a, Object b) {
            return Float.compare(((DataAndPositions)b).getData().getSuitabilityRank(),
                                 ((DataAndPositions)a).getData().getSuitabilityRank());
          }
        });
        supported.add(op);
        dataAndPositions.put(op, list);
      }
    }

    // Collections.sort is stable, so operations of equal rank keep the order in which factories
    // and their lists gave them.
    Collections.sort(supported, new Comparator() {
      public int compare(Object a, Object b) {
        return Float.compare(((Operation)b).getSuitabilityRank(),
                             ((Operation)a).getSuitabilityRank());
      }
    });
  }

  public boolean hasSupportedOperation() {
    return !supported.isEmpty();
  }

  /** The supported operations, best first. */
  public Iterator getSupportedOperations() {
    return new ArrayList(supported).iterator();
  }

  /** The DataAndPositions of a supported operation, best data first; empty for any other. */
  public List<DataAndPositions> getListOfDataAndPositions(Operation op) {
    // The stored list itself is returned, so a change to it changes what forceSimpleApply and the
    // drop menu use.
    List list = (List)dataAndPositions.get(op);
    return list != null ? list : Collections.EMPTY_LIST;
  }

  /** Where the best operation would apply its best data, or null. */
  public UIPosition getRepresentativeOperationPosition() {
    // Relies on update having sorted supported best first, and each list best data first.
    if (supported.isEmpty())
      return null;
    List list = getListOfDataAndPositions((Operation)supported.get(0));
    if (list.isEmpty())
      return null;
    List positions = ((DataAndPositions)list.get(0)).getPositions();
    return positions.isEmpty() ? null : (UIPosition)positions.get(0);
  }

  /**
   * Applies the best operation with its best data at its best position, without asking. Returns
   * whether anything was done.
   */
  public boolean forceSimpleApply() throws IOException {
    if (supported.isEmpty())
      return false;
    Operation op = (Operation)supported.get(0);
    List list = getListOfDataAndPositions(op);
    if (list.isEmpty())
      return false;
    DataAndPositions dp = (DataAndPositions)list.get(0);
    if (dp.getPositions().isEmpty())
      return false;
    UIPosition pos = (UIPosition)dp.getPositions().get(0);
    // The model is taken from the chosen position, not from the one update used. It is null when
    // that position has no node or model.
    return op.apply(getModel(pos), pos, dp.getData());
  }

  private Context getContext() {
    // A new Context each time, so setting the view here does not change the view's own context
    // object.
    Context context = new Context(view != null ? view.getContext() : null);
    if (view != null)
      context.setView(view);
    return context;
  }

  /**
   * The first position with a model wins. Null when none has one, or when the list is empty.
   */
  private static CmtModel getModel(List positions) {
    for (Iterator i = positions.iterator(); i.hasNext(); ) {
      CmtModel model = getModel((UIPosition)i.next());
      if (model != null)
        return model;
    }
    return null;
  }

  /**
   * Null for a null position, a position without a node, or a node without a model.
   */
  static CmtModel getModel(UIPosition pos) {
    CmtModelNode node = pos != null ? pos.getModelNode() : null;
    return node != null ? node.getCmtModel() : null;
  }

  public String toString() {
    return "OperationProcessor" + supported;
  }
}
