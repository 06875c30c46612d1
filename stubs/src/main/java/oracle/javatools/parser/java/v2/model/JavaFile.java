// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.model;

import java.net.URL;

/** A Java file. */
public interface JavaFile
{
  URL getURL();
}
