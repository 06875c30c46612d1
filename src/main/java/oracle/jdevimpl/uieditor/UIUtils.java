package oracle.jdevimpl.uieditor;

import oracle.ide.palette.PaletteItem;
import oracle.ide.palette.PaletteManager;
import oracle.ide.palette.PaletteWindow;
import oracle.jdevimpl.uieditor.datatransfer.Palette1PaletteItem;

/**
 * The palette tool the UI editor works with: the item armed on the component palette (the class to
 * create, its initializer, library and technology scopes) and the mouse mode it implies.
 */
public final class UIUtils {
  /** Mouse mode: the pointer is active, clicks select. */
  private static final int MODE_SELECT = 2;
  /** Mouse mode: a component item is armed, clicks add it. */
  private static final int MODE_ADD = 3;

  /**
   * Static helpers only; no instances.
   */
  private UIUtils() {
  }

  /** The armed item, or null when the pointer is active. */
  private static PaletteItem getTool() {
    CursorManager cm = CursorManager.getInstance();
    // Two palettes: when the first is not active, the item comes from the second and is wrapped as
    // a first-palette item.
    if (!cm.isPalette1()) {
      oracle.ide.palette2.PaletteItem item = cm.getPalette2Item();
      return item != null ? new Palette1PaletteItem(item) : null;
    }
    PaletteManager pm = PaletteManager.getPaletteManager();
    PaletteWindow window = pm != null ? pm.getPaletteWindow() : null;
    PaletteItem item = window != null ? window.getSelectedItem() : null;
    // The pointer counts as no tool, so getMode gives 2 and the getters give null.
    return item != null && !item.isPointer() ? item : null;
  }

  /** 3 while a component item is armed (a click adds it), else 2 (a click selects). */
  public static int getMode() {
    return getTool() != null ? MODE_ADD : MODE_SELECT;
  }

  /** Qualified class name of the component to create, or null. */
  public static String getToolName() {
    PaletteItem tool = getTool();
    return tool != null ? tool.getLongLabel() : null;
  }

  /** The initializer expression the armed item asks for, or null for the default constructor. */
  public static String getToolInitializer() {
    PaletteItem tool = getTool();
    return tool != null ? tool.getInitializer() : null;
  }

  /** The library (or libraries, separated by ';') the armed item needs, or null. */
  public static String getLibraryName() {
    PaletteItem tool = getTool();
    return tool != null ? tool.getLibrary() : null;
  }

  /** The technology scopes (separated by ';') the armed item needs, or null. */
  public static String getTechnologyScope() {
    PaletteItem tool = getTool();
    return tool != null ? tool.getTechnologyScope() : null;
  }

  /** The armed item was used: the palette goes back to the pointer. */
  public static void toolUsed() {
    PaletteManager pm = PaletteManager.getPaletteManager();
    // Without a palette manager nothing is reset.
    if (pm != null)
      pm.resetPalette();
  }
}
