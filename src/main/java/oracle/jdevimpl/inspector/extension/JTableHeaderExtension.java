/*
 * Offers JTableHeader as the only choice for a table header property in an inline editor, and
 * emits Java source that recreates it.
 */
package oracle.jdevimpl.inspector.extension;

import javax.swing.table.JTableHeader;

import oracle.ideimpl.inspector.AbstractInlineExtension;

public final class JTableHeaderExtension extends AbstractInlineExtension
{

  private static final String[]   TAGS          =
    new String[] {"JTableHeader"};
  private static final Class[]    CLASSES       =
    new Class[] {JTableHeader.class};

  public String getJavaInitializationString()
  {
    if (value instanceof JTableHeader)
    {
      return "new javax.swing.table.JTableHeader()";
    }
    
    return "null";
  }

  public String[] getTags()
  {
    return TAGS;
  }
  
  public void setSelectedTag(String tag)
  {
    // The tag is ignored, so any tag replaces the value with a new JTableHeader and discards the
    // previous header.
    setValue(new JTableHeader());
  }
  
  public Class[] getImplementationClasses()
  {
    return CLASSES;
  }
  
  protected boolean isValid(Object value)
  {
    return value == null || value instanceof JTableHeader;
  }

}
