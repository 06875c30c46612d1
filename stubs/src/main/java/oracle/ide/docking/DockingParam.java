// Stand-in for the IDE's docking position: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.docking;

/**
 * Where to dock: a slot of the main window (EAST, WEST or SOUTH), or beside another dockable
 * (same slot, as another tab).
 */
public class DockingParam {
  public static final int EAST = 1;
  public static final int WEST = 2;
  public static final int SOUTH = 3;

  private int position = EAST;
  private Dockable reference;

  public DockingParam() {
  }

  /** Docks beside reference; the side hint is not used, the dockable joins reference's slot. */
  public void setPosition(Dockable reference, int side) {
    this.reference = reference;
  }

  public void setPosition(int position) {
    this.position = position;
    this.reference = null;
  }

  public int getPosition() {
    return position;
  }

  public Dockable getReference() {
    return reference;
  }
}
