/*
 * Inspector extension for properties that hold a Swing Border. Its single tag opens a
 * BorderCustomEditor, which is created once and reused, and getJavaInitializationString turns the
 * current border into a BorderFactory call. Values move in both directions: the editor's property
 * change events call setValue, and setValue pushes each new value back into the editor.
 */
package oracle.jdevimpl.inspector.extension;

import java.awt.Component;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import oracle.ideimpl.inspector.AbstractInlineExtension;
import oracle.jdevimpl.propertyeditor.ColorEditor;
import oracle.jdevimpl.propertyeditor.StringEditor;

public final class BorderExtension extends AbstractInlineExtension
{
  private static final String[] TAGS    = new String[] { "Swing Border..." };
  /**
   * These are the border classes this extension writes code for; isValid accepts any Border, but a
   * border of any other class produces the initializer "null".
   */
  private static final Class[]  CLASSES = new Class[] {
                                            BevelBorder.class,
                                            EmptyBorder.class,
                                            EtchedBorder.class,
                                            LineBorder.class,
                                            TitledBorder.class
                                          };

  /**
   * Created lazily by getCustomEditor and then kept for as long as the extension lives.
   */
  private BorderCustomEditor editor = null;


  public BorderExtension()
  {
  }


  public String getJavaInitializationString()
  {
    String init = null;

    // Each branch rebuilds the border with a BorderFactory call; for example, an EmptyBorder with
    // insets 1, 2, 3, 4 yields javax.swing.BorderFactory.createEmptyBorder(1, 2, 3, 4).
    if (value instanceof BevelBorder)
    {
      if (((BevelBorder)value).getBevelType() == BevelBorder.RAISED)
      {
        init = "javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED)";
      }
      else
      {
        init = "javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED)";
      }
    }
    else if (value instanceof EmptyBorder)
    {
      Insets insets = ((EmptyBorder)value).getBorderInsets();
      init = "javax.swing.BorderFactory.createEmptyBorder(" + 
             insets.top + ", " + insets.left + ", " + 
             insets.bottom + ", " + insets.right + ")";
    }
    else if (value instanceof EtchedBorder)
    {
      if (((EtchedBorder)value).getEtchType() == EtchedBorder.RAISED)
      {
        init = "javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED)";
      }
      else
      {
        init = "javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED)";
      }
    }
    else if (value instanceof LineBorder)
    {
      // ColorEditor supplies the Java expression for the line colour, which is inserted as the
      // first argument.
      ColorEditor colorEditor = new ColorEditor();
      colorEditor.setValue(((LineBorder)value).getLineColor());

      init = "javax.swing.BorderFactory.createLineBorder(" +
             colorEditor.getJavaInitializationString() + ", " +
             ((LineBorder)value).getThickness() + ")";
    }
    else if (value instanceof TitledBorder)
    {
      // The title is written as a string literal by StringEditor, with its characters escaped; no
      // title is written as the empty one, which shows the same.
      StringEditor titleEditor = new StringEditor();
      titleEditor.setValue(((TitledBorder)value).getTitle() != null ? ((TitledBorder)value).getTitle() : "");
      String title = titleEditor.getJavaInitializationString();
      init = "javax.swing.BorderFactory.createTitledBorder(" + title + ")";
    }
    else
    {
      // This branch is reached for null and for any Border class not handled above.
      init = "null";
    }
    return init;
  }


  public String[] getTags()
  {
    return TAGS;
  }


  /**
   * Only the editor's controls are reset, to an empty border with zero insets. The extension's own
   * value changes later, when the editor fires its property change, because the editor's setValue
   * fires nothing.
   */
  public void setSelectedTag(String tag)
  {
    ((BorderCustomEditor)getCustomEditor()).setValue(new EmptyBorder(0, 0, 0, 0));
  }


  public boolean supportsCustomEditor()
  {
    return true;
  }


  public Component getCustomEditor()
  {
    if (editor == null)
    {
      editor = new BorderCustomEditor();
      editor.addPropertyChangeListener(new PropertyChangeListener()
      {
        public void propertyChange(PropertyChangeEvent e)
        {
          setValue(e.getNewValue());
        }
      });
    }
    // The editor is refreshed from the current value on every call, so its controls show changes
    // made elsewhere since it was last opened.
    editor.setValue(value);
    return editor;
  }


  public void setValue(Object value)
  {
    // Calling this from the editor's listener causes no loop, because the editor's setValue only
    // updates its controls and fires no event.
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
    return ((value == null) ||
            (value instanceof Border));
  }
}
