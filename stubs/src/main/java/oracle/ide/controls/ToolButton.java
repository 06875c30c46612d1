// Stand-in for the IDE's controls: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.controls;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;

/** A toolbar button: shows the action's icon (its name only when there is no icon) and does not take the focus. */
public class ToolButton extends JButton {
  public ToolButton(Action action) {
    super(action);
    setFocusable(false);
    setMargin(new Insets(2, 2, 2, 2));
    if (getIcon() != null)
      setHideActionText(true);
    if (action != null && getToolTipText() == null)
      setToolTipText((String) action.getValue(Action.NAME));
  }
}
