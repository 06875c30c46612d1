// Stand-in for the IDE's small model helpers: a plain replacement so the plug-in can run outside the IDE.
package oracle.javatools.util;

public final class ModelUtil {
  private ModelUtil() {
  }

  /** True when {@code s} is not null and not empty. */
  public static boolean hasLength(String s) {
    return s != null && s.length() > 0;
  }
}
