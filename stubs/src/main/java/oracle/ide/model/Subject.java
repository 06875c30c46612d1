// Stand-in for the IDE's observable subject: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.model;

/** An object that tells its observers about changes. */
public interface Subject {
  void attach(Observer observer);
  void detach(Observer observer);
  void notifyObservers(Object observed, UpdateMessage change);
}
