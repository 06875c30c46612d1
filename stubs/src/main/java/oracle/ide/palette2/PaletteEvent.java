// Stand-in for the IDE's component palette (second generation): a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.palette2;

import java.util.EventObject;

/**
 * A palette event. For item events the source is the PaletteItem and the action is one of the
 * literal strings "PALETTE2_ITEM_SELECTED", "PALETTE2_ITEM_DEFAULTCREATE" or
 * "PALETTE2_ITEM_UNSELECTED" (listeners compare them by identity).
 */
public class PaletteEvent extends EventObject
{
  private final String action;

  public PaletteEvent(Object source, String action)
  {
    super(source);
    this.action = action;
  }

  public String getAction()
  {
    return action;
  }
}
