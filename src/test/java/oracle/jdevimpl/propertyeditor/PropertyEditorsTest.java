/*
 * Drives each property editor through the java.beans PropertyEditor contract: text goes in through
 * setAsText, and the tests check the parsed value from getValue, the text shown back by getAsText
 * and the source expression from getJavaInitializationString. The edit and rejects helpers hold
 * the shared pattern. Several tests reuse one editor across many inputs, so each assertion sees
 * the value left by the latest edit, not a fresh editor. The last tests cover editors that build
 * custom panels, and a subcomponent editor bound to a component source read from a small Java file
 * in a temporary folder.
 */
package oracle.jdevimpl.propertyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyEditor;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.ide.model.Project;
import oracle.jdeveloper.cmt.CmtComponentManager;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.layout.PaneConstraints;
import oracle.jdevimpl.inspector.extension.BorderExtension;
import oracle.jdevimpl.inspector.extension.KeyStrokeExtension;
import oracle.jdevimpl.uieditor.assistant.PaneConstraintsEditor;

/**
 * Text in, value and Java initialization string out, for each family of property editors.
 */
public class PropertyEditorsTest
{
  /**
   * The rule gives each test a fresh directory that is deleted afterwards; only the subcomponent
   * test writes into it.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder ();

  /**
   * Returns the same editor it was given, so a call can chain straight into getValue or
   * getJavaInitializationString on the state the text just set.
   */
  private static PropertyEditor edit ( PropertyEditor e, String text )
  {
    e.setAsText ( text );
    return ( e );
  }

  /**
   * Passes only when setAsText throws IllegalArgumentException; any other exception escapes and
   * errors the test, and an accepted input fails it with the offending text quoted in the message.
   */
  private static void rejects ( PropertyEditor e, String text )
  {
    try
    {
      e.setAsText ( text );
      fail ( "accepted \"" + text + "\"" );
    }
    catch ( IllegalArgumentException expected )
    {
    }
  }

  @Test
  public void primitiveEditors ()
  {
    // Surrounding blanks are allowed, so " 5 " parses to 5, while "300" lies outside the byte
    // range of -128 to 127 and blank text holds no number, so both are refused.
    PropertyEditor b = edit ( new B_Editor (), " 5 " );
    assertEquals ( Byte.valueOf ( ( byte ) 5 ), b.getValue () );
    assertEquals ( "(byte)5", b.getJavaInitializationString () );
    rejects ( b, "300" );
    rejects ( b, "  " );

    // A single blank counts as one character here, so the space itself becomes the value rather
    // than being trimmed away.
    PropertyEditor c = edit ( new C_Editor (), " " );
    assertEquals ( Character.valueOf ( ' ' ), c.getValue () );
    // Both a quoted escape and a bare quote come back as escaped char literals; a bare quote has
    // to be escaped inside single quotes for the literal to compile.
    assertEquals ( "'\\n'", edit ( c, "'\\n'" ).getJavaInitializationString () );
    assertEquals ( "'\\''", edit ( c, "'" ).getJavaInitializationString () );
    assertEquals ( Character.valueOf ( 'A' ), edit ( c, "\\u0041" ).getValue () );
    // Two characters cannot fit into one char value.
    rejects ( c, "ab" );

    PropertyEditor d = edit ( new D_Editor (), "2.5" );
    assertEquals ( "2.5", d.getJavaInitializationString () );
    // Infinity has no numeric literal in Java, so the initializer names the Double constant
    // instead.
    assertEquals ( "Double.NEGATIVE_INFINITY", edit ( d, "-Infinity" ).getJavaInitializationString () );
    // A comma is not accepted as the decimal separator.
    rejects ( d, "2,5" );

    PropertyEditor f = edit ( new F_Editor (), "1e10" );
    assertEquals ( Float.valueOf ( 1e10f ), f.getValue () );
    // The value is written back as 1.0E10 with an f suffix so the literal stays a float; NaN, like
    // infinity, is written as the named constant.
    assertEquals ( "1.0E10f", f.getJavaInitializationString () );
    assertEquals ( "Float.NaN", edit ( f, "NaN" ).getJavaInitializationString () );

    // 3000000000 exceeds Integer.MAX_VALUE of 2147483647, so the literal needs the L suffix to
    // compile.
    assertEquals ( "3000000000L", edit ( new J_Editor (), "3000000000" ).getJavaInitializationString () );
  }

