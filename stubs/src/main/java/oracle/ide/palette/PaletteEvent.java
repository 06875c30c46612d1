// Stand-in for the IDE's component palette (first generation): a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.palette;

import java.util.EventObject;

public class PaletteEvent extends EventObject
{
  public PaletteEvent(Object source)
  {
    super(source);
  }
}
