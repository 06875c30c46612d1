// Stand-in for the IDE's component palette (first generation): a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.palette;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import oracle.ide.Context;

/** The editor of a palette item's content. */
public interface PaletteEditor
{
  boolean invoke(Context context, String[] params);

  boolean validate();

  String getTag();

  String getHelpId();

  JComponent getUI();

  ImageIcon getIcon();

  String getTitle();
}
