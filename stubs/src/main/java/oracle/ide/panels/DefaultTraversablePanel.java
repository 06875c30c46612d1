// Stand-in for the IDE's settings pages: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.panels;

import javax.swing.JPanel;

/** A settings page: loaded from the settings in onEntry, written back in onExit. */
public class DefaultTraversablePanel extends JPanel {
  public void onEntry(TraversableContext tctx) {
  }

  public void onExit(TraversableContext tctx) throws TraversalException {
  }
}
