// Stand-in for the IDE's component palette (first generation): a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.palette;

import java.util.EventListener;

public interface PaletteListener extends EventListener
{
  void paletteOpened(PaletteEvent event);

  void paletteClosed(PaletteEvent event);

  void selectionChanged(PaletteEvent event);

  void itemPressed(PaletteEvent event);

  void stickyModeActivated(PaletteEvent event);

  void stickyModeDeactivated(PaletteEvent event);
}
