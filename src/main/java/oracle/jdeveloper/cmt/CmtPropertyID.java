/*
 * An immutable key for a property made of its name, type and bound and constrained flags. Two IDs
 * are equal only when all four match; types are compared by identity, and a null name equals only
 * a null name.
 */
package oracle.jdeveloper.cmt;

/**
 * Identifies a property across subcomponents, so that a multiple selection shows the properties
 * they share.
 */
public final class CmtPropertyID
{
    private final String name;
    private final Class type;
    private final boolean bound;
    private final boolean constrained;

    public CmtPropertyID(String name, Class type, boolean bound, boolean constrained)
    {
        this.name = name;
        this.type = type;
        this.bound = bound;
        this.constrained = constrained;
    }

    public String getName()
    {
        return name;
    }

    public Class getType()
    {
        return type;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof CmtPropertyID))
            return false;
        CmtPropertyID id = (CmtPropertyID)o;
        return (name == null ? id.name == null : name.equals(id.name))
            && type == id.type && bound == id.bound && constrained == id.constrained;
    }

    public int hashCode()
    {
        int h = name == null ? 0 : name.hashCode();
        h = h * 31 + (type == null ? 0 : type.hashCode());
        // Multiplying by 4 leaves the low two bits for the flags. For example, a bound,
        // unconstrained ID adds 2, so its hash differs by exactly 2 from the unbound ID of the
        // same name and type.
        return h * 4 + (bound ? 2 : 0) + (constrained ? 1 : 0);
    }

    public String toString()
    {
        return name;
    }
}
