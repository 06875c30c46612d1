// Stand-in for the IDE's command controller: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.controller;

import oracle.ide.Context;

/** Handles commands (IdeActions) for a view and says whether they are enabled. */
public interface Controller {
  /** Runs the action in the context; true when handled. */
  boolean handleEvent(IdeAction action, Context context);

  /** Sets the action's state for the context; true when this controller decided it. */
  boolean update(IdeAction action, Context context);
}
