// Stand-in for the IDE's text helpers: a plain replacement so the plug-in can run outside the IDE.
package oracle.bali.share.nls;

public final class StringUtils {
  private StringUtils() {
  }

  /** Drops the '&' that marks a mnemonic; "&&" stands for a literal '&'. */
  public static String stripMnemonic(String s) {
    if (s == null || s.indexOf('&') < 0)
      return s;
    StringBuilder b = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c != '&')
        b.append(c);
      else if (i + 1 < s.length() && s.charAt(i + 1) == '&')
        b.append(s.charAt(++i));
    }
    return b.toString();
  }
}
