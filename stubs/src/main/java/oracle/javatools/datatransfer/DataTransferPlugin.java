// Stand-in for the IDE's data transfer library: a plain replacement so the plug-in can run outside the IDE.
package oracle.javatools.datatransfer;

/** Adds data to a transferable, typically by converting data it already offers. */
public interface DataTransferPlugin {
  void augment(AugmentableTransferable trans);
}
