// Stand-in for the IDE's property inspector: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.inspector;

import java.awt.Component;
import java.beans.PropertyChangeListener;

/**
 * An inspector extension for one property type: a set of tags that each give a value, an optional
 * custom editor, and the Java source that rebuilds the value.
 */
public interface Extension
{
  String[] getTags();

  void setSelectedTag(String tag);

  boolean supportsCustomEditor();

  Component getCustomEditor();

  Object getValue();

  void setValue(Object value);

  String getDisplayString();

  String getJavaInitializationString();

  /** The value classes this extension handles. */
  Class[] getImplementationClasses();

  void addPropertyChangeListener(PropertyChangeListener listener);

  void removePropertyChangeListener(PropertyChangeListener listener);
}
