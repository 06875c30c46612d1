// Stand-in for the IDE's component palette (first generation): a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.palette;

import java.util.ArrayList;
import java.util.List;

/**
 * The first-generation palette window: a facade that keeps its listeners. The stand-in's component
 * items live in the second-generation palette window (oracle.ide.palette2), which is what fires the
 * selection and default-create events; this window never arms an item of its own, and its selected
 * item is the one armed there.
 */
public class PaletteWindow
{
  private final List paletteListeners = new ArrayList();
  private final List adaListeners = new ArrayList();

  PaletteWindow()
  {
  }

  /** The selected first-generation item; null means the pointer. */
  public PaletteItem getSelectedItem()
  {
    return PaletteManager.getPaletteManager().getPalette().getActiveItem();
  }

  public synchronized void addPaletteListener(PaletteListener listener)
  {
    if (listener != null && !paletteListeners.contains(listener))
      paletteListeners.add(listener);
  }

  public synchronized void removePaletteListener(PaletteListener listener)
  {
    paletteListeners.remove(listener);
  }

  public synchronized void addADAPaletteListener(ADAPaletteListener listener)
  {
    if (listener != null && !adaListeners.contains(listener))
      adaListeners.add(listener);
  }

  public synchronized void removeADAPaletteListener(ADAPaletteListener listener)
  {
    adaListeners.remove(listener);
  }
}
