// Stand-in for the IDE's controls: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.controls;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;

/** A fixed toolbar; actions added to it become ToolButtons. */
public class Toolbar extends JToolBar {
  public Toolbar() {
    setFloatable(false);
    setRollover(true);
  }

  protected JButton createActionComponent(Action a) {
    return new ToolButton(a);
  }

  /** The actions of the buttons on this toolbar, nested ones included. */
  public Action[] getActions() {
    List<Action> actions = new ArrayList<Action>();
    collectActions(this, actions);
    return actions.toArray(new Action[actions.size()]);
  }

  private static void collectActions(Container c, List<Action> actions) {
    for (Component child : c.getComponents()) {
      if (child instanceof AbstractButton) {
        Action a = ((AbstractButton) child).getAction();
        if (a != null && !actions.contains(a))
          actions.add(a);
      }
      if (child instanceof Container)
        collectActions((Container) child, actions);
    }
  }
}
