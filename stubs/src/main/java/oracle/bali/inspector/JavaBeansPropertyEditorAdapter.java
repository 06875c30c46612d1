// Stand-in for the IDE's inspector editor holder: a plain replacement so the plug-in can run outside the IDE.
package oracle.bali.inspector;

import java.beans.PropertyEditor;

/**
 * Holds a java.beans.PropertyEditor for an inspector row (the second editor column).
 */
public class JavaBeansPropertyEditorAdapter
{
  private final PropertyEditor editor;

  public JavaBeansPropertyEditorAdapter(PropertyEditor editor)
  {
    this.editor = editor;
  }

  public PropertyEditor getPropertyEditor()
  {
    return editor;
  }
}
