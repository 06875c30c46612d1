/*
 * Registers an editor class for each of 25 value types with java.beans.PropertyEditorManager,
 * reading them from one flat array of alternating type and editor entries. The types are the
 * primitives and their wrappers, several AWT geometry types, Color, Font, LayoutManager, Locale
 * and Icon. Each pair is registered inside its own try block, so a failing pair is printed and the
 * loop goes on with the next one.
 */
package oracle.jdevimpl.inspector;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyEditorManager;
import java.util.Locale;

import javax.swing.Icon;

import oracle.ide.inspector.PropertyEditorRegistrar;
import oracle.jdevimpl.propertyeditor.B_Editor;
import oracle.jdevimpl.propertyeditor.BooleanEditor;
import oracle.jdevimpl.propertyeditor.ByteEditor;
import oracle.jdevimpl.propertyeditor.C_Editor;
import oracle.jdevimpl.propertyeditor.CharacterEditor;
import oracle.jdevimpl.propertyeditor.ColorEditor;
import oracle.jdevimpl.propertyeditor.D_Editor;
import oracle.jdevimpl.propertyeditor.DimensionEditor;
import oracle.jdevimpl.propertyeditor.DoubleEditor;
import oracle.jdevimpl.propertyeditor.F_Editor;
import oracle.jdevimpl.propertyeditor.FloatEditor;
import oracle.jdevimpl.propertyeditor.FontEditor;
import oracle.jdevimpl.propertyeditor.I_Editor;
import oracle.jdevimpl.propertyeditor.IconEditor;
import oracle.jdevimpl.propertyeditor.InsetsEditor;
import oracle.jdevimpl.propertyeditor.IntegerEditor;
import oracle.jdevimpl.propertyeditor.J_Editor;
import oracle.jdevimpl.propertyeditor.LocaleEditor;
import oracle.jdevimpl.propertyeditor.LongEditor;
import oracle.jdevimpl.propertyeditor.PointEditor;
import oracle.jdevimpl.propertyeditor.RectangleEditor;
import oracle.jdevimpl.propertyeditor.S_Editor;
import oracle.jdevimpl.propertyeditor.ShortEditor;
import oracle.jdevimpl.propertyeditor.Z_Editor;
import oracle.jdevimpl.uieditor.uicanvas.LayoutManagerEditor;

/** 
 * This PropertyEditorRegistar registers the property editors 
 * included in Inspector.  It will be invoked when Inspector
 * is initialized.
 * 
 * This is an internal class and not for external use.
 */
public final class JavaRegistrar
  implements PropertyEditorRegistrar
{
  public void registerPropertyEditors()
  {
    Class  type   = null;
    Class  editor;
    
    // Even indexes hold the property type and the odd index after each holds its editor, giving 50
    // entries. Primitive and wrapper types get separate editors because int.class and
    // Integer.class are distinct keys for PropertyEditorManager. The trailing comma is legal in a
    // Java array initializer.
    Class[] pairs = new Class[]
    {
      boolean.class, Z_Editor.class,
      Boolean.class, BooleanEditor.class,
      char.class, C_Editor.class,
      Character.class, CharacterEditor.class,

      double.class, D_Editor.class,
      Double.class, DoubleEditor.class,
      float.class, F_Editor.class,
      Float.class, FloatEditor.class,
      int.class, I_Editor.class,
      Integer.class, IntegerEditor.class,
      long.class, J_Editor.class,
      Long.class, LongEditor.class,

      Dimension.class, DimensionEditor.class,
      Insets.class, InsetsEditor.class,
      Point.class, PointEditor.class,
      Rectangle.class, RectangleEditor.class,
      Color.class, ColorEditor.class,
      LayoutManager.class, LayoutManagerEditor.class,
      Locale.class, LocaleEditor.class,
      Icon.class, IconEditor.class,

      byte.class, B_Editor.class,
      Byte.class, ByteEditor.class,
      short.class, S_Editor.class,
      Short.class, ShortEditor.class,
      Font.class, FontEditor.class,
    };

    // The index moves twice per pass, once by ++i in the body and once by i++ here. For example,
    // with i=0 the pass reads pairs[0] and pairs[1], and the next pass starts at 2.
    for (int i = 0; i < pairs.length; i++)
    try
    {
      type = pairs[i];
      // With an odd-length array the last ++i would read past the end, and the
      // ArrayIndexOutOfBoundsException would be caught below.
      editor = pairs[++i];
      PropertyEditorManager.registerEditor(type, editor);
    }
    catch(Throwable t)
    {
      // Catching Throwable means even an error raised while loading an editor class is only
      // printed. The index has already moved past the pair, so the loop resumes with the next one.
      t.printStackTrace();
    }
  }
}
