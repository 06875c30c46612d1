// Stand-in for the IDE's data transfer library: a plain replacement so the plug-in can run outside the IDE.
package oracle.javatools.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.util.Collection;
import java.util.List;

/**
 * A plug-in that converts the data of one source flavour: when the transferable offers that
 * flavour, {@link #augmentImpl} gets its infos and adds converted ones.
 */
public abstract class AbstractTransformingDataTransferPlugin implements DataTransferPlugin {
  public void augment(AugmentableTransferable trans) {
    DataFlavor source = getSourceFlavor();
    if (source == null)
      return;
    List<TransferDataInfo> infos = trans.getDataInfos(source);
    if (!infos.isEmpty())
      augmentImpl(trans, infos);
  }

  /** Adds converted data to {@code trans}; {@code sourceDataInfos} are TransferDataInfos. */
  protected abstract void augmentImpl(AugmentableTransferable trans, Collection sourceDataInfos);

  protected abstract DataFlavor getSourceFlavor();
}
