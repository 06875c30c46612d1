package oracle.jdeveloper.uieditor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The UI editor's options, kept in the IDE settings under "UIEditorOptions": how new members and
 * event handlers are written to the source, and the grid of the null and XY layouts. Listeners are
 * told of every change.
 */
public class UIEditorOptions {
  /**
   * The member scopes offered for new component fields; getDefaultMemberScope() is an index into
   * this array. "package" means no access modifier.
   */
  public static final String[] TAGS = { "public", "protected", "private", "package" };

  /**
   * Index 2 is "private" in TAGS.
   */
  private int defaultMemberScope = 2;
  private boolean useBeansInstantiate = false;
  private boolean useAnonymousInnerClass = true;
  private int gridSpacing = 5;
  private boolean snapToGrid = true;
  private boolean gridVisible = true;

  private final List listeners = new ArrayList();

  public UIEditorOptions() {
  }

  /** Index into TAGS of the scope given to new component fields. */
  public int getDefaultMemberScope() {
    return defaultMemberScope;
  }

  public void setDefaultMemberScope(int scope) {
    // An index outside TAGS is ignored silently. Setting the same value fires nothing.
    if (scope < 0 || scope >= TAGS.length || scope == defaultMemberScope)
      return;
    defaultMemberScope = scope;
    fireStateChanged();
  }

  /** Whether new components are created with Beans.instantiate instead of new. */
  public boolean isUseBeansInstantiate() {
    return useBeansInstantiate;
  }

  public void setUseBeansInstantiate(boolean use) {
    // Like every setter here, this fires only on a real change.
    if (use == useBeansInstantiate)
      return;
    useBeansInstantiate = use;
    fireStateChanged();
  }

  /** Whether event handlers are hooked up with anonymous inner classes instead of adapter classes. */
  public boolean isUseAnonymousInnerClass() {
    return useAnonymousInnerClass;
  }

  public void setUseAnonymousInnerClass(boolean use) {
    if (use == useAnonymousInnerClass)
      return;
    useAnonymousInnerClass = use;
    fireStateChanged();
  }

  /** Grid spacing in pixels. */
  public int getGridSpacing() {
    return gridSpacing;
  }

  public void setGridSpacing(int spacing) {
    // Spacings below 1 are ignored, so the grid step is always at least one pixel.
    if (spacing < 1 || spacing == gridSpacing)
      return;
    gridSpacing = spacing;
    fireStateChanged();
  }

  public boolean isSnapToGrid() {
    return snapToGrid;
  }

  public void setSnapToGrid(boolean snap) {
    if (snap == snapToGrid)
      return;
    snapToGrid = snap;
    fireStateChanged();
  }

  public boolean isGridVisible() {
    return gridVisible;
  }

  public void setGridVisible(boolean visible) {
    if (visible == gridVisible)
      return;
    gridVisible = visible;
    fireStateChanged();
  }

  public void addChangeListener(ChangeListener l) {
    synchronized (listeners) {
      // Null and duplicate listeners are ignored, so each listener hears a change once.
      if (l != null && !listeners.contains(l))
        listeners.add(l);
    }
  }

  public void removeChangeListener(ChangeListener l) {
    synchronized (listeners) {
      listeners.remove(l);
    }
  }

  private void fireStateChanged() {
    Object[] ls;
    synchronized (listeners) {
      // A snapshot lets listeners add or remove listeners while being told, and they are called
      // outside the lock.
      ls = listeners.toArray();
    }
    // All listeners share one event.
    ChangeEvent e = new ChangeEvent(this);
    for (int i = 0; i < ls.length; i++)
      ((ChangeListener)ls[i]).stateChanged(e);
  }
}
