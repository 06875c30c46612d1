// Stand-in for the IDE's window layout: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.layout;

/** Identifies a dockable view by name. */
public final class ViewId {
  private final String name;

  public ViewId(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public boolean equals(Object o) {
    return o instanceof ViewId && java.util.Objects.equals(name, ((ViewId) o).name);
  }

  public int hashCode() {
    return name == null ? 0 : name.hashCode();
  }

  public String toString() {
    return name;
  }
}
