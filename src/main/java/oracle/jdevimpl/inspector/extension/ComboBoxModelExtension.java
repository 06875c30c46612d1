/*
 * Offers DefaultComboBoxModel as the only choice for a combo box model property in an inline
 * editor, and writes the Java source that recreates it.
 */
package oracle.jdevimpl.inspector.extension;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import oracle.ideimpl.inspector.AbstractInlineExtension;

public final class ComboBoxModelExtension extends AbstractInlineExtension
{

  private static final String[]   TAGS          =
    new String[] {"DefaultComboBoxModel"};
  private static final Class[]    CLASSES       =
    new Class[] {DefaultComboBoxModel.class};

  public String getJavaInitializationString()
  {
    if (value instanceof DefaultComboBoxModel)
    {
      return "new javax.swing.DefaultComboBoxModel()";
    }
    
    return "null";
  }

  public String[] getTags()
  {
    return TAGS;
  }
  
  public void setSelectedTag(String tag)
  {
    // The tag is not inspected, so any tag installs a new, empty DefaultComboBoxModel.
    setValue(new DefaultComboBoxModel());
  }
  
  public Class[] getImplementationClasses()
  {
    return CLASSES;
  }
  
  protected boolean isValid(Object value)
  {
    // Accepts null as well as any ComboBoxModel, not just the one listed class.
    return value == null || value instanceof ComboBoxModel;
  }

}
