// Stand-in for the IDE's property inspector: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.inspector;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.bali.inspector.PropertyModel;
import oracle.ide.Context;

/**
 * A page the inspector shows next to its Properties page (for example Events): the same property
 * table, over the page's own model.
 */
public abstract class AbstractAdditionalPage extends JPanel
{
  private final PropertyTable table = new PropertyTable();

  protected AbstractAdditionalPage()
  {
    super(new BorderLayout());
    add(new JScrollPane(table), BorderLayout.CENTER);
  }

  public void setPropertyModel(PropertyModel model)
  {
    table.setPropertyModel(model);
  }

  /** Gives the page's model the context the inspector shows (its writes run with it). */
  void setInspectorContext(Context context)
  {
    PropertyModel model = table.getPropertyModel();
    if (model instanceof IdePropertyModel)
      ((IdePropertyModel)model).setCommandContext(context);
  }
}
