// Stand-in for the IDE's utility functions: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.util;

import javax.lang.model.SourceVersion;

/** Small helpers. */
public final class IdeUtil {
  private IdeUtil() {
  }

  /** True for a Java identifier that is not a keyword or literal. */
  public static boolean isJavaIdentifier(String name) {
    return name != null && SourceVersion.isIdentifier(name) && !SourceVersion.isKeyword(name);
  }
}
