// Stand-in for the IDE's help system: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.help;

/** An object whose help is the Javadoc under a key (such as a qualified class name). */
public interface JavadocHelpKey {
  String getJavadocHelpKey();
}
