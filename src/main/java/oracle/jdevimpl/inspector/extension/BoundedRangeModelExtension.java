/*
 * Inspector extension for BoundedRangeModel properties. Its one tag opens a lazily created
 * BoundedRangeModelCustomEditor, edits flow back through the editor's property change events into
 * setValue, and setValue keeps the editor in step.
 */
package oracle.jdevimpl.inspector.extension;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;

import oracle.ideimpl.inspector.AbstractInlineExtension;

public final class BoundedRangeModelExtension extends AbstractInlineExtension
{
  private static final String[] TAGS    = new String[] { "DefaultBoundedRangeModel..." };
  private static final Class[]  CLASSES = new Class[] { DefaultBoundedRangeModel.class };

  private BoundedRangeModelCustomEditor editor = null;


  public BoundedRangeModelExtension()
  {
  }


  public String getJavaInitializationString()
  {
    BoundedRangeModel model = (BoundedRangeModel)value;
    // The arguments follow the DefaultBoundedRangeModel constructor order of value, extent,
    // minimum and maximum; for example, value 5, extent 0 and a range of 0 to 100 gives new
    // javax.swing.DefaultBoundedRangeModel(5, 0, 0, 100). Null and other BoundedRangeModel
    // implementations give "null".
    return ((model instanceof DefaultBoundedRangeModel) ?
            "new javax.swing.DefaultBoundedRangeModel(" + 
            model.getValue() + ", " + model.getExtent() + ", " + 
            model.getMinimum() + ", " + model.getMaximum() + ")" :
            "null");
  }


  public String[] getTags()
  {
    return TAGS;
  }


  /**
   * Only the editor's fields are reset to the default model; the extension's value changes when
   * the editor later publishes its model on close.
   */
  public void setSelectedTag(String tag)
  {
    ((BoundedRangeModelCustomEditor)getCustomEditor()).setValue(new DefaultBoundedRangeModel());
  }


  public boolean supportsCustomEditor()
  {
    return true;
  }


  public Component getCustomEditor()
  {
    if (editor == null)
    {
      editor = new BoundedRangeModelCustomEditor();
      editor.addPropertyChangeListener(new PropertyChangeListener()
      {
        public void propertyChange(PropertyChangeEvent e)
        {
          setValue(e.getNewValue());
        }
      });
    }
    editor.setValue(value);
    return editor;
  }


  /**
   * Calling this from the editor's listener causes no loop, because the editor's setValue only
   * refills its fields and fires nothing.
   */
  public void setValue(Object value)
  {
    if (editor != null)
    {
      editor.setValue(value);
    }
    super.setValue(value);
  }


  public Class[] getImplementationClasses()
  {
    return CLASSES;
  }


  protected boolean isValid(Object value)
  {
    return ((value == null) || (value instanceof BoundedRangeModel));
  }
}
