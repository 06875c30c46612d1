// Stand-in for the IDE's active-view listener: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.view;

import java.util.EventListener;

/** Told by the main window when another view becomes the last active one. */
public interface ActiveViewListener extends EventListener {
  void activeViewChanged(ActiveViewEvent event);
}
