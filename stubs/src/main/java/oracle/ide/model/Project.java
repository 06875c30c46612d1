// Stand-in for the IDE's project: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A project: a node holding the project's files, string properties (kept in memory), and the
 * source path and class path the designed classes come from.
 */
public class Project extends Node {
  private final List children = new ArrayList();
  private final Map properties = new HashMap();
  private final List sourcePath = new ArrayList();
  private final List classPath = new ArrayList();
  private URL outputDirectory;

  public Project() {
  }

  public Project(URL url) {
    super(url);
  }

  public String getProperty(String key, String defaultValue) {
    synchronized (properties) {
      String value = (String) properties.get(key);
      return value != null ? value : defaultValue;
    }
  }

  public void setProperty(String key, String value) {
    synchronized (properties) {
      if (value == null)
        properties.remove(key);
      else
        properties.put(key, value);
    }
  }

  /** Runs a group of changes to the project's files; the stand-in simply runs it. */
  public void applyBatchChanges(Runnable changes) {
    changes.run();
  }

  public void add(Node node) {
    synchronized (children) {
      if (!children.contains(node))
        children.add(node);
    }
  }

  public boolean remove(Node node) {
    synchronized (children) {
      return children.remove(node);
    }
  }

  public boolean mayHaveChildren() {
    return true;
  }

  public Iterator getChildren() {
    synchronized (children) {
      return new ArrayList(children).iterator();
    }
  }

  /** Directories or jars (URLs) holding the project's Java sources, in search order. */
  public List getSourcePath() {
    return Collections.unmodifiableList(sourcePath);
  }

  public void setSourcePath(List urls) {
    sourcePath.clear();
    sourcePath.addAll(urls);
  }

  /** Directories or jars (URLs) holding compiled classes and libraries the designed classes use. */
  public List getClassPath() {
    return Collections.unmodifiableList(classPath);
  }

  public void setClassPath(List urls) {
    classPath.clear();
    classPath.addAll(urls);
  }

  public URL getOutputDirectory() {
    return outputDirectory;
  }

  public void setOutputDirectory(URL url) {
    this.outputDirectory = url;
  }
}
