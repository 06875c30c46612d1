// Stand-in for the IDE's data transfer library: a plain replacement so the plug-in can run outside the IDE.
package oracle.javatools.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Transferable described as a list of {@link TransferDataInfo}: one for every flavour of the
 * wrapped transferable (rank 1), plus any that data transfer plug-ins add. Lists are ordered by
 * falling rank, then by the order the infos were added.
 */
public class ExtendedTransferable implements Transferable {
  private final Transferable original;
  protected final List<TransferDataInfo> dataInfos = new ArrayList<TransferDataInfo>();

  /** An empty transferable, to be filled by a subclass. */
  protected ExtendedTransferable() {
    original = null;
  }

  /** Wraps {@code t}: one info per flavour it offers. */
  public ExtendedTransferable(Transferable t) {
    original = t;
    DataFlavor[] flavors = t.getTransferDataFlavors();
    if (flavors != null)
      for (DataFlavor f : flavors)
        dataInfos.add(new TransferDataInfo(t, f, 1.0f, null));
  }

  /**
   * {@code t} itself when it is already extended, else {@code t} wrapped and passed through the
   * registered data transfer plug-ins; null for null.
   */
  public static ExtendedTransferable getExtendedTransferable(Transferable t) {
    if (t == null)
      return null;
    if (t instanceof ExtendedTransferable)
      return (ExtendedTransferable) t;
    AugmentableTransferable at = new AugmentableTransferable(t);
    DataTransferPluginRegistry.getRegistry().applyPlugins(at);
    return at;
  }

  /** The transferable this one wraps, or null. */
  public Transferable getOriginalTransferable() {
    return original;
  }

  /** Every info, best rank first. */
  public synchronized List<TransferDataInfo> getDataInfos() {
    List<TransferDataInfo> l = new ArrayList<TransferDataInfo>(dataInfos);
    sortByRank(l);
    return l;
  }

  /** The infos of one flavour, best rank first (empty when none). */
  public synchronized List<TransferDataInfo> getDataInfos(DataFlavor flavor) {
    List<TransferDataInfo> l = new ArrayList<TransferDataInfo>();
    for (TransferDataInfo info : dataInfos)
      if (info.getFlavor().equals(flavor))
        l.add(info);
    sortByRank(l);
    return l;
  }

  private static void sortByRank(List<TransferDataInfo> l) {
    Collections.sort(l, (a, b) -> Float.compare(b.getSuitabilityRank(), a.getSuitabilityRank()));
  }

  public synchronized DataFlavor[] getTransferDataFlavors() {
    List<DataFlavor> l = new ArrayList<DataFlavor>();
    for (TransferDataInfo info : getDataInfos())
      if (!l.contains(info.getFlavor()))
        l.add(info.getFlavor());
    return l.toArray(new DataFlavor[l.size()]);
  }

  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return !getDataInfos(flavor).isEmpty();
  }

  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
    List<TransferDataInfo> l = getDataInfos(flavor);
    if (l.isEmpty())
      throw new UnsupportedFlavorException(flavor);
    return l.get(0).getData(FetchMode.STANDARD, true);
  }

  public String toString() {
    return getClass().getSimpleName() + dataInfos;
  }
}
