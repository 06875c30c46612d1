// Stand-in for the IDE's resource bundle loader: a plain replacement so the plug-in can run outside the IDE.
package oracle.javatools.util;

import java.util.Locale;
import java.util.ResourceBundle;

public final class BundleLoader {
  private BundleLoader() {
  }

  /** The bundle {@code baseName} for the default locale, looked up through {@code loader}. */
  public static ResourceBundle getBundle(String baseName, ClassLoader loader) {
    return ResourceBundle.getBundle(baseName, Locale.getDefault(), loader);
  }
}
