// Stand-in for the IDE's clipboard history: a plain replacement so the plug-in can run outside the IDE.
package oracle.javatools.clipboard;

import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.util.LinkedList;

/** Keeps the last few system clipboard contents before they are replaced. */
public final class ClipboardStack {
  private static final int MAX = 10;
  private static final LinkedList<Transferable> stack = new LinkedList<Transferable>();

  private ClipboardStack() {
  }

  /** Saves what the system clipboard holds now, before the caller replaces it. */
  public static void pushCurrentClipboard() {
    Transferable t;
    try {
      t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
    }
    catch (IllegalStateException | SecurityException e) {
      return; // clipboard busy or not reachable: nothing to keep
    }
    if (t == null)
      return;
    synchronized (stack) {
      stack.addFirst(t);
      while (stack.size() > MAX)
        stack.removeLast();
    }
  }
}
