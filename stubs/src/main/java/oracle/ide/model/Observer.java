// Stand-in for the IDE's observer: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.model;

/** Told by a Subject when it changes. */
public interface Observer {
  void update(Object observed, UpdateMessage change);
}
