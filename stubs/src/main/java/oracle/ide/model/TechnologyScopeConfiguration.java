// Stand-in for the IDE's project technology scopes: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.model;

/** The technology scopes of a project; the stand-in keeps none and never changes. */
public class TechnologyScopeConfiguration {
  private TechnologyScopeConfiguration() {
  }

  public static TechnologyScopeConfiguration getInstance(Project project) {
    return new TechnologyScopeConfiguration();
  }

  /** Returns true when the scopes changed; they never do here. */
  public boolean updateTechnologyScope(String[] scopes) {
    return false;
  }
}
