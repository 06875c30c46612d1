// Stand-in for the IDE's user settings: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.ide.panels.Navigable;

/**
 * A named group of settings objects, kept in memory for the session (no persistence). The
 * settings pages plug-ins register with registerUI are listed by getRegisteredUI, for the
 * Preferences dialog.
 */
public final class ClientSetting {
  private static final Map SETTINGS = new HashMap();
  private static final List NAVIGABLES = new ArrayList();

  private final String name;
  private final Map data = new HashMap();

  private ClientSetting(String name) {
    this.name = name;
  }

  public static ClientSetting findOrCreate(String name) {
    synchronized (SETTINGS) {
      ClientSetting setting = (ClientSetting) SETTINGS.get(name);
      if (setting == null) {
        setting = new ClientSetting(name);
        SETTINGS.put(name, setting);
      }
      return setting;
    }
  }

  public String getName() {
    return name;
  }

  public synchronized boolean hasData(String key) {
    return data.containsKey(key);
  }

  public synchronized Object getData(String key) {
    return data.get(key);
  }

  public synchronized void putData(String key, Object value) {
    data.put(key, value);
  }

  /** The settings object stored under key in any group, or null. */
  static Object findData(String key) {
    synchronized (SETTINGS) {
      for (Iterator it = SETTINGS.values().iterator(); it.hasNext();) {
        ClientSetting setting = (ClientSetting) it.next();
        if (setting.hasData(key))
          return setting.getData(key);
      }
    }
    return null;
  }

  /** Adds a settings page to the Preferences dialog. */
  public static void registerUI(Navigable navigable) {
    synchronized (NAVIGABLES) {
      NAVIGABLES.add(navigable);
    }
  }

  /** The registered settings pages, in registration order. */
  public static List getRegisteredUI() {
    synchronized (NAVIGABLES) {
      return Collections.unmodifiableList(new ArrayList(NAVIGABLES));
    }
  }
}
