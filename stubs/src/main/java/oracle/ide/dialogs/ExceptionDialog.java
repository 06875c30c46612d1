// Stand-in for the IDE's error dialog: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.dialogs;

import javax.swing.JOptionPane;

import oracle.ide.Context;
import oracle.ide.Ide;

public final class ExceptionDialog {
  private ExceptionDialog() {
  }

  /** Tells the user about {@code e} in a message box over the main window. */
  public static void showExceptionDialog(Context context, Exception e) {
    String msg = e.getLocalizedMessage();
    if (msg == null || msg.length() == 0)
      msg = e.getClass().getName();
    JOptionPane.showMessageDialog(Ide.getMainWindow(), msg, "Error", JOptionPane.ERROR_MESSAGE);
  }
}
