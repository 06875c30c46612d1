/*
 * Base for events about an edited menu bar, identified by the bar's hash code in hex.
 */
package oracle.jdevimpl.uieditor.menucanvas;

class MenuBarEvent
  implements MenuEvent
{
  EditMenuBar menuBar;

  MenuBarEvent (EditMenuBar menuBar)
  {
    this.menuBar = menuBar;
  }

  public
  String getID ()
  {
    return "[" + Integer.toHexString( menuBar.hashCode() ) + "]";
  }
}
