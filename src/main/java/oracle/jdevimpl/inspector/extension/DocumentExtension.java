/*
 * Lets an inline editor pick one of three Swing text document types for a document property, and
 * emits Java source that builds the chosen type. Selecting a tag installs a new document, and the
 * source text is then derived from the value's runtime type. The isJTextPane flag narrows the
 * offered tags to the two styled kinds, dropping PlainDocument.
 */
package oracle.jdevimpl.inspector.extension;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.text.html.HTMLDocument;

import oracle.ideimpl.inspector.AbstractInlineExtension;
import oracle.jdeveloper.cmt.CmtExtension;
import oracle.jdeveloper.cmt.CmtPropertyState;

public final class DocumentExtension extends AbstractInlineExtension
  implements CmtExtension
{

  private static final String     STYLED_TAG   = "DefaultStyledDocument";
  private static final String     HTML_TAG     = "HTMLDocument";
  private static final String     PLAIN_TAG    = "PlainDocument";
  private static final String[]   TAGS          =
    new String[] {STYLED_TAG, HTML_TAG, PLAIN_TAG};
  private static final String[]   SUB_TAGS      =
    new String[] {STYLED_TAG, HTML_TAG};
  private static final Class[]    CLASSES       =
    new Class[] {DefaultStyledDocument.class, HTMLDocument.class,
                 PlainDocument.class};
  private boolean isJTextPane = false;

  public String getJavaInitializationString()
  {
    // HTMLDocument extends DefaultStyledDocument, so it is tested before the styled case;
    // otherwise an HTML document would be emitted as a plain styled one.
    if (value instanceof HTMLDocument)
    {
      return "new javax.swing.text.html.HTMLDocument()";
    }
    if (value instanceof PlainDocument)
    {
      return "new javax.swing.text.PlainDocument()";
    }
    if (value instanceof DefaultStyledDocument)
    {
      return "new javax.swing.text.DefaultStyledDocument()";
    }
    
    // Null, or any other Document implementation, yields the literal null.
    return "null";
  }

  public String[] getTags()
  {
    if (!isJTextPane)
    {
      return TAGS;
    }
    return SUB_TAGS;
  }
  
  public void setSelectedTag(String tag)
  {
    if (STYLED_TAG.equals(tag))
    {
      setValue(new DefaultStyledDocument());
    }
    else if (HTML_TAG.equals(tag))
    {
      setValue(new HTMLDocument());
    }
    else if (PLAIN_TAG.equals(tag))
    {
      setValue(new PlainDocument());
    }
  }
  
  public Class[] getImplementationClasses()
  {
    return CLASSES;
  }
  
  protected boolean isValid(Object value)
  {
    return value == null || value instanceof Document;
  }
  
  public void setPropertyState(CmtPropertyState ps) {
  }

}
