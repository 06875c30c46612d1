// Stand-in for the IDE's structure window: a plain replacement so the plug-in can run outside the IDE.
package oracle.ideimpl.explorer;

import oracle.ide.Context;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.view.View;

/** The Structure window: shows the registered explorer of the editor it follows. */
public final class StructureWindow extends ExplorerWindowImpl {
  public static final String STRUCTURE_WINDOW_ID = "StructureWindow";
  private static StructureWindow instance;

  private StructureWindow() {
    super(STRUCTURE_WINDOW_ID);
    setDefaultText("No structure");
  }

  public static synchronized StructureWindow getInstance() {
    if (instance == null)
      instance = new StructureWindow();
    return instance;
  }

  public String getTabName() {
    return "Structure";
  }

  protected boolean isViewSupported(View view) {
    return ExplorerManager.getExplorerManager().hasExplorer(view);
  }

  protected void viewSelectionChanged(Context context) {
    View view = getPinnedView();
    setExplorer(view != null ? ExplorerManager.getExplorerManager().getExplorer(view) : null);
    updateSelection(); // the inspector, following this window after a click in it, shows the new selection
  }
}
