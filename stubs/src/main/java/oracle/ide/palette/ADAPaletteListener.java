// Stand-in for the IDE's component palette (first generation): a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.palette;

import java.util.EventListener;

/** Asked to create the selected palette item without a mouse gesture (keyboard create). */
public interface ADAPaletteListener extends EventListener
{
  void defaultCreate(PaletteEvent event);
}
