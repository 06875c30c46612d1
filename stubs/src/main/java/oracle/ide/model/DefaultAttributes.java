// Stand-in for the IDE's default element attributes: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.model;

/** Attributes holder; EMPTY_ATTRIBUTES is what elements without attributes return. */
public class DefaultAttributes extends Attributes {
  public static final Attributes EMPTY_ATTRIBUTES = new DefaultAttributes();
}
