// Stand-in for the IDE's layered input map: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.keyboard;

import javax.swing.InputMap;

/** The input map of a view: key strokes to command ids (Integer), over a parent map. */
public class MultiInputMap extends InputMap {
}