  @Test
  public void wrapperEditors ()
  {
    // The wrapper editors put the same literal forms inside valueOf calls, so "7" for a Short
    // becomes (short)7 inside Short.valueOf.
    assertEquals ( "Integer.valueOf(42)", edit ( new IntegerEditor (), "42" ).getJavaInitializationString () );
    assertEquals ( "Long.valueOf(7L)", edit ( new LongEditor (), "7" ).getJavaInitializationString () );
    assertEquals ( "Short.valueOf((short)7)", edit ( new ShortEditor (), "7" ).getJavaInitializationString () );
    assertEquals ( "Byte.valueOf((byte)-1)", edit ( new ByteEditor (), "-1" ).getJavaInitializationString () );
    assertEquals ( "Character.valueOf('x')", edit ( new CharacterEditor (), "x" ).getJavaInitializationString () );
    // A leading-dot ".5" is accepted and written out as 0.5f.
    assertEquals ( "Float.valueOf(0.5f)", edit ( new FloatEditor (), ".5" ).getJavaInitializationString () );
    assertEquals ( "Double.valueOf(0.25)", edit ( new DoubleEditor (), "0.25" ).getJavaInitializationString () );
    // Upper-case "TRUE" is accepted, and the initializer names the shared Boolean constant rather
    // than building a new object.
    PropertyEditor z = edit ( new BooleanEditor (), "TRUE" );
    assertEquals ( Boolean.TRUE, z.getValue () );
    assertEquals ( "Boolean.TRUE", z.getJavaInitializationString () );
    // A wrapper property may be null, which is written out as the literal null.
    z.setValue ( null );
    assertEquals ( "null", z.getJavaInitializationString () );
    rejects ( new IntegerEditor (), "4x" );
    rejects ( new BooleanEditor (), "yes" );
  }

  @Test
  public void geometryEditors ()
  {
    // Blanks around the commas are tolerated, and getAsText writes the four numbers back with a
    // single ", " between them, in the order the Insets constructor takes.
    PropertyEditor i = edit ( new InsetsEditor (), "1, 2,3 , 4" );
    assertEquals ( new Insets ( 1, 2, 3, 4 ), i.getValue () );
    assertEquals ( "1, 2, 3, 4", i.getAsText () );
    assertEquals ( "new java.awt.Insets(1, 2, 3, 4)", i.getJavaInitializationString () );
    assertEquals ( "new java.awt.Dimension(10, 20)",
                   edit ( new DimensionEditor (), "10, 20" ).getJavaInitializationString () );
    assertEquals ( new Point ( -3, 4 ), edit ( new PointEditor (), "-3, 4" ).getValue () );
    PropertyEditor r = edit ( new RectangleEditor (), "0, 0, 100, 50" );
    assertEquals ( new Rectangle ( 0, 0, 100, 50 ), r.getValue () );
    assertEquals ( "new java.awt.Rectangle(0, 0, 100, 50)", r.getJavaInitializationString () );
    // The word null clears the value, and the initializer follows it with the literal null.
    assertNull ( edit ( r, "null" ).getValue () );
    assertEquals ( "null", r.getJavaInitializationString () );
    // The count of numbers must match the type, so three numbers for Insets are refused; a
    // non-numeric part and empty text are refused as well.
    rejects ( i, "1, 2, 3" );
    rejects ( new DimensionEditor (), "10, wide" );
    rejects ( new PointEditor (), "" );
  }

  @Test
  public void colorEditor ()
  {
    // "Red" matches regardless of case and comes back in lower case, the spelling of the static
    // Color field the initializer refers to.
    PropertyEditor c = edit ( new ColorEditor (), "Red" );
    assertEquals ( Color.red, c.getValue () );
    assertEquals ( "red", c.getAsText () );
    assertEquals ( "java.awt.Color.red", c.getJavaInitializationString () );
    // Three comma-separated components give the RGB constructor, and a fourth is passed on as
    // alpha.
    edit ( c, "10, 20, 30" );
    assertEquals ( "new java.awt.Color(10, 20, 30)", c.getJavaInitializationString () );
    assertEquals ( "new java.awt.Color(1, 2, 3, 128)", edit ( c, "1,2,3,128" ).getJavaInitializationString () );
    // Hex FFC800 is 255, 200, 0, the same components as Color.orange, and Color.equals compares
    // those values.
    assertEquals ( Color.orange, edit ( c, "#FFC800" ).getValue () );
    // A system color keeps its SystemColor field name in the initializer and can also be typed
    // back by that name.
    c.setValue ( SystemColor.control );
    assertEquals ( "java.awt.SystemColor.control", c.getJavaInitializationString () );
    assertEquals ( SystemColor.control, edit ( c, "control" ).getValue () );
    assertEquals ( 13, c.getTags ().length );
    // 300 lies outside the 0 to 255 range of a color component, and "purple" is not one of the
    // accepted names.
    rejects ( c, "300, 0, 0" );
    rejects ( c, "purple" );
  }

