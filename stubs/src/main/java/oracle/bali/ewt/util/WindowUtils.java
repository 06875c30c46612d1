// Stand-in for the IDE's window helpers: a plain replacement so the plug-in can run outside the IDE.
package oracle.bali.ewt.util;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.SwingUtilities;

public final class WindowUtils {
  private WindowUtils() {
  }

  /** The frame that contains the component (or is it), else null. */
  public static Frame parentFrame(Component c) {
    if (c instanceof Frame)
      return (Frame) c;
    return c == null ? null : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, c);
  }

  /** Sizes the window if it has no size yet and centres it over the component. */
  public static void centerWindow(Window w, Component over) {
    if (w.getWidth() == 0)
      w.pack();
    w.setLocationRelativeTo(over);
  }
}
