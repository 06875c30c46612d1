// Stand-in for the IDE's view-selection listener: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.view;

import java.util.EventListener;

/** Told when the selection of a view changes. */
public interface ViewSelectionListener extends EventListener {
  void viewSelectionChanged(ViewSelectionEvent event);
}
