// Stand-in for the IDE's component palette (second generation): a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.palette2;

/**
 * Holds the one palette window.
 */
public class PaletteManager
{
  private static PaletteManager instance;

  private PaletteWindow window;

  protected PaletteManager()
  {
  }

  public static synchronized PaletteManager getPaletteManager()
  {
    if (instance == null)
      instance = new PaletteManager();
    return instance;
  }

  public synchronized PaletteWindow getPaletteWindow()
  {
    if (window == null)
      window = new PaletteWindow();
    return window;
  }
}
