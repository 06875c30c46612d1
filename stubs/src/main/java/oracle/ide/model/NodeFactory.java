// Stand-in for the IDE's node registry: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.model;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import oracle.ide.net.URLFactory;
import oracle.jdeveloper.model.JavaSourceNode;

/**
 * One node per URL. file: URLs are compared in a normal form, so "file:/a/B.java" and
 * "file:///a/./B.java" find the same node. An unknown ".java" URL gets a new JavaSourceNode.
 */
public final class NodeFactory {
  private static final Map NODES = new HashMap();

  private NodeFactory() {
  }

  public static Node find(URL url) {
    if (url == null)
      return null;
    String key = key(url);
    synchronized (NODES) {
      Node node = (Node) NODES.get(key);
      if (node == null && url.getPath().endsWith(".java")) {
        node = new JavaSourceNode(URLFactory.normalize(url));
        NODES.put(key, node);
      }
      return node;
    }
  }

  /** Makes a node the one found for its URL. */
  public static void register(Node node) {
    synchronized (NODES) {
      NODES.put(key(node.getURL()), node);
    }
  }

  private static String key(URL url) {
    return URLFactory.normalize(url).toString();
  }
}
