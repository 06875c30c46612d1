/*
 * Lets an inline editor choose one of four Swing editor kits for a property, and emits Java source
 * that recreates the chosen kit. Selecting a tag installs a new kit, and the source text is then
 * derived from the kit's runtime type. The tag list and class list must stay in step with both
 * methods.
 */
package oracle.jdevimpl.inspector.extension;

import javax.swing.text.DefaultEditorKit;
import javax.swing.text.EditorKit;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.rtf.RTFEditorKit;

import oracle.ideimpl.inspector.AbstractInlineExtension;

public final class EditorKitExtension extends AbstractInlineExtension
{

  private static final String     DEFAULT_TAG   = "DefaultEditorKit";
  private static final String     HTML_TAG      = "HTMLEditorKit";
  private static final String     RTF_TAG       = "RTFEditorKit";
  private static final String     STYLED_TAG    = "StyledEditorKit";
  private static final String[]   TAGS          =
    new String[] {DEFAULT_TAG, HTML_TAG, RTF_TAG, STYLED_TAG};
  private static final Class[]    CLASSES       =
    new Class[] {DefaultEditorKit.class, HTMLEditorKit.class,
                 RTFEditorKit.class, StyledEditorKit.class};

  public String getJavaInitializationString()
  {
    // The checks run from most to least specific. HTMLEditorKit and RTFEditorKit both extend
    // StyledEditorKit, which in turn extends DefaultEditorKit, so testing a broader type earlier
    // would emit the wrong constructor for the subclasses.
    if (value instanceof HTMLEditorKit)
    {
      return "new javax.swing.text.html.HTMLEditorKit()";
    }
    if (value instanceof RTFEditorKit)
    {
      return "new javax.swing.text.rtf.RTFEditorKit()";
    }
    if (value instanceof StyledEditorKit)
    {
      return "new javax.swing.text.StyledEditorKit()";
    }
    if (value instanceof DefaultEditorKit)
    {
      return "new javax.swing.text.DefaultEditorKit()";
    }
    
    return "null";
  }

  public String[] getTags()
  {
    return TAGS;
  }
  
  public void setSelectedTag(String tag)
  {
    // A tag that matches none of the four leaves the current value unchanged.
    if (DEFAULT_TAG.equals(tag))
    {
      setValue(new DefaultEditorKit());
    }
    else if (HTML_TAG.equals(tag))
    {
      setValue(new HTMLEditorKit());
    }
    else if (RTF_TAG.equals(tag))
    {
      setValue(new RTFEditorKit());
    }
    else if (STYLED_TAG.equals(tag))
    {
      setValue(new StyledEditorKit());
    }
  }
  
  public Class[] getImplementationClasses()
  {
    return CLASSES;
  }
  
  protected boolean isValid(Object value)
  {
    return value == null || value instanceof EditorKit;
  }

}
