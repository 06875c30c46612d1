// Stand-in for the IDE's palette texts: a plain replacement so the plug-in can run outside the IDE.
package oracle.ideimpl.palette;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Numbered resources of the palette. The plug-in reads only icon 33 (the code snippet editor);
 * no palette images ship with the stand-in, so icons are blank 16x16 images.
 */
public final class PaletteArb extends ArrayResourceBundle
{
  private static final PaletteArb resources = new PaletteArb();

  private static final Object[] contents = new Object[34];

  static
  {
    for (int i = 0; i < contents.length; i++)
      contents[i] = "";
    contents[33] = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
  }

  public static ArrayResourceBundle getInstance()
  {
    return resources;
  }

  protected Object[] getContents()
  {
    return contents;
  }

  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }

  public static Icon getIcon(int key)
  {
    return resources.getIconImpl(key);
  }
}
