// Stand-in for the IDE's component palette (first generation): a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.palette;

/**
 * Holds the first-generation palette facade. resetPalette() disarms the component palette
 * (oracle.ide.palette2), which is the palette the stand-in shows.
 */
public class PaletteManager
{
  private static PaletteManager instance;

  private final PaletteWindow window = new PaletteWindow();
  private final Palette palette = new Palette();

  protected PaletteManager()
  {
  }

  public static synchronized PaletteManager getPaletteManager()
  {
    if (instance == null)
      instance = new PaletteManager();
    return instance;
  }

  public PaletteWindow getPaletteWindow()
  {
    return window;
  }

  public Palette getPalette()
  {
    return palette;
  }

  /** Back to the pointer: the armed component item is released. */
  public void resetPalette()
  {
    oracle.ide.palette2.PaletteManager.getPaletteManager().getPaletteWindow().unselectItem();
  }
}
