// Stand-in for the IDE's displayable object: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.model;

import javax.swing.Icon;

/** Something with labels and an icon, for tabs and trees. */
public interface Displayable {
  String getShortLabel();
  String getLongLabel();
  Icon getIcon();
}
