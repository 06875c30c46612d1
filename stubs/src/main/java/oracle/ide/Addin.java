// Stand-in for the IDE's extension entry point: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide;

/** An extension the host starts by calling initialize(). */
public interface Addin {
  void initialize();
}
