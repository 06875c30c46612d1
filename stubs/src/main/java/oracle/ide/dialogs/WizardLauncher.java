// Stand-in for the IDE's dialog launcher: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.dialogs;

import oracle.bali.ewt.dialog.JEWTDialog;

public final class WizardLauncher {
  private WizardLauncher() {
  }

  /** Runs the dialog modally; true when it closed with OK. */
  public static boolean runDialog(JEWTDialog dialog) {
    return dialog.runDialog();
  }
}
