// Stand-in for the IDE's key map: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.keyboard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** The global key map (KeyStroke -> command id); listeners are told when it changes. */
public class KeyStrokeOptions {
  private final Map bindings = new LinkedHashMap();
  private final List listeners = new ArrayList();

  public synchronized Map getBindings() {
    return Collections.unmodifiableMap(new LinkedHashMap(bindings));
  }

  public void putBinding(KeyStroke keyStroke, int cmdId) {
    synchronized (this) {
      bindings.put(keyStroke, Integer.valueOf(cmdId));
    }
    fireChanged();
  }

  public synchronized void addChangeListener(ChangeListener listener) {
    listeners.add(listener);
  }

  public synchronized void removeChangeListener(ChangeListener listener) {
    listeners.remove(listener);
  }

  private void fireChanged() {
    Object[] ls;
    synchronized (this) {
      ls = listeners.toArray();
    }
    ChangeEvent event = new ChangeEvent(this);
    for (int i = 0; i < ls.length; i++)
      ((ChangeListener) ls[i]).stateChanged(event);
  }
}
