/*
 * Models one bean in the designed class and lazily builds its live object: getLiveInstance calls
 * create once, guarded by the creating and stale flags. create evaluates the initialiser (or
 * instantiates the live type for "this"), records the container's initial layout, then replays the
 * setter calls of jbInit. If creation fails it substitutes a JbPlaceholder and sets proxy, and the
 * class-based queries (getBean, getLiveClass) then answer with the placeholder's class. Property
 * states are built once with the name state first, and event states are cached and returned as
 * copies. release marks the subcomponent stale so its live object is dropped and never rebuilt.
 */
package oracle.jdevimpl.cmtimpl;

import java.awt.Container;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.github.javaparser.ast.expr.Expression;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtEventState;
import oracle.jdeveloper.cmt.CmtMessage;
import oracle.jdeveloper.cmt.CmtMethodSource;
import oracle.jdeveloper.cmt.CmtProperty;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;

/**
 * A bean of the designed class: "this" (live as an instance of the superclass) or a field whose
 * initialiser creates a bean. The live instance is made on first use by evaluating the
 * initialiser; then the property settings of jbInit that name it are applied in source order.
 * When that fails a red placeholder is used and a type-1 message is logged.
 */
public class JbSubcomponent implements CmtSubcomponent {
    private final JbComponent outer;
    private String name;
    private final SourceElement variable;
    private final String liveTypeName;
    private final SourceElement initializer;
    /**
     * Null until create runs, and null again after release.
     */
    private Object live;
    private LayoutManager initialLayout;
    /**
     * Set once a placeholder replaces a failed instance; no shown code clears it.
     */
    private boolean proxy;
    /**
     * True while create runs, so a lookup of this subcomponent during evaluation of its own
     * initialiser gets null instead of recursing.
     */
    private boolean creating;
    /**
     * Once set, getLiveInstance never creates again.
     */
    private boolean stale;
    private List states;
    private CmtEventState[] eventStates;

    JbSubcomponent(JbComponent outer, String name, SourceElement variable, String liveTypeName, SourceElement initializer) {
        this.outer = outer;
        this.name = name;
        this.variable = variable;
        this.liveTypeName = liveTypeName;
        this.initializer = initializer;
    }

    /**
     * Only the "this" subcomponent has no field variable.
     */
    boolean isThis() {
        return variable == null;
    }

    JbComponent getOuter() {
        return outer;
    }

    String getLiveTypeName() {
        return liveTypeName;
    }

    void relocate() {
        if (variable != null)
            variable.getNode();
        if (initializer != null)
            initializer.getNode();
    }

    SourceElement getInitializerElement() {
        return initializer;
    }

    SourceElement getVariableElement() {
        return variable;
    }

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    public int getScope() {
        return 2;
    }

