// Stand-in for the IDE's component palette (first generation): a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.palette;

/** A palette editor that can be told its item arrived by drag and drop. */
public interface Droppable
{
  void dndEvent(boolean dndEvent);

  void setDroppableObject(Object obj);

  Object getDroppableObject();
}
