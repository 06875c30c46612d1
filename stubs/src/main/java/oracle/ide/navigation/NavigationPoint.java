// Stand-in for the IDE's navigation history: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.navigation;

/** A place the user can be taken to. */
public abstract class NavigationPoint {
  /** Shows the place. */
  public abstract void navigate();
}
