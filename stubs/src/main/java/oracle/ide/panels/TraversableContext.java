// Stand-in for the IDE's settings pages: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.panels;

import oracle.ide.config.IdeSettings;

/** What a settings page works on: the settings objects, found by key. */
public class TraversableContext {
  private final IdeSettings settings;

  public TraversableContext(IdeSettings settings) {
    this.settings = settings;
  }

  /** The very settings object stored under {@code key} (the one the IDE reads), or null. */
  public Object find(String key) {
    return settings.getData(key);
  }
}