  @Test
  public void fontEditor ()
  {
    // Text is name-STYLE-size, and BOLDITALIC maps to the OR of the bold and italic style flags.
    PropertyEditor f = edit ( new FontEditor (), "Dialog-BOLDITALIC-14" );
    assertEquals ( new Font ( "Dialog", Font.BOLD | Font.ITALIC, 14 ), f.getValue () );
    assertEquals ( "new java.awt.Font(\"Dialog\", java.awt.Font.BOLD | java.awt.Font.ITALIC, 14)",
                   f.getJavaInitializationString () );
    // Missing parts fall back: a bare name gives PLAIN at size 12, and name-size gives PLAIN at
    // that size.
    assertEquals ( "Serif-PLAIN-12", edit ( f, "Serif" ).getAsText () );
    assertEquals ( "new java.awt.Font(\"Monospaced\", java.awt.Font.PLAIN, 9)",
                   edit ( f, "Monospaced-9" ).getJavaInitializationString () );
    // An unknown style word and a size of 0 are both refused.
    rejects ( f, "Dialog-HEAVY-12" );
    rejects ( f, "Dialog-BOLD-0" );
  }

  @Test
  public void localeEditor ()
  {
    // language_country text gives a three-argument Locale constructor with an empty variant.
    PropertyEditor l = edit ( new LocaleEditor (), "en_US" );
    assertEquals ( Locale.US, l.getValue () );
    assertEquals ( "new java.util.Locale(\"en\", \"US\", \"\")", l.getJavaInitializationString () );
    // The first tag stands for no locale: choosing it sets null, shows the tag text back, and
    // writes the literal null.
    String dflt = l.getTags () [ 0 ];
    assertNull ( edit ( l, dflt ).getValue () );
    assertEquals ( dflt, l.getAsText () );
    assertEquals ( "null", l.getJavaInitializationString () );
    // A digit inside the language part makes the text invalid.
    rejects ( l, "e1_US" );
  }

  @Test
  public void integerTagEditor ()
  {
    // Three parallel arrays: values, their Java expressions and the display tags; a null
    // expression makes the value be written as its bare number, which is why RIGHT gives "4"
    // below.
    PropertyEditor t = new IntegerTagEditor ( new int [] { 2, 0, 4 },
                                              new String [] { "SwingConstants.LEFT", "SwingConstants.CENTER", null },
                                              new String [] { "LEFT", "CENTER", "RIGHT" } );
    assertEquals ( "CENTER", t.getTags () [ 1 ] );
    // A tag maps to the value at the same index, so CENTER at index 1 gives 0.
    assertEquals ( Integer.valueOf ( 0 ), edit ( t, "CENTER" ).getValue () );
    assertEquals ( "SwingConstants.CENTER", t.getJavaInitializationString () );
    // The Java expression is accepted as input too and shown back as its tag.
    assertEquals ( "LEFT", edit ( t, "SwingConstants.LEFT" ).getAsText () );
    assertEquals ( "4", edit ( t, "RIGHT" ).getJavaInitializationString () );
    // A number that has no tag is accepted after trimming and shown as the plain number.
    assertEquals ( "7", edit ( t, " 7 " ).getAsText () );
    rejects ( t, "MIDDLE" );
  }

  @Test
  public void paneConstraintsTypedAfterTheDialog ()
  {
    // The custom editor is built on a BOTTOM value first, then text is typed; the typed name,
    // sibling, position and proportion must still become the value.
    PropertyEditor p = new PaneConstraintsEditor ();
    p.setValue ( new PaneConstraints ( "jButton2", "jButton1", PaneConstraints.BOTTOM, 0.3f ) );
    p.getCustomEditor ();
    PaneConstraints typed = ( PaneConstraints ) edit ( p, "jButton2, jButton1, Left, 0.25" ).getValue ();
    // "Left" becomes PaneConstraints.LEFT and 0.25 the proportion, both compared through one
    // joined string.
    assertEquals ( PaneConstraints.LEFT + " 0.25", typed.position + " " + typed.proportion );
  }

