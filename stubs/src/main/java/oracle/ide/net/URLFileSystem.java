// Stand-in for the IDE's URL file system: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.net;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.ArrayList;
import java.util.List;

/**
 * File questions about URLs, and the URL protocol handlers plug-ins add: one delegating factory
 * is installed in java.net.URL the first time, and asks each added factory in turn.
 */
public final class URLFileSystem {
  private static final List FACTORIES = new ArrayList();
  private static boolean installed;

  private URLFileSystem() {
  }

  public static void addURLStreamHandlerFactory(URLStreamHandlerFactory factory) {
    synchronized (FACTORIES) {
      FACTORIES.add(factory);
    }
    installHandlers();
  }

  static synchronized void installHandlers() {
    if (installed)
      return;
    installed = true;
    URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
      public URLStreamHandler createURLStreamHandler(String protocol) {
        Object[] factories;
        synchronized (FACTORIES) {
          factories = FACTORIES.toArray();
        }
        for (int i = 0; i < factories.length; i++) {
          URLStreamHandler handler = ((URLStreamHandlerFactory) factories[i]).createURLStreamHandler(protocol);
          if (handler != null)
            return handler;
        }
        return null;
      }
    });
  }

  /** True when the URL is not a writable file (an existing read-only file, or not a file URL). */
  public static boolean isReadOnly(URL url) {
    File file = toFile(url);
    if (file == null)
      return true;
    return file.exists() ? !file.canWrite() : false;
  }

  /** The file path of a file URL in the platform's form, or the URL text for other URLs. */
  public static String getPlatformPathName(URL url) {
    if (url == null)
      return null;
    File file = toFile(url);
    return file != null ? file.getPath() : url.toString();
  }

  private static File toFile(URL url) {
    if (url == null || !"file".equals(url.getProtocol()))
      return null;
    try {
      return new File(url.toURI());
    } catch (URISyntaxException | IllegalArgumentException e) {
      return new File(url.getPath());
    }
  }
}
