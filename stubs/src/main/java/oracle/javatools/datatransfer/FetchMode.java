// Stand-in for the IDE's data transfer library: a plain replacement so the plug-in can run outside the IDE.
package oracle.javatools.datatransfer;

/** How transfer data is fetched; the stand-in has one mode. */
public final class FetchMode {
  public static final FetchMode STANDARD = new FetchMode("STANDARD");

  private final String name;

  private FetchMode(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
