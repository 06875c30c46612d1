// Stand-in for the IDE's data transfer library: a plain replacement so the plug-in can run outside the IDE.
package oracle.javatools.datatransfer;

import java.awt.datatransfer.Transferable;

/** An ExtendedTransferable that data transfer plug-ins may add infos to. */
public class AugmentableTransferable extends ExtendedTransferable {
  /** An empty transferable. */
  public AugmentableTransferable() {
  }

  public AugmentableTransferable(Transferable t) {
    super(t);
  }

  /** Adds one more piece of data, e.g. the same data converted to another flavour. */
  public synchronized void augment(TransferDataInfo info) {
    if (info != null)
      dataInfos.add(info);
  }
}
