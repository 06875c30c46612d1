// Stand-in for the IDE's inspector editor holder: a plain replacement so the plug-in can run outside the IDE.
package oracle.bali.inspector;

import java.beans.PropertyEditor;

/**
 * Holds the java.beans.PropertyEditor of one inspector row together with the property type; the
 * inspector table edits the row through it.
 */
public class PropertyEditorAdapter
{
  private final PropertyEditor editor;
  private final Class type;

  public PropertyEditorAdapter(PropertyEditor editor, Class type)
  {
    this.editor = editor;
    this.type = type;
  }

  public PropertyEditor getPropertyEditor()
  {
    return editor;
  }

  public Class getPropertyType()
  {
    return type;
  }
}
