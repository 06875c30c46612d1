// Stand-in for the IDE's active-view event: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.view;

import java.util.EventObject;

/** The last active view changed from getOldView() to getNewView() (either may be null). */
public class ActiveViewEvent extends EventObject {
  private final View oldView;
  private final View newView;

  public ActiveViewEvent(Object source, View oldView, View newView) {
    super(source);
    this.oldView = oldView;
    this.newView = newView;
  }

  public View getOldView() {
    return oldView;
  }

  public View getNewView() {
    return newView;
  }
}
