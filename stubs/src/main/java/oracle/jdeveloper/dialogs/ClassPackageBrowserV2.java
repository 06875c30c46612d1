// Stand-in for the IDE's class browser: a plain replacement so the plug-in can run outside the IDE.
package oracle.jdeveloper.dialogs;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JOptionPane;

import oracle.ide.Ide;
import oracle.jdeveloper.java.JavaManager;

/**
 * Offers a list of classes to choose from: the project's (from its source path) and the JDK's
 * public Swing classes; the stand-in has no tree of packages to browse.
 */
public class ClassPackageBrowserV2 {
  /**
   * Returns the chosen names (one entry), or null when cancelled or nothing was chosen. Classes a
   * filter refuses are not offered. {@code mode} and {@code multiSelect} are not used by the
   * stand-in.
   */
  public String[] browseClassOrPackage(JavaManager javaManager, int mode, boolean multiSelect,
                                       ClassPackageBrowserFilter2V2[] filters, String initial) {
    List names = javaManager.getSourceClassNames();
    names.sort(null);
    try (Stream<Path> files = Files.list(FileSystems.getFileSystem(URI.create("jrt:/"))
                                           .getPath("modules", "java.desktop", "javax", "swing"))) {
      files.map(f -> "javax.swing." + f.getFileName().toString().replace(".class", ""))
        .filter(n -> n.indexOf('$') < 0 && isPublicClass(n)).sorted().forEach(names::add);
    } catch (IOException e) {
      // no JDK classes to offer
    }
    if (filters != null)
      for (ClassPackageBrowserFilter2V2 f : filters)
        if (f != null)
          names.removeIf(n -> !f.accept((String) n));
    Object answer = JOptionPane.showInputDialog(Ide.getMainWindow(), "Class:", "Choose Class",
                                                JOptionPane.PLAIN_MESSAGE, null, names.toArray(),
                                                initial);
    return answer != null ? new String[] { answer.toString() } : null;
  }

  private static boolean isPublicClass(String name) {
    try {
      return Modifier.isPublic(Class.forName(name, false, null).getModifiers());
    } catch (ClassNotFoundException e) {
      return false;
    }
  }
}
