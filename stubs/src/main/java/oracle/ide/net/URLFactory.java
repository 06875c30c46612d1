// Stand-in for the IDE's URL factory: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.net;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

/** Makes URLs; the handlers registered with URLFileSystem serve the plug-in's own protocols. */
public final class URLFactory {
  private URLFactory() {
  }

  /**
   * A URL from its parts; user, host, query and ref may be null, port -1 means none. Returns
   * null when no handler knows the protocol.
   */
  public static URL newURL(String protocol, String user, String host, int port, String path,
                           String query, String ref) {
    URLFileSystem.installHandlers();
    StringBuilder file = new StringBuilder(path != null ? path : "");
    if (query != null)
      file.append('?').append(query);
    if (ref != null)
      file.append('#').append(ref);
    String authority = host;
    if (user != null)
      authority = user + "@" + (host != null ? host : "");
    try {
      return new URL(protocol, authority != null ? authority : "", port, file.toString());
    } catch (MalformedURLException e) {
      return null;
    }
  }

  /** A file URL for a file (absolute). */
  public static URL newFileURL(File file) {
    try {
      return file.getAbsoluteFile().toURI().normalize().toURL();
    } catch (MalformedURLException e) {
      throw new IllegalArgumentException(e);
    }
  }

  /** A file: URL in one normal form (absolute, no "." or "..", "file:/..."); other URLs unchanged. */
  public static URL normalize(URL url) {
    if (url == null || !"file".equals(url.getProtocol()))
      return url;
    try {
      return newFileURL(new File(url.toURI()));
    } catch (URISyntaxException | IllegalArgumentException e) {
      return newFileURL(new File(url.getPath()));
    }
  }
}
