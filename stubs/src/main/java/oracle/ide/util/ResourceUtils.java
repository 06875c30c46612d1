// Stand-in for the IDE's label helpers: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.util;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

/**
 * Sets texts written with an '&' before the mnemonic letter ("&Width:"): the text without the
 * '&', and that letter as mnemonic. "&&" stands for a plain '&'.
 */
public final class ResourceUtils {
  private ResourceUtils() {
  }

  public static void resButton(AbstractButton button, String text) {
    int[] index = new int[1];
    button.setText(strip(text, index));
    if (index[0] >= 0) {
      String plain = button.getText();
      button.setMnemonic(Character.toUpperCase(plain.charAt(index[0])));
      button.setDisplayedMnemonicIndex(index[0]);
    }
  }

  /** Sets the label's text and mnemonic, and makes it the label of component (may be null). */
  public static void resLabel(JLabel label, Component component, String text) {
    int[] index = new int[1];
    label.setText(strip(text, index));
    if (index[0] >= 0) {
      String plain = label.getText();
      label.setDisplayedMnemonic(Character.toUpperCase(plain.charAt(index[0])));
      label.setDisplayedMnemonicIndex(index[0]);
    }
    if (component != null)
      label.setLabelFor(component);
  }

  /** The text without the mnemonic marker; index[0] gets the mnemonic position or -1. */
  private static String strip(String text, int[] index) {
    index[0] = -1;
    if (text == null)
      return null;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '&' && i + 1 < text.length()) {
        char next = text.charAt(++i);
        if (next != '&' && index[0] < 0)
          index[0] = sb.length();
        sb.append(next);
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }
}
