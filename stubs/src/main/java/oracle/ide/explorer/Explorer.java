// Stand-in for the IDE's structure explorer: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.explorer;

import oracle.ide.view.View;

/** A view showing the structure of what another view edits; shown inside an explorer window. */
public abstract class Explorer extends View {
}
