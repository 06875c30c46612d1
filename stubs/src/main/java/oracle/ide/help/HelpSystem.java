// Stand-in for the IDE's help system: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.help;

import java.awt.Component;
import java.util.Map;
import java.util.WeakHashMap;

/** Records the help topic of each component; the stand-in has no help viewer. */
public final class HelpSystem {
  private static final HelpSystem helpSystem = new HelpSystem();

  private final Map<Component, String> topics = new WeakHashMap<Component, String>();

  private HelpSystem() {
  }

  public static HelpSystem getHelpSystem() {
    return helpSystem;
  }

  public synchronized void registerTopic(Component c, String topicId) {
    if (c != null)
      topics.put(c, topicId);
  }

  /** The topic of {@code c} or of its nearest ancestor that has one; null if none. */
  public synchronized String getTopic(Component c) {
    for (; c != null; c = c.getParent()) {
      String t = topics.get(c);
      if (t != null)
        return t;
    }
    return null;
  }
}
