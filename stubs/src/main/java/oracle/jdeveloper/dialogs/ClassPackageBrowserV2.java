// Stand-in for the IDE's class browser: a plain replacement so the plug-in can run outside the IDE.
package oracle.jdeveloper.dialogs;

import javax.swing.JOptionPane;

import oracle.ide.Ide;
import oracle.jdeveloper.java.JavaManager;

/** Asks for a class name; the stand-in has no tree of packages to browse, so the name is typed in. */
public class ClassPackageBrowserV2 {
  /**
   * Returns the chosen names (one entry), or null when cancelled, empty, or refused by a filter.
   * {@code mode} and {@code multiSelect} are not used by the stand-in.
   */
  public String[] browseClassOrPackage(JavaManager javaManager, int mode, boolean multiSelect,
                                       ClassPackageBrowserFilter2V2[] filters, String initial) {
    Object answer = JOptionPane.showInputDialog(Ide.getMainWindow(), "Class name:", "Choose Class",
                                                JOptionPane.PLAIN_MESSAGE, null, null, initial);
    if (answer == null)
      return null;
    String name = answer.toString().trim();
    if (name.length() == 0)
      return null;
    if (filters != null)
      for (ClassPackageBrowserFilter2V2 f : filters)
        if (f != null && !f.accept(name))
          return null;
    return new String[] { name };
  }
}
