// Stand-in for the IDE's data transfer library: a plain replacement so the plug-in can run outside the IDE.
package oracle.javatools.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;

/**
 * One piece of data a transferable offers: its flavour, a suitability rank (higher is better),
 * optional metadata, and the data itself, either held or fetched on demand from a Transferable.
 */
public class TransferDataInfo {
  /** Metadata key: a short description of the data, e.g. the name of what is dragged. */
  public static final String METADATA_MEDIUM_DESCRIPTION = "medium-description";

  private final DataFlavor flavor;
  private final float rank;
  private final Map metadata;
  private final Transferable source;
  private Object data;
  private boolean fetched;

  /** Data held directly. */
  public TransferDataInfo(DataFlavor flavor, Object data, float rank, Map metadata) {
    this.flavor = flavor;
    this.data = data;
    this.fetched = true;
    this.rank = rank;
    this.metadata = metadata == null ? Collections.EMPTY_MAP : metadata;
    this.source = null;
  }

  /** Data fetched from {@code source} in this flavour on first use. */
  public TransferDataInfo(Transferable source, DataFlavor flavor, float rank, Map metadata) {
    this.flavor = flavor;
    this.rank = rank;
    this.metadata = metadata == null ? Collections.EMPTY_MAP : metadata;
    this.source = source;
  }

  public DataFlavor getFlavor() {
    return flavor;
  }

  public float getSuitabilityRank() {
    return rank;
  }

  public Object getMetadata(String key) {
    return metadata.get(key);
  }

  public Map getMetadata() {
    return metadata;
  }

  /** The data; fetched from the source transferable once, then kept. */
  public synchronized Object getData(FetchMode mode, boolean cache) throws IOException {
    if (fetched)
      return data;
    Object d;
    try {
      d = source.getTransferData(flavor);
    }
    catch (UnsupportedFlavorException e) {
      throw new IOException(e.getMessage(), e);
    }
    if (cache) {
      data = d;
      fetched = true;
    }
    return d;
  }

  public String toString() {
    return "TransferDataInfo[" + flavor.getMimeType() + ", rank " + rank + "]";
  }
}
