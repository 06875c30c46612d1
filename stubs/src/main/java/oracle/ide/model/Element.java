// Stand-in for the IDE's model element: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.model;

import java.util.Iterator;

import javax.swing.Icon;

/** Anything shown in a view or tree: a label, an icon, the object behind it and its children. */
public interface Element extends Displayable {
  String getShortLabel();
  String getLongLabel();
  Icon getIcon();
  String getToolTipText();
  Object getData();
  boolean mayHaveChildren();
  Iterator getChildren();
  Attributes getAttributes();
}
