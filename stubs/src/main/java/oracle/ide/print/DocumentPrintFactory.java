// Stand-in for the IDE's printing service: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.print;

/** Gives what to print for a document: a java.awt.print.Printable or Pageable. */
public interface DocumentPrintFactory {
  Object createPrintable(Object document);
}