    /** The class of the live instance, or null when it cannot be loaded. */
    Class getLiveTypeClass() {
        try {
            // ClassNotFoundException gives null; other loading errors propagate.
            return outer.getPackages().loadClass(liveTypeName, false);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The bean component of the live class (of the placeholder when the class does not load). */
    JbBeanComponent getBean() {
        // Does not force creation, so proxy reflects only what has happened so far; when no class
        // is available, JbPlaceholder's class is used.
        Class c = proxy && live != null ? live.getClass() : getLiveTypeClass();
        return outer.getPackages().getBean((JbComponents) outer.getComponents(), c != null ? c : JbPlaceholder.class);
    }

    public CmtComponent getComponent() {
        return isThis() ? outer : getBean();
    }

    public CmtComponent getOuterComponent() {
        return outer;
    }

    public JavaClass getDeclaredClass() {
        if (isThis())
            return outer.getType();
        JavaVariable v = getVariable();
        // Null when the field is not found or its resolved type is not a class.
        return v != null && v.getResolvedType() instanceof JavaClass ? (JavaClass) v.getResolvedType() : null;
    }

    public JavaClass getLiveClass() {
        Object o = getLiveInstance();
        // Unlike getBean, this forces creation first, so a failed instance reports the
        // placeholder's class.
        Class c = proxy && o != null ? o.getClass() : getLiveTypeClass();
        return outer.getPackages().getJavaClass(c != null ? c : JbPlaceholder.class);
    }

    public JavaClass getComponentType() {
        return getDeclaredClass();
    }

    public JavaClass getRepresentedType() {
        JavaClass c = getDeclaredClass();
        return c != null ? c : outer.getPackages().getClass(liveTypeName);
    }

    public boolean isProxy() {
        // Creation is forced first so that proxy is accurate.
        getLiveInstance();
        return proxy;
    }

    public JavaVariable getVariable() {
        if (isThis())
            return null;
        JavaClass t = outer.getType();
        // The field is looked up by the current name, so a rename through setName changes which
        // field is found.
        return t != null ? t.getDeclaredField(name) : null;
    }

    /**
     * Synchronized so that two threads cannot both run create.
     */
    public synchronized Object getLiveInstance() {
        if (live == null && !creating && !stale)
            create();
        return live;
    }

    private void create() {
        creating = true;
        try {
            try {
                if (isThis()) {
                    Class c = outer.getPackages().loadClass(liveTypeName, true);
                    live = java.beans.Beans.instantiate(c.getClassLoader(), c.getName());
                } else {
                    // Field subcomponents get the result of evaluating their initialiser
                    // expression against the outer component.
                    live = JbEvaluator.evaluate(outer, (Expression) initializer.getNode());
                }
                // A null result is turned into an exception so that it takes the placeholder path.
                if (live == null)
                    throw new NullPointerException();
            } catch (Throwable t) {
                live = new JbPlaceholder(name, liveTypeName);
                proxy = true;
                outer.addMessage(CmtMessage.WARNING, "Unable to instantiate live instance for " + name
                    + "; using red placeholder object instead (" + t + ")", isThis() ? null : variable);
                // Returning here skips the layout capture and the jbInit replay, so a placeholder
                // gets no settings and initialLayout stays null.
                return;
            }
            // The layout is captured before any setting runs, so it is the one the constructor
            // left.
            Container c = getAsContainer();
            initialLayout = c != null ? c.getLayout() : null;
            // The property settings of jbInit that name this subcomponent, in source order.
            JbMethodSource init = outer.getJbInitMethod();
            List calls = init != null ? init.getMethodCalls(this, null, true) : new ArrayList();
            for (Iterator i = calls.iterator(); i.hasNext(); ) {
                JbMethodCall call = (JbMethodCall) i.next();
                // Only setter calls are replayed; other calls naming this subcomponent are
                // skipped.
                if (call.isSetter())
                    call.apply();
            }
        } finally {
            // Reset even when a replayed setter throws; that exception reaches the caller of
            // getLiveInstance while live stays set.
            creating = false;
        }
    }

    /** The layout of the live container before the settings of jbInit were applied, or null. */
    public LayoutManager getInitialLayout() {
        return initialLayout;
    }

    public Container getAsContainer() {
        Object o = getLiveInstance();
        // A placeholder never acts as a container.
        if (o == null || proxy)
            return null;
        // If the bean names a container-delegate method, its no-argument result is used when it is
        // a Container; any failure falls back to the instance itself.
        String delegate = getBean().getContainerDelegateName();
        if (delegate != null) {
            try {
                Object d = o.getClass().getMethod(delegate).invoke(o);
                if (d instanceof Container)
                    return (Container) d;
            } catch (Exception e) {
            }
        }
        return o instanceof Container ? (Container) o : null;
    }

    public CmtMethodSource getInitMethod() {
        return outer.getInitMethod();
    }

    /** "&lt;Aname&gt;" first, then one state per property of the component, in a fixed order. */
    private synchronized List states() {
        // Built once from the component's properties at first use; later changes come only through
        // addPropertyState and removePropertyState.
        if (states == null) {
            states = new ArrayList();
            states.add(new JbNameState(this));
            CmtProperty[] ps = getComponent().getProperties();
            for (int i = 0; i < ps.length; i++)
                states.add(new JbPropertyState(this, ps[i]));
        }
        return states;
    }

    public CmtPropertyState[] getPropertyStates() {
        List s = states();
        // Each call returns a new array over the cached list.
        return (CmtPropertyState[]) s.toArray(new CmtPropertyState[s.size()]);
    }

    public CmtPropertyState getPropertyState(String name) {
        for (Iterator i = states().iterator(); i.hasNext(); ) {
            CmtPropertyState s = (CmtPropertyState) i.next();
            CmtProperty p = s.getProperty();
            // States without a property, such as the name state, are skipped.
            if (p != null && name.equals(p.getName()))
                return s;
        }
        return null;
    }

    /**
     * Anything other than a state or a property is ignored, and null is returned.
     */
    public synchronized CmtPropertyState addPropertyState(Object o) {
        CmtPropertyState state;
        if (o instanceof CmtPropertyState)
            state = (CmtPropertyState) o;
        else if (o instanceof CmtProperty)
            state = new JbPropertyState(this, (CmtProperty) o);
        else
            return null;
        List s = states();
        String n = state.getProperty() != null ? state.getProperty().getName() : null;
        for (int i = 0; i < s.size(); i++) {
            CmtProperty p = ((CmtPropertyState) s.get(i)).getProperty();
            // A state whose property name matches replaces the old one in place, keeping its
            // position; states without a property are always appended.
            if (n != null && p != null && n.equals(p.getName())) {
                s.set(i, state);
                return state;
            }
        }
        s.add(state);
        return state;
    }

    public synchronized void removePropertyState(CmtPropertyState state) {
        if (state != null)
            states().remove(state);
    }

    public synchronized CmtEventState[] getEventStates() {
        if (eventStates == null) {
            // Built once from the bean's events; the clone stops callers from replacing entries in
            // the cached array.
            JbEvent[] es = getBean().getEvents();
            eventStates = new CmtEventState[es.length];
            for (int i = 0; i < es.length; i++)
                eventStates[i] = new JbEventState(this, es[i]);
        }
        return eventStates.clone();
    }

    /** Action, item, change and window-closing events come first; else the first event. */
    public CmtEventState getDefaultEventState() {
        CmtEventState[] es = getEventStates();
        String[] preferred = {"actionPerformed", "itemStateChanged", "stateChanged", "windowClosing"};
        // The preferred list is the outer loop, so a bean with both itemStateChanged and
        // actionPerformed gets actionPerformed.
        for (int p = 0; p < preferred.length; p++) {
            for (int i = 0; i < es.length; i++) {
                if (es[i].getProperty().getName().equals(preferred[p]))
                    return es[i];
            }
        }
        // Null when the bean has no events.
        return es.length > 0 ? es[0] : null;
    }

    public boolean isStale() {
        return stale;
    }

    void markStale() {
        // Unlike release, this keeps the current live object and only stops any later creation.
        stale = true;
    }

    public synchronized void release() {
        stale = true;
        live = null;
    }

    public String toString() {
        return name;
    }
}
