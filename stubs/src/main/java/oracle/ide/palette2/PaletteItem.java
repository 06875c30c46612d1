// Stand-in for the IDE's component palette (second generation): a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.palette2;

import java.awt.datatransfer.DataFlavor;

import javax.swing.Icon;

/**
 * One entry of the component palette. The description is the qualified name of the class the item
 * creates.
 */
public interface PaletteItem
{
  /** The flavour under which a dragged palette item travels; the data is the PaletteItem itself. */
  DataFlavor PALETTE_ITEM_FLAVOR = createFlavor();

  Object getItemId();

  Object getProviderId();

  String getName();

  /** The qualified name of the class to create. */
  String getDescription();

  Icon getIcon();

  /**
   * Item data by key: "className", "classPath", "library", "editor", "info" (a "...;initializer]"
   * text), "technologyScopes" (a List) and "codeSnippet". Null when the item has none.
   */
  Object getData(String key);

  private static DataFlavor createFlavor()
  {
    try
    {
      return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" +
                            PaletteItem.class.getName(), "Palette Item",
                            PaletteItem.class.getClassLoader());
    }
    catch (ClassNotFoundException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
