// Stand-in for the IDE's graphics helpers: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.util;

/** Image helpers. */
public final class GraphicsUtils {
  private GraphicsUtils() {
  }

  /** File name endings of the images the IDE can show. */
  public static String[] getImageExtensions() {
    return new String[] { ".gif", ".jpg", ".jpeg", ".png" };
  }
}
