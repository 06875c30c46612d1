// Stand-in for the IDE's URL search path: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.net;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** An ordered list of directory or jar URLs. */
public class URLPath {
  private final List entries = new ArrayList();

  public URLPath() {
  }

  /** A path from a platform path string ("a.jar:dir"). */
  public static URLPath newURLPathFromString(String path) {
    URLPath result = new URLPath();
    if (path != null) {
      for (String part : path.split(File.pathSeparator)) {
        if (part.length() > 0)
          result.add(URLFactory.newFileURL(new File(part)));
      }
    }
    return result;
  }

  public void add(URL url) {
    entries.add(url);
  }

  public URL[] asArray() {
    return (URL[]) entries.toArray(new URL[entries.size()]);
  }

  /** The first existing entry/relativePath file on the path, or null. */
  public URL toBoundURL(String relativePath) {
    for (int i = 0; i < entries.size(); i++) {
      URL base = (URL) entries.get(i);
      if (!"file".equals(base.getProtocol()))
        continue;
      File f = new File(URLFileSystem.getPlatformPathName(base), relativePath);
      if (f.exists())
        return URLFactory.newFileURL(f);
    }
    return null;
  }

  public String toString() {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < entries.size(); i++) {
      if (i > 0)
        sb.append(File.pathSeparator);
      sb.append(URLFileSystem.getPlatformPathName((URL) entries.get(i)));
    }
    return sb.toString();
  }
}
