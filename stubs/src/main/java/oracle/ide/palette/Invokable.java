// Stand-in for the IDE's component palette (first generation): a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.palette;

import oracle.ide.Context;

/** Run when a palette item that names it is used. */
public interface Invokable
{
  boolean invoke(Context context, String[] params);
}
