/*
 * Lets a property inspector give an ActionMap property either a new, empty ActionMap or null, and
 * writes the matching Java initializer; whatever mappings the current map holds, the initializer
 * only ever creates an empty one.
 */
package oracle.jdevimpl.inspector.extension;

import javax.swing.ActionMap;

import oracle.ideimpl.inspector.AbstractInlineExtension;

public final class ActionMapExtension extends AbstractInlineExtension
{
  private static final String[] TAGS    = new String[] { "ActionMap" };
  private static final Class[]  CLASSES = new Class[] { ActionMap.class };


  public ActionMapExtension()
  {
  }


  public String getJavaInitializationString()
  {
    return (value instanceof ActionMap) ? "new javax.swing.ActionMap()" : "null";
  }


  public String[] getTags()
  {
    return TAGS;
  }

  
  public void setSelectedTag(String tag)
  {
    // The tag is ignored because there is only one; choosing it always replaces the value with a
    // new, empty map.
    setValue(new ActionMap());
  }


  public String getDisplayString()
  {
    return oracle.jdevimpl.propertyeditor.Res.getString(
      oracle.jdevimpl.propertyeditor.Res_en.DEFAULT_PROP_VALUE);
  }


  public Class[] getImplementationClasses()
  {
    return CLASSES;
  }


  protected boolean isValid(Object value)
  {
    return ((value == null) ||
            (value instanceof ActionMap));
  }
}
