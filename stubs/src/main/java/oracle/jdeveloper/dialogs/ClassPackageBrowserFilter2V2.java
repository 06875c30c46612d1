// Stand-in for the IDE's class browser: a plain replacement so the plug-in can run outside the IDE.
package oracle.jdeveloper.dialogs;

import oracle.ide.Context;

/** Limits which classes the class browser offers; the base accepts every class. */
public class ClassPackageBrowserFilter2V2 {
  private Context context;

  public void setContext(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }

  /** True when the browser may offer {@code qualifiedName}. */
  public boolean accept(String qualifiedName) {
    return true;
  }
}
