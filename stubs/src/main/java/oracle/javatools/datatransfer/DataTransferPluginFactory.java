// Stand-in for the IDE's data transfer library: a plain replacement so the plug-in can run outside the IDE.
package oracle.javatools.datatransfer;

/** Creates the plug-in that augments one transferable. */
public interface DataTransferPluginFactory {
  DataTransferPlugin createPlugin(AugmentableTransferable trans);
}
