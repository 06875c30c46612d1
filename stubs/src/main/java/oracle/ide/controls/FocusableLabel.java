// Stand-in for the IDE's controls: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.controls;

import javax.swing.JLabel;

/** A label that can take the keyboard focus. */
public class FocusableLabel extends JLabel {
  public FocusableLabel() {
    setFocusable(true);
  }
}
