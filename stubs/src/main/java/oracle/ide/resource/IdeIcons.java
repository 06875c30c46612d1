// Stand-in for the IDE's own icons: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.resource;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/** The IDE's icons by number; the stand-in has no images, so each is a blank 16x16 icon. */
public final class IdeIcons {
  private static final Icon BLANK = new Icon() {
    public void paintIcon(Component c, Graphics g, int x, int y) {
    }

    public int getIconWidth() {
      return 16;
    }

    public int getIconHeight() {
      return 16;
    }
  };

  private IdeIcons() {
  }

  public static Icon getIcon(int key) {
    return BLANK;
  }
}
