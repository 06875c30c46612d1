// Stand-in for the IDE's integer range: a plain replacement so the plug-in can run outside the IDE.
package oracle.bali.share.collection;

/** A closed range of ints. */
public class Range {
  private final int minimum;
  private final int maximum;

  public Range(int minimum, int maximum) {
    this.minimum = minimum;
    this.maximum = maximum;
  }

  public int getMinimum() {
    return minimum;
  }

  public int getMaximum() {
    return maximum;
  }
}
