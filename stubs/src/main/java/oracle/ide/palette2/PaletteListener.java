// Stand-in for the IDE's component palette (second generation): a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.palette2;

import java.util.EventListener;

public interface PaletteListener extends EventListener
{
  void paletteOpened(PaletteEvent event);

  void paletteClosed(PaletteEvent event);

  void selectionChanged(PaletteEvent event);

  /** An item was armed ("PALETTE2_ITEM_SELECTED") or asked to create itself ("PALETTE2_ITEM_DEFAULTCREATE"). */
  void itemSelected(PaletteEvent event);

  void itemUnselected(PaletteEvent event);

  void stickyModeActivated(PaletteEvent event);

  void stickyModeDeactivated(PaletteEvent event);
}
