// Stand-in for the IDE's inspector multi-selection model: a plain replacement so the plug-in can run outside the IDE.
package oracle.bali.inspector.multi;

import java.util.Vector;

/**
 * A selection held in a Vector (copied when created).
 */
public class ArraySelectionModel implements SelectionModel
{
  private final Vector items;

  public ArraySelectionModel(Vector items)
  {
    this.items = items != null ? new Vector(items) : new Vector();
  }

  public int getSelectedItemCount()
  {
    return items.size();
  }

  public Object getSelectedItem(int index)
  {
    return items.elementAt(index);
  }
}
