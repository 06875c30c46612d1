// Stand-in for the IDE's property inspector: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.inspector;

import java.awt.Component;
import java.beans.Customizer;

import oracle.bali.inspector.PropertyModel;
import oracle.ide.Context;
import oracle.ide.model.Subject;

/**
 * What the inspector shows for one selected element. The inspector creates the class registered
 * with InspectorFactory.registerInspectable for the element's data, gives it a context whose
 * selection is that element, and reads its property model.
 */
public interface Inspectable
{
  void setContext(Context context);

  /** The rows of the Properties page. */
  PropertyModel getPropertyModel();

  /** More pages (for example Events) shown next to the Properties page; may be null. */
  Component[] getAdditionalTabPages();

  /** The bean customizer, or null. */
  Customizer getCustomizer();

  /** The document the inspected object lives in, or null. */
  Subject getSubject();

  /** The inspected object. */
  Object getTarget();
}
