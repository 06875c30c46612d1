// Stand-in for the IDE's context-menu listener: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.controller;

import java.util.EventListener;

/** Asked to add items to a context menu just before it is shown. */
public interface ContextMenuListener extends EventListener {
  void menuWillShow(ContextMenu menu);
}
