/*
 * Lets a property inspector edit javax.swing.KeyStroke values and turns the current stroke into
 * Java source that rebuilds it. A static table maps each listed KeyEvent constant name to its key
 * code; getKeyCodeAsText and getTextAsKeyCode translate in both directions, and
 * getJavaInitializationString uses the name lookup to write readable constants. The inherited
 * value is kept in step with an optional custom editor: getCustomEditor creates it on first use
 * and forwards its property changes into setValue, and setValue pushes every new value back into
 * the editor once one exists.
 */
package oracle.jdevimpl.inspector.extension;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.KeyStroke;

import oracle.ideimpl.inspector.AbstractInlineExtension;
import oracle.jdevimpl.propertyeditor.C_Editor;

/**
 * Instances share the static name table and tag arrays; only the custom editor belongs to each
 * instance.
 */
public final class KeyStrokeExtension extends AbstractInlineExtension
{
  /**
   * The single tag offered in the inspector; choosing it resets the value through setSelectedTag
   * whatever the tag text is.
   */
  private static final String[] TAGS = { "KeyStroke..." };
  private static final Class[] CLASSES = { KeyStroke.class };
  /**
   * Maps KeyEvent constant names to boxed key codes, filled once when the class loads and shared
   * by all instances and static helpers.
   */
  private static final HashMap MAP = new HashMap();
  /**
   * Created lazily by getCustomEditor and never released; while it is null, setValue only updates
   * the inherited value.
   */
  private KeyStrokeCustomEditor editor = null;
  
