// Stand-in for the IDE's navigation history: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.navigation;

/** Takes the user to navigation points (the stand-in keeps no back/forward history). */
public final class NavigationManager {
  private static final NavigationManager manager = new NavigationManager();

  private NavigationManager() {
  }

  public static NavigationManager getNavigationManager() {
    return manager;
  }

  /** Shows {@code point}; {@code addToHistory} is not used by the stand-in. */
  public void navigateTo(NavigationPoint point, boolean addToHistory) {
    point.navigate();
  }
}
