// Stand-in for the IDE's component palette (first generation): a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.palette;

/**
 * The palette's contents. The stand-in's items all live in the second-generation palette, so no
 * first-generation item is ever active.
 */
public class Palette
{
  Palette()
  {
  }

  /** The active first-generation item; null (the pointer) in the stand-in. */
  public PaletteItem getActiveItem()
  {
    return null;
  }
}
