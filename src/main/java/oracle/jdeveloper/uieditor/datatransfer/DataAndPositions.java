package oracle.jdeveloper.uieditor.datatransfer;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.datatransfer.TransferDataInfo;

/**
 * One piece of transferred data and the positions an operation can put it at, best first.
 */
public class DataAndPositions {
  private final TransferDataInfo data;
  private final List positions;

  public DataAndPositions(TransferDataInfo data, ArrayList positions) {
    this.data = data;
    // A null list becomes an empty one, so getPositions never returns null. A given list is kept
    // as it is, not copied, so later changes to it show here.
    this.positions = positions != null ? positions : new ArrayList();
  }

  public TransferDataInfo getData() {
    return data;
  }

  /** The UIPositions, best first. */
  public List getPositions() {
    return positions;
  }

  public String toString() {
    return "DataAndPositions[" + data + " " + positions + "]";
  }
}
