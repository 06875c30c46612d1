// Stand-in for the IDE's data transfer library: a plain replacement so the plug-in can run outside the IDE.
package oracle.javatools.datatransfer;

import java.util.ArrayList;
import java.util.List;

/**
 * The data transfer plug-in factories. {@link ExtendedTransferable#getExtendedTransferable}
 * runs a plug-in from each of them on every transferable it wraps.
 */
public final class DataTransferPluginRegistry {
  private static final DataTransferPluginRegistry registry = new DataTransferPluginRegistry();

  private final List<DataTransferPluginFactory> factories = new ArrayList<DataTransferPluginFactory>();

  private DataTransferPluginRegistry() {
  }

  public static DataTransferPluginRegistry getRegistry() {
    return registry;
  }

  public synchronized void registerFactory(DataTransferPluginFactory factory) {
    if (factory != null && !factories.contains(factory))
      factories.add(factory);
  }

  public synchronized void unregisterFactory(DataTransferPluginFactory factory) {
    factories.remove(factory);
  }

  /** Lets a plug-in from every registered factory augment {@code trans}. */
  public void applyPlugins(AugmentableTransferable trans) {
    List<DataTransferPluginFactory> l;
    synchronized (this) {
      l = new ArrayList<DataTransferPluginFactory>(factories);
    }
    for (DataTransferPluginFactory f : l) {
      DataTransferPlugin p = f.createPlugin(trans);
      if (p != null)
        p.augment(trans);
    }
  }
}
