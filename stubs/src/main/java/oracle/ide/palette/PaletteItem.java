// Stand-in for the IDE's component palette (first generation): a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.palette;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import oracle.ide.model.Element;
import oracle.ide.model.Subject;

/**
 * A first-generation palette item. The long label is the qualified name of the class to create.
 */
public interface PaletteItem extends Transferable, Element, Subject
{
  /** The flavour under which a palette item travels; the data is the PaletteItem itself. */
  DataFlavor PALETTE_ITEM_FLAVOR = createFlavor();

  /** True for the palette's pointer (no component armed). */
  boolean isPointer();

  void setLongLabel(String longLabel);

  /** The creation expression's initializer key, or null. */
  String getInitializer();

  String getLibrary();

  String getTechnologyScope();

  boolean hasItem();

  String getItemCodeSnippet();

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
