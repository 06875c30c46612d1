// Stand-in for the IDE's change message: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A change told to observers: a message id (small positive ints below 100), the object where
 * the change started and, for child messages, the children concerned.
 */
public class UpdateMessage {
  public static final int OBJECT_CLOSED = 1;
  public static final int OBJECT_MODIFIED = 2;
  public static final int OBJECT_RENAMED = 3;
  public static final int CHILD_ADDED = 4;
  public static final int CHILD_REMOVED = 5;
  public static final int CHILD_RENAMED = 6;
  public static final int STRUCTURE_CHANGED = 7;

  private final int messageID;
  private final Object origin;
  private final List children;

  public UpdateMessage(int messageID, Object origin) {
    this(messageID, origin, Collections.EMPTY_LIST);
  }

  public UpdateMessage(int messageID, Object origin, List children) {
    this.messageID = messageID;
    this.origin = origin;
    this.children = children != null ? children : Collections.EMPTY_LIST;
  }

  public int getMessageID() {
    return messageID;
  }

  public Object getOrigin() {
    return origin;
  }

  /** The children added or removed, for CHILD_* messages; empty otherwise. */
  public List getChildren() {
    return children;
  }

  public static void fireChildAdded(Subject subject, Object child) {
    List list = new ArrayList();
    list.add(child);
    subject.notifyObservers(subject, new UpdateMessage(CHILD_ADDED, subject, list));
  }

  public static void fireChildrenRemoved(Subject subject, List children) {
    subject.notifyObservers(subject, new UpdateMessage(CHILD_REMOVED, subject, new ArrayList(children)));
  }

  public static void fireStructureChanged(Node node) {
    node.notifyObservers(node, new UpdateMessage(STRUCTURE_CHANGED, node));
  }

  public String toString() {
    return "UpdateMessage[" + messageID + "]";
  }
}
