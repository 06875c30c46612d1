// Stand-in for the IDE's element attributes: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.model;

/** The attributes of an element; the stand-in keeps none. */
public class Attributes {
}
