// Stand-in for the IDE's declared key binding context: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.keyboard;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.KeyStroke;

/** Key bindings of a view; subclasses add theirs with addBinding. */
public class XMLKeyStrokeContext implements KeyStrokeContext {
  private final Map bindings = new LinkedHashMap();

  public String getName() {
    return getClass().getName();
  }

  /** Binds a key stroke to a command id: the key then runs the IdeAction of that id. */
  public void addBinding(KeyStroke keyStroke, int cmdId) {
    bindings.put(keyStroke, Integer.valueOf(cmdId));
  }

  public Map getBindings() {
    return Collections.unmodifiableMap(bindings);
  }
}
