// Stand-in for the IDE's numbered resource bundle: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * A resource bundle whose entries are looked up by number: entry i of getContents() is the
 * resource with key i. Entries are texts, mnemonics ("N"), accelerators ("control shift C") and
 * image paths, which are resolved against the package of the bundle class with its loader. An
 * image that is not there gives a blank 16x16 icon; an empty path gives null.
 */
public abstract class ArrayResourceBundle extends ResourceBundle {
  private static final Icon BLANK_ICON = new Icon() {
    public void paintIcon(Component c, Graphics g, int x, int y) {
    }

    public int getIconWidth() {
      return 16;
    }

    public int getIconHeight() {
      return 16;
    }
  };

  protected abstract Object[] getContents();

  /** The entry with this number, or null. */
  public Object getObjectImpl(int key) {
    Object[] contents = getContents();
    return key >= 0 && key < contents.length ? contents[key] : null;
  }

  public String getStringImpl(int key) {
    Object value = getObjectImpl(key);
    return value != null ? value.toString() : null;
  }

  /** The first character of the entry, or 0 when it is empty. */
  public char getCharImpl(int key) {
    String s = getStringImpl(key);
    return s != null && s.length() > 0 ? s.charAt(0) : 0;
  }

  /** An Integer entry, or a one-letter mnemonic as its key code (upper case), or a number text. */
  public Integer getIntegerImpl(int key) {
    Object value = getObjectImpl(key);
    if (value instanceof Integer)
      return (Integer) value;
    if (value instanceof Number)
      return Integer.valueOf(((Number) value).intValue());
    String s = value != null ? value.toString().trim() : "";
    if (s.length() == 0)
      return null;
    if (s.length() == 1)
      return Integer.valueOf(Character.toUpperCase(s.charAt(0)));
    try {
      return Integer.valueOf(s);
    } catch (NumberFormatException e) {
      return Integer.valueOf(Character.toUpperCase(s.charAt(0)));
    }
  }

  /** The mnemonic character (upper case), or 0. */
  public char getMnemonicImpl(int key) {
    return Character.toUpperCase(getCharImpl(key));
  }

  /** The entry as a key stroke ("control shift C"), or null. */
  public KeyStroke getAcceleratorImpl(int key) {
    Object value = getObjectImpl(key);
    if (value instanceof KeyStroke)
      return (KeyStroke) value;
    String s = value != null ? value.toString().trim() : "";
    return s.length() > 0 ? KeyStroke.getKeyStroke(s) : null;
  }

  public Icon getIconImpl(int key) {
    Object value = getObjectImpl(key);
    if (value instanceof Icon)
      return (Icon) value;
    String path = value != null ? value.toString().trim() : "";
    if (path.length() == 0)
      return null;
    URL url = getClass().getResource(path);
    return url != null ? new ImageIcon(url) : BLANK_ICON;
  }

  public Image getImageImpl(int key) {
    Object value = getObjectImpl(key);
    if (value instanceof Image)
      return (Image) value;
    Icon icon = getIconImpl(key);
    return icon instanceof ImageIcon ? ((ImageIcon) icon).getImage() : null;
  }

  public String formatImpl(int key, Object[] args) {
    String pattern = getStringImpl(key);
    return pattern != null ? MessageFormat.format(pattern, args) : null;
  }

  public String formatImpl(int key, Object arg0) {
    return formatImpl(key, new Object[] { arg0 });
  }

  public String formatImpl(int key, Object arg0, Object arg1) {
    return formatImpl(key, new Object[] { arg0, arg1 });
  }

  public String formatImpl(int key, Object arg0, Object arg1, Object arg2) {
    return formatImpl(key, new Object[] { arg0, arg1, arg2 });
  }

  // ResourceBundle: the keys are the entry numbers written as text.

  protected Object handleGetObject(String key) {
    try {
      return getObjectImpl(Integer.parseInt(key));
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public Enumeration getKeys() {
    Vector keys = new Vector();
    int n = getContents().length;
    for (int i = 0; i < n; i++)
      keys.add(String.valueOf(i));
    return keys.elements();
  }
}
