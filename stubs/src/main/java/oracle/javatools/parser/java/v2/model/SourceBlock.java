// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.model;

import java.util.List;

/** A block "{ ... }"; its start offset is that of the '{'. */
public interface SourceBlock extends SourceElement
{
  /** The statements in order; the elements are SourceElement. */
  List getCodeElements();
}
