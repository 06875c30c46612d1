// Stand-in for the IDE's extension manager: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Knows the started addins. A loadset is a named group of addins started together by
 * initAddinLoadset; the launcher fills loadsets with registerLoadset, standing in for the
 * extension manifests.
 */
public final class AddinManager {
  private static final AddinManager INSTANCE = new AddinManager();

  private final List addins = new ArrayList();
  private final Map loadsets = new HashMap();
  private final Properties productProperties = new Properties();

  private AddinManager() {
  }

  public static AddinManager getAddinManager() {
    return INSTANCE;
  }

  /** Adds an already created addin to the known ones (it is not initialized here). */
  public synchronized void add(Addin addin) {
    if (!addins.contains(addin))
      addins.add(addin);
  }

  /** Puts an addin into a loadset, to be started by initAddinLoadset(name). */
  public synchronized void registerLoadset(String name, Addin addin) {
    List set = (List) loadsets.get(name);
    if (set == null) {
      set = new ArrayList();
      loadsets.put(name, set);
    }
    set.add(addin);
  }

  /** Starts the addins of a loadset, each once, in registration order. */
  public void initAddinLoadset(String name) {
    List toStart = new ArrayList();
    synchronized (this) {
      List set = (List) loadsets.remove(name);
      if (set == null)
        return;
      for (Iterator it = set.iterator(); it.hasNext();) {
        Addin addin = (Addin) it.next();
        if (!addins.contains(addin)) {
          addins.add(addin);
          toStart.add(addin);
        }
      }
    }
    for (Iterator it = toStart.iterator(); it.hasNext();)
      ((Addin) it.next()).initialize();
  }

  /** The started addin of exactly this class, or null. */
  public synchronized Addin getAddin(Class cls) {
    for (Iterator it = addins.iterator(); it.hasNext();) {
      Addin addin = (Addin) it.next();
      if (addin.getClass() == cls)
        return addin;
    }
    return null;
  }

  /** The command class name registered for a command id; the stand-in has none. */
  public String getCommand(int cmdId, String defaultCommand) {
    return defaultCommand;
  }

  public Properties getProductProperties() {
    return productProperties;
  }
}
