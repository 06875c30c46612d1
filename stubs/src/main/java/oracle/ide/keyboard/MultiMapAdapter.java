// Stand-in for the IDE's key map adapter: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.keyboard;

import java.util.Iterator;
import java.util.Map;

import javax.swing.KeyStroke;

/**
 * Fills a view's input map from the global key map and the view's key binding context (which
 * wins). The values are command ids (Integer), the keys of Ide.getIdeActionMap().
 */
public final class MultiMapAdapter {
  private MultiMapAdapter() {
  }

  public static MultiInputMap getLocalMap(KeyStrokeOptions options, KeyStrokeContext context) {
    MultiInputMap map = new MultiInputMap();
    fillLocalMap(map, options, context);
    return map;
  }

  public static void fillLocalMap(MultiInputMap map, KeyStrokeOptions options, KeyStrokeContext context) {
    map.clear();
    if (options != null)
      put(map, options.getBindings());
    if (context != null)
      put(map, context.getBindings());
  }

  private static void put(MultiInputMap map, Map bindings) {
    for (Iterator it = bindings.entrySet().iterator(); it.hasNext();) {
      Map.Entry e = (Map.Entry) it.next();
      map.put((KeyStroke) e.getKey(), e.getValue());
    }
  }
}
