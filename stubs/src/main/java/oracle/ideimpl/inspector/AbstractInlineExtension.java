// Stand-in for the IDE's inspector extension base: a plain replacement so the plug-in can run outside the IDE.
package oracle.ideimpl.inspector;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import oracle.ide.inspector.Extension;

/**
 * Base of the inline inspector extensions: holds the value, checks it with isValid, and tells the
 * listeners when it changes.
 */
public abstract class AbstractInlineExtension implements Extension
{
  protected Object value;

  private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

  /** Whether value may be held by this extension. */
  protected abstract boolean isValid(Object value);

  public Object getValue()
  {
    return value;
  }

  /**
   * Stores the value and fires a "value" property change.
   *
   * @throws IllegalArgumentException when isValid refuses the value
   */
  public void setValue(Object value)
  {
    if (!isValid(value))
      throw new IllegalArgumentException("Invalid value: " + value);
    Object old = this.value;
    this.value = value;
    changes.firePropertyChange("value", old, value);
  }

  /**
   * The tag that belongs to the value's class (tags and implementation classes are read side by
   * side), else the only tag; "" for no value.
   */
  public String getDisplayString()
  {
    if (value == null)
      return "";
    String[] tags = getTags();
    Class[] classes = getImplementationClasses();
    if (tags != null && classes != null)
    {
      for (int i = 0; i < classes.length && i < tags.length; i++)
      {
        if (classes[i] == value.getClass())
          return tags[i];
      }
    }
    if (tags != null && tags.length == 1)
      return tags[0];
    String name = value.getClass().getName();
    return name.substring(name.lastIndexOf('.') + 1);
  }

  public boolean supportsCustomEditor()
  {
    return false;
  }

  public Component getCustomEditor()
  {
    return null;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    changes.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    changes.removePropertyChangeListener(listener);
  }
}