  static {
    // Each key is the exact field name of a KeyEvent constant, so getJavaInitializationString can
    // put java.awt.event.KeyEvent. in front of it and get compilable source. Codes left out of
    // this table still work, but they are written as bare numbers.
    MAP.put("VK_0", new Integer(KeyEvent.VK_0)); //48
    MAP.put("VK_1", new Integer(KeyEvent.VK_1)); //49
    MAP.put("VK_2", new Integer(KeyEvent.VK_2)); //50
    MAP.put("VK_3", new Integer(KeyEvent.VK_3)); //51
    MAP.put("VK_4", new Integer(KeyEvent.VK_4)); //52
    MAP.put("VK_5", new Integer(KeyEvent.VK_5)); //53
    MAP.put("VK_6", new Integer(KeyEvent.VK_6)); //54
    MAP.put("VK_7", new Integer(KeyEvent.VK_7)); //55
    MAP.put("VK_8", new Integer(KeyEvent.VK_8)); //56
    MAP.put("VK_9", new Integer(KeyEvent.VK_9)); //57
    
    MAP.put("VK_A",               new Integer(KeyEvent.VK_A)); //65
    MAP.put("VK_ACCEPT",          new Integer(KeyEvent.VK_ACCEPT)); //30
    MAP.put("VK_ADD",             new Integer(KeyEvent.VK_ADD)); //107
    MAP.put("VK_AGAIN",           new Integer(KeyEvent.VK_AGAIN)); //65481
    MAP.put("VK_ALL_CANDIDATES",  new Integer(KeyEvent.VK_ALL_CANDIDATES)); //256
    MAP.put("VK_ALPHANUMERIC",    new Integer(KeyEvent.VK_ALPHANUMERIC)); //240
    MAP.put("VK_ALT",             new Integer(KeyEvent.VK_ALT)); //18
    MAP.put("VK_ALT_GRAPH",       new Integer(KeyEvent.VK_ALT_GRAPH)); //65406
    MAP.put("VK_AMPERSAND",       new Integer(KeyEvent.VK_AMPERSAND)); //150
    MAP.put("VK_ASTERISK",        new Integer(KeyEvent.VK_ASTERISK)); //151
    MAP.put("VK_AT",              new Integer(KeyEvent.VK_AT)); //512
    
    MAP.put("VK_B",               new Integer(KeyEvent.VK_B)); //66
    MAP.put("VK_BACK_QUOTE",      new Integer(KeyEvent.VK_BACK_QUOTE)); //192
    MAP.put("VK_BACK_SLASH",      new Integer(KeyEvent.VK_BACK_SLASH)); //92
    MAP.put("VK_BACK_SPACE",      new Integer(KeyEvent.VK_BACK_SPACE)); //8
    MAP.put("VK_BRACELEFT",       new Integer(KeyEvent.VK_BRACELEFT)); //161
    MAP.put("VK_BRACERIGHT",      new Integer(KeyEvent.VK_BRACERIGHT)); //162
    
    MAP.put("VK_C",               new Integer(KeyEvent.VK_C)); //67
    MAP.put("VK_CANCEL",          new Integer(KeyEvent.VK_CANCEL)); //3
    MAP.put("VK_CAPS_LOCK",       new Integer(KeyEvent.VK_CAPS_LOCK)); //20
    MAP.put("VK_CIRCUMFLEX",      new Integer(KeyEvent.VK_CIRCUMFLEX)); //514
    MAP.put("VK_CLEAR",           new Integer(KeyEvent.VK_CLEAR)); //12
    MAP.put("VK_CLOSE_BRACKET",   new Integer(KeyEvent.VK_CLOSE_BRACKET)); //93
    MAP.put("VK_CODE_INPUT",      new Integer(KeyEvent.VK_CODE_INPUT)); //258
    MAP.put("VK_COLON",           new Integer(KeyEvent.VK_COLON)); //513
    MAP.put("VK_COMMA",           new Integer(KeyEvent.VK_COMMA)); //44
    MAP.put("VK_COMPOSE",         new Integer(KeyEvent.VK_COMPOSE)); //65312
    MAP.put("VK_CONTROL",         new Integer(KeyEvent.VK_CONTROL)); //17
    MAP.put("VK_CONVERT",         new Integer(KeyEvent.VK_CONVERT)); //28
    MAP.put("VK_COPY",            new Integer(KeyEvent.VK_COPY)); //65485
    MAP.put("VK_CUT",             new Integer(KeyEvent.VK_CUT)); //65489
    
    MAP.put("VK_D",                 new Integer(KeyEvent.VK_D)); //68
    MAP.put("VK_DEAD_ABOVEDOT",     new Integer(KeyEvent.VK_DEAD_ABOVEDOT)); //134
    MAP.put("VK_DEAD_ABOVERING",    new Integer(KeyEvent.VK_DEAD_ABOVERING)); //136
    MAP.put("VK_DEAD_ACUTE",        new Integer(KeyEvent.VK_DEAD_ACUTE)); //129
    MAP.put("VK_DEAD_BREVE",        new Integer(KeyEvent.VK_DEAD_BREVE)); //133
    MAP.put("VK_DEAD_CARON",        new Integer(KeyEvent.VK_DEAD_CARON)); //138
    MAP.put("VK_DEAD_CEDILLA",      new Integer(KeyEvent.VK_DEAD_CEDILLA)); //139
    MAP.put("VK_DEAD_CIRCUMFLEX",   new Integer(KeyEvent.VK_DEAD_CIRCUMFLEX)); //130
    MAP.put("VK_DEAD_DIAERESIS",    new Integer(KeyEvent.VK_DEAD_DIAERESIS)); //135
    MAP.put("VK_DEAD_DOUBLEACUTE",  new Integer(KeyEvent.VK_DEAD_DOUBLEACUTE)); //137
    MAP.put("VK_DEAD_GRAVE",        new Integer(KeyEvent.VK_DEAD_GRAVE)); //128
    MAP.put("VK_DEAD_IOTA",         new Integer(KeyEvent.VK_DEAD_IOTA)); //141
    MAP.put("VK_DEAD_MACRON",       new Integer(KeyEvent.VK_DEAD_MACRON)); //132
    MAP.put("VK_DEAD_OGONEK",       new Integer(KeyEvent.VK_DEAD_OGONEK)); //140
    MAP.put("VK_DEAD_SEMIVOICED_SOUND",             new Integer(KeyEvent.VK_DEAD_SEMIVOICED_SOUND)); //143
    MAP.put("VK_DEAD_TILDE",                        new Integer(KeyEvent.VK_DEAD_TILDE)); //131
    MAP.put("VK_DEAD_VOICED_SOUND",                 new Integer(KeyEvent.VK_DEAD_VOICED_SOUND)); //142
    MAP.put("VK_DECIMAL",                           new Integer(KeyEvent.VK_DECIMAL)); //110
    MAP.put("VK_DELETE",                            new Integer(KeyEvent.VK_DELETE)); //127
    MAP.put("VK_DIVIDE",                            new Integer(KeyEvent.VK_DIVIDE)); //111
    MAP.put("VK_DOLLAR",              new Integer(KeyEvent.VK_DOLLAR)); //515
    MAP.put("VK_DOWN",                new Integer(KeyEvent.VK_DOWN)); //40
    
    MAP.put("VK_E",               new Integer(KeyEvent.VK_E)); //69
    MAP.put("VK_END",             new Integer(KeyEvent.VK_END)); //35
    MAP.put("VK_ENTER",           new Integer(KeyEvent.VK_ENTER)); //10
    MAP.put("VK_EQUALS",          new Integer(KeyEvent.VK_EQUALS)); //61
    MAP.put("VK_ESCAPE",          new Integer(KeyEvent.VK_ESCAPE)); //27
    MAP.put("VK_EURO_SIGN",       new Integer(KeyEvent.VK_EURO_SIGN)); //516
    MAP.put("VK_EXCLAMATION_MARK",  new Integer(KeyEvent.VK_EXCLAMATION_MARK)); //517
    
    MAP.put("VK_F",               new Integer(KeyEvent.VK_F)); //70
    MAP.put("VK_F1",              new Integer(KeyEvent.VK_F1)); //112
    MAP.put("VK_F10",             new Integer(KeyEvent.VK_F10)); //121
    MAP.put("VK_F11",             new Integer(KeyEvent.VK_F11)); //122
    MAP.put("VK_F12",             new Integer(KeyEvent.VK_F12)); //123
    MAP.put("VK_F13",             new Integer(KeyEvent.VK_F13)); //61440
    MAP.put("VK_F14",             new Integer(KeyEvent.VK_F14)); //61441
    MAP.put("VK_F15",             new Integer(KeyEvent.VK_F15)); //61442
    MAP.put("VK_F16",             new Integer(KeyEvent.VK_F16)); //61443
    MAP.put("VK_F17",             new Integer(KeyEvent.VK_F17)); //61444
    MAP.put("VK_F18",             new Integer(KeyEvent.VK_F18)); //61445
    MAP.put("VK_F19",             new Integer(KeyEvent.VK_F19)); //61446
    MAP.put("VK_F2",              new Integer(KeyEvent.VK_F2)); //113
    MAP.put("VK_F20",             new Integer(KeyEvent.VK_F20)); //61447
    MAP.put("VK_F21",             new Integer(KeyEvent.VK_F21)); //61448
    MAP.put("VK_F22",             new Integer(KeyEvent.VK_F22)); //61449
    MAP.put("VK_F23",             new Integer(KeyEvent.VK_F23)); //61450
    MAP.put("VK_F24",             new Integer(KeyEvent.VK_F24)); //61451
    MAP.put("VK_F3",              new Integer(KeyEvent.VK_F3)); //114
    MAP.put("VK_F4",              new Integer(KeyEvent.VK_F4)); //115
    MAP.put("VK_F5",              new Integer(KeyEvent.VK_F5)); //116
    MAP.put("VK_F6",              new Integer(KeyEvent.VK_F6)); //117
    MAP.put("VK_F7",              new Integer(KeyEvent.VK_F7)); //118
    MAP.put("VK_F8",              new Integer(KeyEvent.VK_F8)); //119
    MAP.put("VK_F9",              new Integer(KeyEvent.VK_F9)); //120
    MAP.put("VK_FINAL",           new Integer(KeyEvent.VK_FINAL)); //24
    MAP.put("VK_FIND",            new Integer(KeyEvent.VK_FIND)); //65488
    MAP.put("VK_FULL_WIDTH",      new Integer(KeyEvent.VK_FULL_WIDTH)); //243
    
    MAP.put("VK_G",               new Integer(KeyEvent.VK_G)); //71
    MAP.put("VK_GREATER",         new Integer(KeyEvent.VK_GREATER)); //160
    
    MAP.put("VK_H",               new Integer(KeyEvent.VK_H)); //72
    MAP.put("VK_HALF_WIDTH",      new Integer(KeyEvent.VK_HALF_WIDTH)); //244
    MAP.put("VK_HELP",            new Integer(KeyEvent.VK_HELP)); //156
    MAP.put("VK_HIRAGANA",        new Integer(KeyEvent.VK_HIRAGANA)); //242
    MAP.put("VK_HOME",            new Integer(KeyEvent.VK_HOME)); //36
    
    MAP.put("VK_I",               new Integer(KeyEvent.VK_I)); //73
    MAP.put("VK_INPUT_METHOD_ON_OFF",             new Integer(KeyEvent.VK_INPUT_METHOD_ON_OFF)); //263
    MAP.put("VK_INSERT",                          new Integer(KeyEvent.VK_INSERT)); //155
    MAP.put("VK_INVERTED_EXCLAMATION_MARK",       new Integer(KeyEvent.VK_INVERTED_EXCLAMATION_MARK)); //518
    
    MAP.put("VK_J",                       new Integer(KeyEvent.VK_J)); //74
    MAP.put("VK_JAPANESE_HIRAGANA",       new Integer(KeyEvent.VK_JAPANESE_HIRAGANA)); //260
    MAP.put("VK_JAPANESE_KATAKANA",       new Integer(KeyEvent.VK_JAPANESE_KATAKANA)); //259
    MAP.put("VK_JAPANESE_ROMAN",          new Integer(KeyEvent.VK_JAPANESE_ROMAN)); //261
    
    MAP.put("VK_K",                       new Integer(KeyEvent.VK_K)); //75
    MAP.put("VK_KANA",                    new Integer(KeyEvent.VK_KANA)); //21
    MAP.put("VK_KANA_LOCK",               new Integer(KeyEvent.VK_KANA_LOCK)); //262
    MAP.put("VK_KANJI",                   new Integer(KeyEvent.VK_KANJI)); //25
    MAP.put("VK_KATAKANA",                new Integer(KeyEvent.VK_KATAKANA)); //241
    MAP.put("VK_KP_DOWN",                 new Integer(KeyEvent.VK_KP_DOWN)); //225
    MAP.put("VK_KP_LEFT",                 new Integer(KeyEvent.VK_KP_LEFT)); //226
    MAP.put("VK_KP_RIGHT",                new Integer(KeyEvent.VK_KP_RIGHT)); //227
    MAP.put("VK_KP_UP",                   new Integer(KeyEvent.VK_KP_UP)); //224
    
    MAP.put("VK_L",               new Integer(KeyEvent.VK_L)); //76
    MAP.put("VK_LEFT",            new Integer(KeyEvent.VK_LEFT)); //37
    MAP.put("VK_LEFT_PARENTHESIS",new Integer(KeyEvent.VK_LEFT_PARENTHESIS)); //519
    MAP.put("VK_LESS",            new Integer(KeyEvent.VK_LESS)); //153
    
    MAP.put("VK_M",               new Integer(KeyEvent.VK_M)); //77
    MAP.put("VK_META",            new Integer(KeyEvent.VK_META)); //157
    MAP.put("VK_MINUS",           new Integer(KeyEvent.VK_MINUS)); //45
    MAP.put("VK_MODECHANGE",      new Integer(KeyEvent.VK_MODECHANGE)); //31
    MAP.put("VK_MULTIPLY",        new Integer(KeyEvent.VK_MULTIPLY)); //106
    
    MAP.put("VK_N",               new Integer(KeyEvent.VK_N)); //78
    MAP.put("VK_NONCONVERT",      new Integer(KeyEvent.VK_NONCONVERT)); //29
    MAP.put("VK_NUM_LOCK",        new Integer(KeyEvent.VK_NUM_LOCK)); //144
    MAP.put("VK_NUMBER_SIGN",     new Integer(KeyEvent.VK_NUMBER_SIGN)); //520
    MAP.put("VK_NUMPAD0",         new Integer(KeyEvent.VK_NUMPAD0)); //96
    MAP.put("VK_NUMPAD1",         new Integer(KeyEvent.VK_NUMPAD1)); //97
    MAP.put("VK_NUMPAD2",         new Integer(KeyEvent.VK_NUMPAD2)); //98
    MAP.put("VK_NUMPAD3",         new Integer(KeyEvent.VK_NUMPAD3)); //99
    MAP.put("VK_NUMPAD4",         new Integer(KeyEvent.VK_NUMPAD4)); //100
    MAP.put("VK_NUMPAD5",         new Integer(KeyEvent.VK_NUMPAD5)); //101
    MAP.put("VK_NUMPAD6",         new Integer(KeyEvent.VK_NUMPAD6)); //102
    MAP.put("VK_NUMPAD7",         new Integer(KeyEvent.VK_NUMPAD7)); //103
    MAP.put("VK_NUMPAD8",         new Integer(KeyEvent.VK_NUMPAD8)); //104
    MAP.put("VK_NUMPAD9",         new Integer(KeyEvent.VK_NUMPAD9)); //105
    
    MAP.put("VK_O",               new Integer(KeyEvent.VK_O)); //79
    MAP.put("VK_OPEN_BRACKET",    new Integer(KeyEvent.VK_OPEN_BRACKET)); //91
    
    MAP.put("VK_P",               new Integer(KeyEvent.VK_P)); //80
    MAP.put("VK_PAGE_DOWN",       new Integer(KeyEvent.VK_PAGE_DOWN)); //34
    MAP.put("VK_PAGE_UP",         new Integer(KeyEvent.VK_PAGE_UP)); //33
    MAP.put("VK_PASTE",           new Integer(KeyEvent.VK_PASTE)); //65487
    MAP.put("VK_PAUSE",           new Integer(KeyEvent.VK_PAUSE)); //19
    MAP.put("VK_PERIOD",          new Integer(KeyEvent.VK_PERIOD)); //46
    MAP.put("VK_PLUS",            new Integer(KeyEvent.VK_PLUS)); //521
    MAP.put("VK_PREVIOUS_CANDIDATE",  new Integer(KeyEvent.VK_PREVIOUS_CANDIDATE)); //257
    MAP.put("VK_PRINTSCREEN",     new Integer(KeyEvent.VK_PRINTSCREEN)); //154
    MAP.put("VK_PROPS",           new Integer(KeyEvent.VK_PROPS)); //65482
    
    MAP.put("VK_Q",               new Integer(KeyEvent.VK_Q)); //81
    MAP.put("VK_QUOTE",           new Integer(KeyEvent.VK_QUOTE)); //222
    MAP.put("VK_QUOTEDBL",        new Integer(KeyEvent.VK_QUOTEDBL)); //152
    
    MAP.put("VK_R",               new Integer(KeyEvent.VK_R)); //82
    MAP.put("VK_RIGHT",           new Integer(KeyEvent.VK_RIGHT)); //39
    MAP.put("VK_RIGHT_PARENTHESIS", new Integer(KeyEvent.VK_RIGHT_PARENTHESIS)); //522
    MAP.put("VK_ROMAN_CHARACTERS",  new Integer(KeyEvent.VK_ROMAN_CHARACTERS)); //245
    
    MAP.put("VK_S",               new Integer(KeyEvent.VK_S)); //83
    MAP.put("VK_SCROLL_LOCK",     new Integer(KeyEvent.VK_SCROLL_LOCK)); //145
    MAP.put("VK_SEMICOLON",       new Integer(KeyEvent.VK_SEMICOLON)); //59
    MAP.put("VK_SEPARATER",       new Integer(KeyEvent.VK_SEPARATER)); //108
    MAP.put("VK_SHIFT",           new Integer(KeyEvent.VK_SHIFT)); //16
    MAP.put("VK_SLASH",           new Integer(KeyEvent.VK_SLASH)); //47
    MAP.put("VK_SPACE",           new Integer(KeyEvent.VK_SPACE)); //32
    MAP.put("VK_STOP",            new Integer(KeyEvent.VK_STOP)); //65480
    MAP.put("VK_SUBTRACT",        new Integer(KeyEvent.VK_SUBTRACT)); //109
    
    MAP.put("VK_T",               new Integer(KeyEvent.VK_T)); //84
    MAP.put("VK_TAB",             new Integer(KeyEvent.VK_TAB)); //9
    
    MAP.put("VK_U",               new Integer(KeyEvent.VK_U)); //85
    MAP.put("VK_UNDEFINED",       new Integer(KeyEvent.VK_UNDEFINED)); //0
    MAP.put("VK_UNDERSCORE",      new Integer(KeyEvent.VK_UNDERSCORE)); //523
    MAP.put("VK_UNDO",            new Integer(KeyEvent.VK_UNDO)); //65483
    MAP.put("VK_UP",              new Integer(KeyEvent.VK_UP)); //38
    
    MAP.put("VK_V",               new Integer(KeyEvent.VK_V)); //86
    
    MAP.put("VK_W",               new Integer(KeyEvent.VK_W)); //87
    
    MAP.put("VK_X",               new Integer(KeyEvent.VK_X)); //88
    
    MAP.put("VK_Y",               new Integer(KeyEvent.VK_Y)); //89
    
    MAP.put("VK_Z",               new Integer(KeyEvent.VK_Z)); //90
  }
  
  
  public String getJavaInitializationString()
  {
    // Any value that is not a KeyStroke, null included, is written as the literal null.
    if(value instanceof KeyStroke){
      KeyStroke keyStroke = (KeyStroke) value;
      // Gets the constant name for the code, or null when the table has no entry for it.
      String keyCode      = getKeyCodeAsText(keyStroke.getKeyCode());
      String modifierText = "";
      // Kept as source text so it can be pasted straight into the generated three-argument call.
      String onKeyRelease = keyStroke.isOnKeyRelease() ? "true" : "false";
      // An unmapped key code is written as its number, so the generated code gives the same key.
      if(keyCode== null)
        keyCode = String.valueOf(keyStroke.getKeyCode());
      else
        keyCode = "java.awt.event.KeyEvent."+keyCode;
        
      // The old-style masks are tested and written with the java.awt.Event prefix. The generated
      // call is the three-argument getKeyStroke(int, int, boolean), or getKeyStroke(Character, int)
      // for a key-typed stroke.
      int modifiers = keyStroke.getModifiers();
      
      // The masks are tested in the order SHIFT, CTRL, META, ALT, so the text always comes out in
      // that order. For example, Ctrl+Shift+S pressed gives
      // "javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S,
      // java.awt.Event.SHIFT_MASK | java.awt.Event.CTRL_MASK, false)".
      if( (modifiers & KeyEvent.SHIFT_MASK) == KeyEvent.SHIFT_MASK )
        modifierText = "java.awt.Event.SHIFT_MASK";
      // Without braces, each else binds to the inner length test, not the mask test, so a missing
      // CTRL bit leaves modifierText untouched; keep that pairing if braces are added.
      if( (modifiers & KeyEvent.CTRL_MASK) == KeyEvent.CTRL_MASK )
        if(modifierText.length()>0)
          modifierText+= " | java.awt.Event.CTRL_MASK";
        else
          modifierText = "java.awt.Event.CTRL_MASK";
          
      if( (modifiers & KeyEvent.META_MASK) == KeyEvent.META_MASK )
        if(modifierText.length()>0)
          modifierText+= " | java.awt.Event.META_MASK";
        else
          modifierText = "java.awt.Event.META_MASK";
          
      if( (modifiers & KeyEvent.ALT_MASK) == KeyEvent.ALT_MASK )
        if(modifierText.length()>0)
          modifierText+= " | java.awt.Event.ALT_MASK";
        else
          modifierText = "java.awt.Event.ALT_MASK";
          
      // A key-typed stroke has no key code; it is rebuilt from its character.
      if(keyStroke.getKeyEventType() == KeyEvent.KEY_TYPED){
        // The stroke's character is given to this editor, and its initialization string becomes
        // the argument of Character.valueOf in the generated call.
        C_Editor charEditor = new C_Editor();
        charEditor.setValue(Character.valueOf(keyStroke.getKeyChar()));
        // This branch writes no on-release flag and ignores keyCode. With no modifiers the tail is
        // ", 0)", so a stroke made by setSelectedTag becomes getKeyStroke(Character.valueOf(...),
        // 0).
        return "javax.swing.KeyStroke.getKeyStroke(Character.valueOf("+charEditor.getJavaInitializationString()+
        "), "+ (modifierText.length() > 0 ? modifierText : "0") + ")";
      }
      // With no modifiers the middle argument is 0. For example, F5 with Alt on release gives
      // "javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5,
      // java.awt.Event.ALT_MASK, true)".
      return "javax.swing.KeyStroke.getKeyStroke("+keyCode+
      ", "+ (modifierText.length() > 0 ? modifierText : "0") +
      ", "+ onKeyRelease + ")";    
    }else
      return "null";
  }
  
