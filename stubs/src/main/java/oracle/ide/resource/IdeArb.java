// Stand-in for the IDE's own texts: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.resource;

/** The few IDE texts the plug-in asks for by number. */
public final class IdeArb {
  /** Title of error dialogs. */
  public static final int ERROR_TITLE = 236;

  private IdeArb() {
  }

  public static String getString(int key) {
    switch (key) {
      case ERROR_TITLE:
        return "Error";
      default:
        // Other keys give an empty text here, not the IDE's text.
        return "";
    }
  }
}
