package oracle.jdeveloper.cmt;

import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.SourceClass;

/**
 * The class world of a project: its class path for live classes and the source model for types.
 */
public interface CmtPackages
{
    /**
     * Loads from the project's class path. initialize is as in Class.forName.
     */
    Class loadClass(String name, boolean initialize) throws ClassNotFoundException;

    /** Drops the class loader and the cached types, so changed libraries become visible. */
    void flushCache();

    Project getProject();

    /**
     * A type from the source model, so a class can be known without being loaded.
     */
    JavaClass getClass(String name);

    SourceClass getSourceClass(String name);

    JavaPackage getPackage(String name);
}
