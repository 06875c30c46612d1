// Stand-in for the IDE's document node: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import oracle.ide.net.URLFileSystem;

/**
 * A document the IDE knows by its URL (a file). It is an Element for trees and a Subject whose
 * observers (editors, windows) are told about changes.
 */
public class Node implements Element, Subject, Locatable {
  private URL url;
  private final List observers = new ArrayList();
  private boolean dirty;

  public Node() {
  }

  public Node(URL url) {
    this.url = url;
  }

  public URL getURL() {
    return url;
  }

  public void setURL(URL url) {
    this.url = url;
  }

  /** True when the file cannot be written. */
  public boolean isReadOnly() {
    return url != null && URLFileSystem.isReadOnly(url);
  }

  private final javax.swing.undo.UndoManager undoManager = new javax.swing.undo.UndoManager() {
    public synchronized boolean addEdit(javax.swing.undo.UndoableEdit edit) {
      boolean added = super.addEdit(edit);
      oracle.ide.Ide.updateUndoRedo();
      return added;
    }

    public synchronized void undo() {
      super.undo();
      oracle.ide.Ide.updateUndoRedo();
    }

    public synchronized void redo() {
      super.redo();
      oracle.ide.Ide.updateUndoRedo();
    }
  };

  /** The undo history of edits made to this document; Edit > Undo and Redo follow each change. */
  public javax.swing.undo.UndoManager getUndoManager() {
    return undoManager;
  }

  public boolean isDirty() {
    return dirty;
  }

  public void markDirty(boolean dirty) {
    this.dirty = dirty;
  }

  /** Writes the node's content back to its URL; a plain node has nothing to write. */
  public void save() throws java.io.IOException {
    markDirty(false);
  }

  // Element

  /** The file name. */
  public String getShortLabel() {
    if (url == null)
      return "";
    String path = url.getPath();
    return path.substring(path.lastIndexOf('/') + 1);
  }

  public String getLongLabel() {
    return url != null ? URLFileSystem.getPlatformPathName(url) : getShortLabel();
  }

  public Icon getIcon() {
    return null;
  }

  public String getToolTipText() {
    return getLongLabel();
  }

  public Object getData() {
    return this;
  }

  public boolean mayHaveChildren() {
    return false;
  }

  public Iterator getChildren() {
    return Collections.EMPTY_LIST.iterator();
  }

  public Attributes getAttributes() {
    return DefaultAttributes.EMPTY_ATTRIBUTES;
  }

  // Subject

  public void attach(Observer observer) {
    synchronized (observers) {
      if (!observers.contains(observer))
        observers.add(observer);
    }
  }

  public void detach(Observer observer) {
    synchronized (observers) {
      observers.remove(observer);
    }
  }

  /** Tells every attached observer, in attach order; an observer may detach while being told. */
  public void notifyObservers(Object observed, UpdateMessage change) {
    Object[] copy;
    synchronized (observers) {
      copy = observers.toArray();
    }
    for (int i = 0; i < copy.length; i++)
      ((Observer) copy[i]).update(observed, change);
  }

  public String toString() {
    return getShortLabel();
  }
}
