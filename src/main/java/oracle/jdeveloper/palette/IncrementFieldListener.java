package oracle.jdeveloper.palette;

/**
 * Listener told by an IncrementalField after one of its buttons changed the number.
 *
 * @see IncrementalField#addIncrementFieldListener(IncrementFieldListener)
 */
public interface IncrementFieldListener {

    /**
     * Called with the number now shown in the field.
     * @param value the new value, zero or positive.
     */
    void valueChanged(int value);
}
