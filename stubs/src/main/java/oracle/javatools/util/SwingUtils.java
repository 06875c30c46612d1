// Stand-in for the IDE's Swing helpers: a plain replacement so the plug-in can run outside the IDE.
package oracle.javatools.util;

import java.awt.Graphics;

public final class SwingUtils {
  private SwingUtils() {
  }

  /** Draws {@code s} with its baseline at (x, y). */
  public static void drawString(Graphics g, String s, int x, int y) {
    if (s != null)
      g.drawString(s, x, y);
  }
}
