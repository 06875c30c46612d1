// Stand-in for the IDE's pane constraints: small working replacement of the runtime layout library.
package oracle.jdeveloper.layout;

import java.io.Serializable;
import java.util.Objects;

/**
 * The component called name is placed by splitting the area held by the component called
 * splitComponentName: it takes the position side with a proportion share (0..1) of that area, and
 * the split component keeps the rest. The first component is the root: (name, name, ROOT, 1.0f).
 */
public class PaneConstraints implements Cloneable, Serializable
{
  public static final String TOP = "Top";
  public static final String BOTTOM = "Bottom";
  public static final String LEFT = "Left";
  public static final String RIGHT = "Right";
  public static final String ROOT = "Root";

  public String name;
  public String splitComponentName;
  public String position;
  public float proportion = 0.5f;

  public PaneConstraints()
  {
  }

  public PaneConstraints(String name, String splitComponentName, String position, float proportion)
  {
    this.name = name;
    this.splitComponentName = splitComponentName;
    this.position = position;
    this.proportion = proportion;
  }

  public Object clone()
  {
    return new PaneConstraints(name, splitComponentName, position, proportion);
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof PaneConstraints))
      return false;
    PaneConstraints c = (PaneConstraints)o;
    return Objects.equals(name, c.name) && Objects.equals(splitComponentName, c.splitComponentName)
      && Objects.equals(position, c.position) && Float.compare(proportion, c.proportion) == 0;
  }

  public int hashCode()
  {
    return Objects.hash(name, splitComponentName, position, proportion);
  }

  public String toString()
  {
    return name + ", " + splitComponentName + ", " + position + ", " + proportion;
  }
}
