// Stand-in for the IDE's Java name helpers: a plain replacement so the plug-in can run outside the IDE.
package oracle.jdeveloper.java.legacy;

/** Splitting qualified class names. */
public final class JotNames {
  private JotNames() {
  }

  /** "javax.swing.JButton" gives "JButton"; a nested "a.B$C" or "a.B.C" gives "C". */
  public static String getShortClassName(String className) {
    if (className == null)
      return null;
    int cut = Math.max(className.lastIndexOf('.'), className.lastIndexOf('$'));
    return className.substring(cut + 1);
  }

  /** "javax.swing.JButton" gives "javax.swing"; a name without package gives "". */
  public static String getPackageFromFullClassName(String className) {
    if (className == null)
      return null;
    int dot = className.lastIndexOf('.');
    return dot > 0 ? className.substring(0, dot) : "";
  }
}
