// Stand-in for the IDE's platform checks: a plain replacement so the plug-in can run outside the IDE.
package oracle.javatools.util;

public final class PlatformUtils {
  private PlatformUtils() {
  }

  public static boolean isMac() {
    return System.getProperty("os.name", "").startsWith("Mac");
  }
}
