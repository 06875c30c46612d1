// Stand-in for the IDE's controls: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.controls;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** An action with an on/off state, kept under Action.SELECTED_KEY. */
public abstract class ToggleAction extends AbstractAction {
  public ToggleAction(String name, Icon icon) {
    super(name, icon);
    putValue(SELECTED_KEY, Boolean.FALSE);
  }

  public boolean isSelected() {
    return Boolean.TRUE.equals(getValue(SELECTED_KEY));
  }

  public void setSelected(boolean selected) {
    putValue(SELECTED_KEY, Boolean.valueOf(selected));
  }
}
