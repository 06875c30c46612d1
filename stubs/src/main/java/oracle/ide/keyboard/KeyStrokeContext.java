// Stand-in for the IDE's key binding context: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.keyboard;

import java.util.Map;

/** A set of key bindings for one kind of view: KeyStroke -> command id (Integer). */
public interface KeyStrokeContext {
  String getName();

  Map getBindings();
}
