// Stand-in for the IDE's help system: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.help;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import oracle.ide.Ide;
import oracle.ide.view.View;

/**
 * Records the help topic of each component. F1 shows, in a plain help window, the topic of the
 * focused component or, failing that, of the active view; help content is not part of the stand-in.
 */
public final class HelpSystem {
  private static final HelpSystem helpSystem = new HelpSystem();

  private final Map<Component, String> topics = new WeakHashMap<Component, String>();

  private HelpSystem() {
  }

  public static HelpSystem getHelpSystem() {
    return helpSystem;
  }

  /** Binds F1 in every window of the application (the main window does this once). */
  public void bindHelpKey() {
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e -> {
      if (e.getKeyCode() != KeyEvent.VK_F1 || e.getModifiersEx() != 0)
        return false;
      if (e.getID() == KeyEvent.KEY_PRESSED)
        showHelp(e.getComponent());
      return true;
    });
  }

  /** Shows the topic of c (or of its nearest ancestor with one), else that of the active view. */
  public void showHelp(Component c) {
    String topic = getTopic(c);
    View view = Ide.getMainWindow().getLastActiveView();
    HelpInfo info = topic == null && view != null ? view.getHelpInfo() : null;
    if (info != null) {
      Object method = info.getContext() != null ? info.getContext().getProperty("methodName") : null;
      topic = info.getTopic() + (method != null ? "#" + method : "");
    }
    if (topic == null)
      return;
    JDialog dialog = new JOptionPane("Help topic: " + topic, JOptionPane.INFORMATION_MESSAGE)
      .createDialog(c, "Help");
    dialog.setModal(false);
    dialog.setVisible(true);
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
