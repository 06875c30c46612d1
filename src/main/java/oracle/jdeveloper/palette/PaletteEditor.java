package oracle.jdeveloper.palette;

import oracle.ide.palette.Droppable;

/**
 * Base class for palette editors.
 * The class is intended for controlling and providing additional functionality
 * to the one provided by the default PaletteEditor interface.
 *
 * @see oracle.ide.palette.PaletteEditor interface
 */
public abstract class PaletteEditor 
implements oracle.ide.palette.PaletteEditor, Droppable {

    /**
     * Null until setDroppableObject is called, and only replaced by later calls.
     */
    public Object _insertionObj;
    
    public boolean _dndEvent;
    
    /**
     * Constructs editor implementation.
     */
    public PaletteEditor() {
    }


    /**
     * Turns over the information that the event is done via drag & drop.
     * The method is used in Droppable interface.
     * @param dndEvent info about the event.
     * @see Droppable interface.
     */
    public void dndEvent(boolean dndEvent) {
        // The flag keeps its value until the next call; nothing here clears it after a drop.
        _dndEvent = dndEvent;
    }
    
    /**
     * Gets the information that the event was done via drag & drop.
     * @return true if the event was done via drag & drop.
     */
    public boolean getDndEvent() {
        return _dndEvent;
    }
    
    /**
    * Sets the info about dropped object.
    * The method is used in Droppable interface.
    * @param obj info about dropped object.
    * @see Droppable interface.
    */
    public void setDroppableObject(Object obj) {
        _insertionObj = obj;
    }
    
    /**
    * Gets the info about dropped object.
    * The method is used in Droppable interface.
    * @return obj info about dropped object.
    * @see Droppable interface.
    */
    public Object getDroppableObject() {
        return _insertionObj; 
    }
}
