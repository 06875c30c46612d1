/*
 * Offers DefaultCaret as the only choice for a text caret property in an inline editor, and writes
 * the Java source that recreates it.
 */
package oracle.jdevimpl.inspector.extension;

import javax.swing.text.Caret;
import javax.swing.text.DefaultCaret;

import oracle.ideimpl.inspector.AbstractInlineExtension;

public final class CaretExtension extends AbstractInlineExtension
{
  private static final String[]   TAGS          =
    new String[] {"DefaultCaret"};
  private static final Class[]    CLASSES       =
    new Class[] {DefaultCaret.class};

  public String getJavaInitializationString()
  {
    if (value instanceof DefaultCaret)
    {
      return "new javax.swing.text.DefaultCaret()";
    }
    
    return "null";
  }

  public String[] getTags()
  {
    return TAGS;
  }
  
  public void setSelectedTag(String tag)
  {
    // With a single choice the tag is not inspected, so any tag, null included, installs a new
    // DefaultCaret.
    setValue(new DefaultCaret());
  }
  
  public Class[] getImplementationClasses()
  {
    return CLASSES;
  }
  
  protected boolean isValid(Object value)
  {
    return value == null || value instanceof Caret;
  }

}
