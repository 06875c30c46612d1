// Stand-in for the IDE's project index: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.index;

/** Receives the hits of an index query one by one, then {@link #done()}. */
public interface ResultCallback<T> {
  void result(T hit);

  void done();
}
