package oracle.jdeveloper.uieditor.datatransfer;

import java.io.IOException;
import java.util.List;

import oracle.javatools.datatransfer.ExtendedTransferable;
import oracle.javatools.datatransfer.TransferDataInfo;
import oracle.jdeveloper.cmt.CmtModel;

/**
 * Something that can be done with transferred data at a position of a model, for example adding
 * a new component or pasting copied ones.
 */
public abstract class Operation {
  /** How well the operation suits its data; the best operation has the highest rank. */
  public abstract float getSuitabilityRank();

  /** The drop actions (DnDConstants) the operation performs. */
  public abstract int getSupportedActions();

  /** The text that offers the operation for the data, e.g. in a drop menu. */
  public abstract String getDisplayName(CmtModel model, TransferDataInfo info);

  /**
   * The DataAndPositions the operation can apply: for each usable piece of the transferable's
   * data, the usable positions among the given UIPositions. Empty when it cannot apply.
   */
  public abstract List getApplicableDataAndPositions(CmtModel model, List positions,
                                                     ExtendedTransferable transferable);

  /** Applies the data at the position; returns whether anything was done. */
  public abstract boolean apply(CmtModel model, UIPosition position, TransferDataInfo data)
    throws IOException;

  /**
   * Names the class and its rank. OperationProcessor.toString lists its supported operations this
   * way, so the rank must be readable at any time.
   */
  public String toString() {
    return getClass().getName() + "[rank " + getSuitabilityRank() + "]";
  }
}