  public String getDisplayString()
  {
    // Shows the stroke in KeyStroke.toString form; for null it falls back to the superclass text.
    return value != null ? value.toString() : super.getDisplayString();
  }
  
  
  /*---------------------------------------------------------------------
  |      TAG MANAGEMENT                                                  |
  ---------------------------------------------------------------------*/
  
  /**
   * Return the list of pluggable tags.
   */
  public String[] getTags()
  {
    // Returns the shared static array itself, so a caller that writes into it changes the tags
    // seen by every instance.
    return TAGS;
  }
  
  
  /**
   * Resets the value, and with it the custom editor, to a default key stroke; the tag is ignored.
   *
   * @param tag      the new tag
   */
  public void setSelectedTag( String tag )
  {
    // KeyStroke.getKeyStroke(char) builds a KEY_TYPED stroke, so the default value is generated
    // through the character branch of getJavaInitializationString.
    setValue( KeyStroke.getKeyStroke( 'a' ) );
  }
  
  
  public boolean supportsCustomEditor()
  {
    return true;
  }
  
  
  public Component getCustomEditor()
  {
    // Only the first call builds the editor and attaches a listener, so edits reach this extension
    // through exactly one listener.
    if ( editor == null ) {
      editor = new KeyStrokeCustomEditor();
      editor.addPropertyChangeListener(new PropertyChangeListener()
      {
        public void propertyChange(PropertyChangeEvent e)
        {
          // Every property change from the editor becomes the new value, whatever the property
          // name; setValue then sends that value back to the editor.
          setValue( e.getNewValue() );
        }
      });
    }
    // Runs on every call, so a reused editor first shows the current value, even one set before
    // the editor existed.
    editor.setValue( value );
    return editor;
  }
  
  
  public void setValue( Object value )
  {
    // Until getCustomEditor has run there is no editor, and only the inherited value changes.
    if ( editor != null ) {
      editor.setValue( value );
    }
    super.setValue( value );
  }
  
  
  /*---------------------------------------------------------------------
  |      IMPLEMENTATION                                                  |
  ---------------------------------------------------------------------*/
  