  @Test
  public void stringEditor ()
  {
    // The text is kept exactly, outer blanks included, while the initializer escapes quote, tab
    // and backslash so it compiles as a Java string literal.
    PropertyEditor s = edit ( new StringEditor (), " Tab \"1\"\t\\ " );
    assertEquals ( " Tab \"1\"\t\\ ", s.getAsText () );
    assertEquals ( "\" Tab \\\"1\\\"\\t\\\\ \"", s.getJavaInitializationString () );
    s.setValue ( null );
    assertEquals ( "null", s.getJavaInitializationString () );
  }

  @Test
  public void inspectorExtensions () throws Exception
  {
    // the shared custom editor last showed another type when the titled border comes
    BorderExtension b = new BorderExtension ();
    b.setValue ( new EtchedBorder () );
    VetoableChangeListener panel = ( VetoableChangeListener ) b.getCustomEditor ();
    b.setValue ( new TitledBorder ( "Name" ) );
    // Firing the panel's change with no event must leave the titled border, with its own title, as
    // the value.
    panel.vetoableChange ( null );
    assertEquals ( "Name", ( ( TitledBorder ) b.getValue () ).getTitle () );

    KeyStrokeExtension k = new KeyStrokeExtension ();
    k.setValue ( KeyStroke.getKeyStroke ( 'a' ) );
    // A typed-character stroke is written as getKeyStroke with a Character wrapper and a modifier
    // mask of 0.
    assertEquals ( "javax.swing.KeyStroke.getKeyStroke(Character.valueOf('a'), 0)", k.getJavaInitializationString () );
    // the tag opens the dialog on that default stroke, not on the one last edited
    k.setValue ( KeyStroke.getKeyStroke ( KeyEvent.VK_F4, InputEvent.SHIFT_MASK, true ) );
    // The panel is built once on the F4 stroke, then the first tag is picked and the panel built
    // again; the value must end as the tag's stroke, equal to the 'a' stroke.
    k.getCustomEditor ();
    k.setSelectedTag ( k.getTags () [ 0 ] );
    k.getCustomEditor ();
    assertEquals ( KeyStroke.getKeyStroke ( 'a' ), k.getValue () );
  }

  @Test
  public void iconEditorNoneNotifies ()
  {
    IconEditor i = new IconEditor ();
    i.setValue ( new ImageIcon () );
    Object [] heard = { "nothing" };
    // The one-element array lets the lambda record the new value; "nothing" stays there if no
    // event arrives, so a null proves a change event with a null new value was fired.
    i.addPropertyChangeListener ( e -> heard [ 0 ] = e.getNewValue () );
    i.setAsText ( i.getTags () [ 0 ] );
    assertNull ( heard [ 0 ] );
  }

  @Test
  public void subcomponentChoiceForgetsTheOldValuesExtension () throws Exception
  {
    // The form holds a panel and a named EtchedBorder field; the component source is read from
    // that file through a fresh Project.
    File f = folder.newFile ( "Panel1.java" );
    Files.write ( f.toPath (), ( "import javax.swing.JPanel;\nimport javax.swing.border.EtchedBorder;\n\n"
      + "public class Panel1 extends JPanel {\n  JPanel jPanel1 = new JPanel();\n  EtchedBorder border1 = new EtchedBorder();\n\n"
      + "  public Panel1() {\n    try { jbInit(); } catch (Exception e) { e.printStackTrace(); }\n  }\n\n"
      + "  private void jbInit() throws Exception {\n    this.add(jPanel1, null);\n  }\n}\n" ).getBytes ( StandardCharsets.UTF_8 ) );
    CmtComponentSource src = ( CmtComponentSource ) CmtComponentManager.getCmtComponents ( new Project () ).getComponent ( f.toURI ().toURL () );
    SubcomponentChoiceEditor e = new SubcomponentChoiceEditor ();
    // Binding the editor to the border property of jPanel1 gives it the form's fields as choices.
    e.setPropertyState ( src.getSubcomponent ( "jPanel1" ).getPropertyState ( "border" ) );
    e.setValue ( new LineBorder ( Color.red ) );
    // Picking the named field replaces the LineBorder value, after which the editor offers no
    // custom editor.
    e.setAsText ( "border1" );
    assertFalse ( e.supportsCustomEditor () );
    e.setValue ( new LineBorder ( Color.red ) );
    // With a value set again, choosing resource string 197 must make the initializer the literal
    // null.
    e.setAsText ( Res.getString ( 197 ) );
    assertEquals ( "null", e.getJavaInitializationString () );
  }
}
