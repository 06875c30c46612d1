// Stand-in for the IDE's settings access: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.config;

import oracle.ide.keyboard.KeyStrokeOptions;

/** The IDE settings: the settings objects of the ClientSettings, and the key map. */
public class IdeSettings {
  private final KeyStrokeOptions keyStrokeOptions = new KeyStrokeOptions();

  /** The very object stored under key in a ClientSetting, or null. */
  public Object getData(String key) {
    return ClientSetting.findData(key);
  }

  public KeyStrokeOptions getKeyStrokeOptions() {
    return keyStrokeOptions;
  }
}
