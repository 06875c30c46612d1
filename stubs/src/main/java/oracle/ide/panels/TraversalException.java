// Stand-in for the IDE's settings pages: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.panels;

/** Thrown by a page's onExit to refuse leaving it; the message tells the user why. */
public class TraversalException extends Exception {
  public TraversalException(String message) {
    super(message);
  }
}
