/*
 * Lets an inline property editor choose between two Swing button models and turns the chosen model
 * back into Java source and a display label. The tag and class arrays run in parallel. Selecting a
 * tag installs a fresh model, and the source and label are then derived from that value's runtime
 * type.
 */
package oracle.jdevimpl.inspector.extension;

import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.JToggleButton;

import oracle.ideimpl.inspector.AbstractInlineExtension;

public final class ButtonModelExtension extends AbstractInlineExtension
{

  private static final String     DEFAULT_TAG   = "DefaultButtonModel";
  private static final String     TOGGLE_TAG    = "ToggleButtonModel";
  private static final String[]   TAGS          =
    new String[] {DEFAULT_TAG, TOGGLE_TAG};
  private static final Class[]    CLASSES       =
    new Class[] {DefaultButtonModel.class,
                 JToggleButton.ToggleButtonModel.class};

  public String getJavaInitializationString()
  {
    // ToggleButtonModel is a subclass of DefaultButtonModel, so it must be tested first. Reversed,
    // a toggle model would be written out as a plain default model; getDisplayString relies on the
    // same order.
    if (value instanceof JToggleButton.ToggleButtonModel)
    {
      return "new javax.swing.JToggleButton.ToggleButtonModel()";
    }
    if (value instanceof DefaultButtonModel)
    {
      return "new javax.swing.DefaultButtonModel()";
    }
    return "null";
  }

  public String[] getTags()
  {
    return TAGS;
  }
  
  public void setSelectedTag(String tag)
  {
    if (DEFAULT_TAG.equals(tag))
    {
      setValue(new DefaultButtonModel());
    }
    else if (TOGGLE_TAG.equals(tag))
    {
      setValue(new JToggleButton.ToggleButtonModel());
    }
  }
  
  public Class[] getImplementationClasses()
  {
    return CLASSES;
  }
  
  public String getDisplayString()
  {
    if (value instanceof JToggleButton.ToggleButtonModel)
    {
      return "ToggleButtonModel";
    }
    if (value instanceof DefaultButtonModel)
    {
      return "DefaultButtonModel";
    }
    return "";
  }
  
  protected boolean isValid(Object value)
  {
    return value == null || value instanceof ButtonModel;
  }

}
