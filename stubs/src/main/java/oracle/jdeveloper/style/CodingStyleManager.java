// Stand-in for the IDE's coding style settings: a plain replacement so the plug-in can run outside the IDE.
package oracle.jdeveloper.style;

public final class CodingStyleManager {
  private static final CodingStyleManager manager = new CodingStyleManager();

  private final CodingStyleOptions options = new CodingStyleOptions();

  private CodingStyleManager() {
  }

  public static CodingStyleManager getCodingStyleManager() {
    return manager;
  }

  public CodingStyleOptions getCodingStyleOptions() {
    return options;
  }
}