  /**
   * Return the list of classes supported by this plugin.
   *
   * @return the classes supported by this plugin
   */
  public Class[] getImplementationClasses()
  {
    // Like TAGS, this returns the shared static array, not a copy.
    return CLASSES;
  }
  
  /**
   * Checks whether the value is valid in this context.
   *
   */
  protected boolean isValid( Object value )
  {
    // Null is accepted, so a property can be cleared; getJavaInitializationString writes it as
    // null.
    return value == null || value instanceof KeyStroke;
  }
  
  public static final Iterator getKeyCodeValues()
  {
    // Iterates in HashMap order, not key-code order. Calling remove on this iterator would delete
    // an entry from the shared table for all users.
    return MAP.values().iterator();
  }
  
  public static final Iterator getKeyCodeStrings()
  {
    // Gives the constant names in HashMap order, not alphabetical order; like getKeyCodeValues,
    // this iterates the live shared table.
    return MAP.keySet().iterator();
  }
  
  public static final String getKeyCodeAsText(int keyCode)
  {
    // A linear scan over every name, because the table is keyed by name and has no reverse index.
    Iterator iter = MAP.keySet().iterator();
    if(iter != null)
    {
      // Boxed once so that each entry can be compared with Integer.equals, which compares the int
      // values.
      Integer code = new Integer(keyCode);
      Object key;
      while(iter.hasNext())
      {
        key = iter.next();
        // Returns the first name found in HashMap order; if two names ever mapped to the same
        // code, which one came back would depend on that order.
        if( MAP.get(key).equals(code) ) return (String)key;
      }
    }
    // A null result tells getJavaInitializationString to write the raw numeric key code instead of
    // a constant name.
    return null;
  }
  
  public static final int getTextAsKeyCode(String text)
  {
    // The lookup is exact and case-sensitive, so "vk_a" or a name without the VK_ prefix finds
    // nothing.
    Object value = MAP.get(text);
    
    if( value != null )
      return ((Integer)value).intValue();
    // Unknown names, null included, end here with no message, so callers that read user input must
    // catch this exception.
    throw new IllegalArgumentException();
  }
}
