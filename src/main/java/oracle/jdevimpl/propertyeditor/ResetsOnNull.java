package oracle.jdevimpl.propertyeditor;

/**
 * Marker for property editors that show a null value as the property's default rather than as a
 * value of their own. It declares no methods.
 */
public interface ResetsOnNull
{
}
