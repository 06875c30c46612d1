// Stand-in for the IDE's help system: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.help;

import oracle.ide.Context;

/** A help topic id, with the context it was asked for in. */
public class HelpInfo {
  private final String topic;
  private final int type;
  private Context context;

  public HelpInfo(String topic) {
    this(topic, 0);
  }

  /** {@code type} tells how the id is read (0: a topic id; 1: a Javadoc key such as a class name). */
  public HelpInfo(String topic, int type) {
    this.topic = topic;
    this.type = type;
  }

  public String getTopic() {
    return topic;
  }

  public int getType() {
    return type;
  }

  public Context getContext() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  public String toString() {
    return topic;
  }
}
