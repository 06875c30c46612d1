package oracle.jdeveloper.uieditor.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.util.Collections;
import java.util.List;

import oracle.javatools.datatransfer.ExtendedTransferable;
import oracle.jdeveloper.cmt.CmtModel;

/**
 * An operation that uses the transferable's data of one flavour only.
 */
public abstract class AbstractSingleFlavorOperation extends Operation {
  /**
   * Returns an empty list, never null, when there is nothing to use. The subclass is asked only
   * when the transferable holds data of the required flavour.
   */
  public List getApplicableDataAndPositions(CmtModel model, List positions,
                                            ExtendedTransferable transferable) {
    if (transferable == null || positions == null || positions.isEmpty())
      return Collections.EMPTY_LIST;
    List infos = transferable.getDataInfos(getRequiredDataFlavor());
    if (infos.isEmpty())
      return Collections.EMPTY_LIST;
    List result = getApplicableDataAndPositionsImpl(model, positions, infos);
    // A null result from the subclass becomes an empty list, so callers need no null check.
    return result != null ? result : Collections.EMPTY_LIST;
  }

  /**
   * The DataAndPositions for the data infos of the required flavour (best rank first) and the
   * candidate positions.
   */
  protected abstract List getApplicableDataAndPositionsImpl(CmtModel model, List positions,
                                                            List dataInfos);

  /** The only flavour the operation uses. */
  protected abstract DataFlavor getRequiredDataFlavor();
}
