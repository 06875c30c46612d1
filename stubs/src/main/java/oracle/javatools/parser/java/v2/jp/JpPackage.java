// Stand-in for the IDE's Java source model: a plain replacement that hands on to JavaParser, so the plug-in can run outside the IDE.
package oracle.javatools.parser.java.v2.jp;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.body.TypeDeclaration;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaPackage;

/** A package: the top-level types of the open source files in it, then the top-level class files the loader
 *  sees in it (directories and jars). */
final class JpPackage implements JavaPackage
{
  /**
   * Lists the classes of a package: first the top-level types of the open source files, then the
   * class files found in each directory or jar the loader returns for the package path. A source
   * type wins over a class file of the same qualified name. Class files for nested classes ($) or
   * package-info are skipped, and so are those that fail to load. The default package lists source
   * types only, and any scanning error silently ends the loader part.
   */
  private final ClassWorld world;
  private final String name;

  JpPackage(ClassWorld world, String name)
  {
    this.world = world;
    this.name = name;
  }

  public Collection getDeclaredClasses()
  {
    Map<String, JavaClass> classes = new LinkedHashMap<>();
    for (JpSourceFile f : JpSourceFile.all())
    {
      CompilationUnit cu = f.getCompilationUnit();
      if (cu == null || !name.equals(cu.getPackageDeclaration().map(d -> d.getNameAsString()).orElse("")))
        continue;
      for (TypeDeclaration<?> td : cu.getTypes())
      {
        JpSourceClass c = new JpSourceClass(world, f, td);
        classes.putIfAbsent(c.getQualifiedName(), c);
      }
    }
    if (!name.isEmpty())
    {
      String path = name.replace('.', '/');
      try
      {
        Enumeration<URL> urls = world.getLoader().getResources(path);
        while (urls.hasMoreElements())
        {
          URL u = urls.nextElement();
          if ("file".equals(u.getProtocol()))
          {
            String[] names = new File(u.toURI()).list();
            if (names != null)
              for (String n : names)
                add(classes, n);
          }
          else if ("jar".equals(u.getProtocol()))
          {
            URLConnection c = u.openConnection();
            c.setUseCaches(false);
            try (JarFile jar = ((JarURLConnection) c).getJarFile())
            {
              for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); )
              {
                String n = e.nextElement().getName();
                if (n.startsWith(path + "/") && n.indexOf('/', path.length() + 1) < 0)
                  add(classes, n.substring(path.length() + 1));
              }
            }
          }
        }
      }
      catch (Exception e)
      {
      }
    }
    return classes.values();
  }

  private void add(Map<String, JavaClass> classes, String file)
  {
    if (!file.endsWith(".class") || file.indexOf('$') >= 0 || file.equals("package-info.class"))
      return;
    String qn = name + "." + file.substring(0, file.length() - 6);
    if (classes.containsKey(qn))
      return;
    Class<?> c = world.loadClass(qn);
    if (c != null)
      classes.put(qn, world.typeOf(c));
  }
}
