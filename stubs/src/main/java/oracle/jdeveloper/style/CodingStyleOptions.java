// Stand-in for the IDE's coding style settings: a plain replacement so the plug-in can run outside the IDE.
package oracle.jdeveloper.style;

/** The coding style: tab size 4, lines wrapped at 80. */
public class CodingStyleOptions {
  /**
   * The code laid out in this style: a line break after each "{", each statement's ";" and each
   * "}" (unless ")" or ";" follows it), and every line indented by its brace depth.
   */
  public String format(String code) {
    StringBuilder out = new StringBuilder();
    java.util.ArrayDeque<Integer> outerParens = new java.util.ArrayDeque<Integer>();
    int depth = 0;
    int parens = 0;
    boolean lineStart = true;
    for (int i = 0; i < code.length(); i++) {
      char c = code.charAt(i);
      if (Character.isWhitespace(c)) {
        if (!lineStart && (c == '\n' || out.charAt(out.length() - 1) != ' '))
          out.append(c == '\n' ? '\n' : ' ');
        lineStart |= c == '\n';
        continue;
      }
      if (c == '}') {
        depth = Math.max(0, depth - 1);
        parens = outerParens.isEmpty() ? 0 : outerParens.pop();
        if (!lineStart)
          breakLine(out);
        lineStart = true;
      }
      if (lineStart) {
        for (int k = 0; k < depth * getTabSize(); k++)
          out.append(' ');
        lineStart = false;
      }
      out.append(c);
      if (c == '(')
        parens++;
      else if (c == ')')
        parens = Math.max(0, parens - 1);
      else if (c == '{') {
        depth++;
        outerParens.push(parens);
        parens = 0;
      }
      String rest = code.substring(i + 1).trim();
      if (c == '{' || (c == ';' && parens == 0) || (c == '}' && !rest.startsWith(")") && !rest.startsWith(";"))) {
        breakLine(out);
        lineStart = true;
      }
    }
    return out.toString().trim();
  }

  private static void breakLine(StringBuilder out) {
    while (out.length() > 0 && out.charAt(out.length() - 1) == ' ')
      out.setLength(out.length() - 1);
    if (out.length() > 0 && out.charAt(out.length() - 1) != '\n')
      out.append('\n');
  }

  /**
   * Fixed at 4 in this stub; the IDE's options take it from the user's coding style settings.
   */
  public int getTabSize() {
    return 4;
  }

  public int getWrapLineWidth() {
    return 80;
  }
}
