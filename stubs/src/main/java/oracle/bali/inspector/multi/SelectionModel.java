// Stand-in for the IDE's inspector multi-selection model: a plain replacement so the plug-in can run outside the IDE.
package oracle.bali.inspector.multi;

/**
 * The property models of the objects the inspector shows at once.
 */
public interface SelectionModel
{
  int getSelectedItemCount();

  Object getSelectedItem(int index);
}
