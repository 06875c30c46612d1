// Stand-in for the IDE's dockable factory: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.docking;

import oracle.ide.layout.ViewId;

/** Makes and places the dockable windows of one view id. */
public interface DockableFactory {
  /** Called once the main window is laid out: docks the factory's windows. */
  void install();

  Dockable getDockable(ViewId viewId);
}
