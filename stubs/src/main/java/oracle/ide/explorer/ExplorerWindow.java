// Stand-in for the IDE's explorer window: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.explorer;

/** A window that shows an explorer. */
public interface ExplorerWindow {
  Explorer getExplorer();
}
