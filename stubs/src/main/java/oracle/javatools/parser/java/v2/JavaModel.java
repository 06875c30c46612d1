// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2;

import java.net.URL;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.type.Type;

import oracle.javatools.parser.java.v2.jp.ClassWorld;
import oracle.javatools.parser.java.v2.jp.JpSourceFile;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFile;

/**
 * The entry point: the shared source files, and a class world over a class loader (the types of the open source
 * files first, by qualified name, then the loader through reflection). Wrappers obtained from a SourceFile itself
 * (getPrimaryClass, getElement) resolve types with the most recently created JavaModel's world.
 */
public final class JavaModel
{
  private final ClassWorld world;

  /** One SourceFile per URL for the whole JVM; the first call reads the file (UTF-8) if it exists, else the text is empty. */
  public static SourceFile getSourceFile(URL url)
  {
    return JpSourceFile.forURL(url);
  }

  public JavaModel(ClassLoader loader)
  {
    world = new ClassWorld(loader);
  }

  /** Null when not found; a nested class by canonical or binary name; also primitives and "X[]". */
  public JavaClass getClass(String qualifiedName)
  {
    return world.findClass(qualifiedName);
  }

  /** Null when no open SourceFile declares it. */
  public SourceClass getSourceClass(String qualifiedName)
  {
    return world.findSourceClass(qualifiedName);
  }

  public JavaPackage getPackage(String name)
  {
    return world.getPackage(name);
  }

  /** Primitives, arrays and classes. */
  public JavaType getType(Class<?> c)
  {
    return world.typeOf(c);
  }

  /** Resolves a type reference through the imports, the same package and java.lang of the node's file; never null
   *  (an unresolved type keeps the name as written). Type arguments are erased. */
  public JavaType resolve(Type type, Node context)
  {
    return world.resolve(type, context);
  }
}
