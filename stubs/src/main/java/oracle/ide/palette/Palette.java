// Stand-in for the IDE's component palette (first generation): a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.palette;

/**
 * The palette's contents. The stand-in's items all live in the second-generation palette; each is
 * also its own first-generation view.
 */
public class Palette
{
  Palette()
  {
  }

  /** The active item of the component palette; null (the pointer) when none is. */
  public PaletteItem getActiveItem()
  {
    return (PaletteItem)oracle.ide.palette2.PaletteManager.getPaletteManager().getPaletteWindow()
      .getActiveItem();
  }
}
