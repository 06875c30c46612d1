// Stand-in for the IDE's string buffer: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.util;

/** An unsynchronized string buffer. */
public final class FastStringBuffer {
  private final StringBuilder sb = new StringBuilder();

  public FastStringBuffer append(String s) {
    sb.append(s);
    return this;
  }

  public int length() {
    return sb.length();
  }

  public void setLength(int length) {
    sb.setLength(length);
  }

  public String toString() {
    return sb.toString();
  }
}
