// Stand-in for the IDE's coding style settings: a plain replacement so the plug-in can run outside the IDE.
package oracle.jdeveloper.style;

/** The coding style: tab size 4, lines wrapped at 80; the stand-in does not reformat code. */
public class CodingStyleOptions {
  /** The code laid out in this style; the stand-in returns it as written. */
  public String format(String code) {
    return code;
  }

  public int getTabSize() {
    return 4;
  }

  public int getWrapLineWidth() {
    return 80;
  }
}
