// Stand-in for the IDE's data transfer library: a plain replacement so the plug-in can run outside the IDE.
package oracle.javatools.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.util.Map;

public final class TransferUtils {
  private TransferUtils() {
  }

  /** An info that holds {@code data} directly. */
  public static TransferDataInfo createDataInfo(DataFlavor flavor, Object data, float rank, Map metadata) {
    return new TransferDataInfo(flavor, data, rank, metadata);
  }

  /**
   * A copy of {@code t} whose data has all been fetched now, so it stays readable after the
   * drop or clipboard event ends. Data that cannot be fetched is left out.
   */
  public static Transferable prefetchTransferableContents(Transferable t) {
    ExtendedTransferable ext = ExtendedTransferable.getExtendedTransferable(t);
    if (ext == null)
      return null;
    AugmentableTransferable copy = new AugmentableTransferable();
    for (TransferDataInfo info : ext.getDataInfos()) {
      try {
        Object data = info.getData(FetchMode.STANDARD, true);
        copy.augment(new TransferDataInfo(info.getFlavor(), data, info.getSuitabilityRank(), info.getMetadata()));
      }
      catch (IOException | RuntimeException e) {
        // not readable: dropped from the copy
      }
    }
    return copy;
  }
}
