/*
 * Supplies the inspector rows for the events of an inspected subcomponent, one row per event state
 * the inspectable reports. setValueAt checks that the typed handler name is a Java identifier. It
 * then records the outer component's class, the name, the listener method's parameter types and an
 * IDE context for the component's file before handing the value to the superclass. postProcess
 * later uses those recorded values to find the handler method in source and move the caret into
 * its body. Property IDs, editor factories and editor adapters are built lazily per row and cached
 * in arrays sized from the event count at first use.
 */
package oracle.jdeveloper.cmt;

import java.beans.PropertyEditor;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import oracle.bali.inspector.JavaBeansPropertyEditorAdapter;
import oracle.bali.inspector.PropertyEditorAdapter;
import oracle.ide.Context;
import oracle.ide.ceditor.OffsetNavigationPoint;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.navigation.NavigationManager;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jdeveloper.java.JavaManager;

/** CmtEventModel
	<BR>Property model for the events of an inspected subcomponent.
 */
public class CmtEventModel extends CmtPropertyModel {
	
	/**
	 * IDE context for the component's source node, filled by setValueAt and read by postProcess;
	 * while it is null, postProcess does nothing.
	 */
	private Context context;

	/**
	 * Together with the two fields below, this identifies the handler method that postProcess
	 * looks up; all of them are cleared at the start of each setValueAt so values from an earlier
	 * edit are not reused.
	 */
	private String clsName;
	private String methodName;
	private JavaType[] paramTypes;


	/** CmtEventModel

		@param inspectable an instance of CmtInspectable
	 */
	public CmtEventModel(CmtInspectable inspectable) {
		super(inspectable); // calls CmtPropertyModel.CmtPropertyModel(CmtInspectable)
	}

	/** getRowCount

		@return an int value
	 */
	public int getRowCount() {
		// Without an inspectable the table is empty.
		if (_inspectable == null) return 0;
		CmtEventState[] states = _inspectable.getEventStates();
		return states == null ? 0 : states.length;
	}

	/** setValueAt

		@param data an Object value
		@param rowIndex an int value
		@param colIndex an int value
		@exception RuntimeException if an error occurs
	 */
	public void setValueAt(Object data, int rowIndex, int colIndex) {
		// Only a String or null is accepted, and anything else is rejected before any field
		// changes.
		if (data != null && !(data instanceof String)) throw new IllegalArgumentException();
		String name = data != null ? ((String) data).trim() : null;
		// A blank name skips the identifier check: "  " trims to "", which is stored as is, and
		// postProcess then skips navigation because methodName is empty.
		if (name != null && name.length() > 0) {
			CharacterIterator i = new StringCharacterIterator(name);
			char c = i.first();
			// For example "1click" fails on its first character, while "on$Click_2" passes every
			// check.
			if (!Character.isJavaIdentifierStart(c)) throw new IllegalArgumentException();
			for (c = i.next(); c != CharacterIterator.DONE; c = i.next()) {
				if (!Character.isJavaIdentifierPart(c)) throw new IllegalArgumentException();
			}
		}
		data = name;
		// Resetting first means a failed lookup below leaves context null, so postProcess will not
		// navigate to a stale method.
		context = null;
		clsName = null;
		methodName = null;
		paramTypes = null;
		CmtSubcomponent subcomponent = (CmtSubcomponent) _inspectable.getTarget();
		CmtComponent component = subcomponent != null ? subcomponent.getOuterComponent() : null;
		if (component != null) {
			// Any exception in this lookup is swallowed and the value is still stored below;
			// context is assigned near the end, so an earlier failure leaves it null.
			try {
				JavaFile jFile = component.getFile();
				CmtEventState state = (CmtEventState) getPropertyState(rowIndex);
				CmtEvent event = (CmtEvent) state.getProperty();
				JavaMethod method = event.getListenerMethod();
				JavaClass cls = component.getType();
				clsName = cls.getQualifiedName();
				methodName = (String) data;
				// Parameter types come from the listener method so the handler is later found by
				// that same signature; a null parameter collection leaves paramTypes null.
				Collection params = method.getParameters();
				Iterator i = params != null ? params.iterator() : null;
				if (i != null) {
					ArrayList list = new ArrayList();
					while (i.hasNext()) {
						JavaVariable param = (JavaVariable) i.next();
						list.add(param.getResolvedType());
					}
					paramTypes = (JavaType[]) list.toArray(new JavaType[list.size()]);
				}
				context = Context.newIdeContext(NodeFactory.find(jFile.getURL()));
				context.setProject(component.getComponents().getPackages().getProject());
			}
			catch (Exception e) {
			}
		}
		// The trimmed name, or null, is what the superclass stores.
		super.setValueAt(data, rowIndex, colIndex); // calls CmtPropertyModel.setValueAt(Object, int, int)
	}

	/** postProcess

		Navigates to the body of the event handler method recorded by the
		last call to setValueAt.
	 */
	public void postProcess() {
		// Acts only when the last setValueAt recorded a non-empty name and built a context.
		if (methodName != null && methodName.length() > 0 && context != null) {
			Project prj = context.getProject();
			JavaManager mgr = JavaManager.getJavaManager(prj);
			SourceClass cls = mgr.getSourceClass(clsName);
			SourceMethod method = cls.getSourceMethod(methodName, paramTypes);
			SourceBlock block = method.getBlock();
			List elems = block.getCodeElements();
			// Targets the start of the first statement in the handler body; for an empty body it
			// uses one past the block's start, for example 401 for a block starting at 400.
			int offset = elems != null && elems.size() > 0 ? ((SourceElement) elems.get(0)).getStartOffset() : block.getStartOffset() + 1;
			Context ctx = new Context(context);
			// The copy gets no view, and the context kept in the field is left unchanged.
			ctx.setView(null);
			NavigationManager navMgr = NavigationManager.getNavigationManager();
			OffsetNavigationPoint point = new OffsetNavigationPoint(ctx, offset, 0);

			try {
				// Goes through the navigation manager when one exists, otherwise the point
				// navigates itself; failures are printed, not thrown.
				if (navMgr != null) navMgr.navigateTo(point, true);
				else point.navigate();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** getPropertyState

		@param index an int value
		@return an instance of CmtPropertyState
	 */
	protected CmtPropertyState getPropertyState(int index) {
		// Returns null for a missing inspectable or any index outside 0 to count-1.
		if (_inspectable == null) return null;
		CmtEventState[] events = _inspectable.getEventStates();
		int count = events == null ? 0 : events.length;
		if (index >= 0 && index < count) {
			return events[index];
		}
		return null;
	}

	/** _getPropertyHashTable

		@return an instance of Hashtable
	 */
	protected Hashtable _getPropertyHashTable() {
		// Built once and cached, mapping each row's property ID to its row index; with three
		// events, rows 0, 1 and 2 map to Integer 0, 1 and 2.
		if (_propertyHashtable == null) {
			Hashtable eventTable = new Hashtable();
			if (_inspectable != null) {
				CmtEventState[] events = _inspectable.getEventStates();
				int count = events == null ? 0 : events.length;
				for (int i = 0; i < count; i++) eventTable.put(_getPropertyID(i), new Integer(i));
			}
			_propertyHashtable = eventTable;
		}
		return _propertyHashtable;
	}

	/** _getPropertyID

		@param index an int value
		@return an instance of CmtPropertyID
	 */
	protected CmtPropertyID _getPropertyID(int index) {
		// The array is sized from the event count on the first call only, so index must stay below
		// that count.
		if (_ids == null) {
			CmtEventState[] events = _inspectable != null ? _inspectable.getEventStates() : null;
			int count = events == null ? 0 : events.length;
			_ids = new CmtPropertyID[count];
		}
		if (_ids[index] == null) {
			CmtPropertyState ps = getPropertyState(index);
			CmtProperty p = ps != null ? ps.getProperty() : null;
			if (p != null) {
				// The ID is taken from the property's name, type, bound and constrained flags; if
				// the row has no property, the slot stays null and is retried on the next call.
				_ids[index] = new CmtPropertyID(p.getName(), p.getPropertyType(), p.isBound(), p.isConstrained());
			}
		}
		return _ids[index];
	}

	/**
	 * Counts the event states the inspectable reports, or returns 0 without an inspectable.
	 */
	private int eventCount() {
		CmtEventState[] events = _inspectable != null ? _inspectable.getEventStates() : null;
		return events == null ? 0 : events.length;
	}

	/** _getPropertyEditorFactory

		@param index an int value
		@return an instance of PropertyEditorAdapter
	 */
	protected PropertyEditorAdapter _getPropertyEditorFactory(int index) {
		// Sized once like _ids. A CmtPropertyEditor is first given the row's state so it edits
		// that event.
		if (_factories == null) _factories = new PropertyEditorAdapter[eventCount()];
		if (_factories[index] == null) {
			CmtPropertyState s = getPropertyState(index);
			CmtProperty p = s != null ? s.getProperty() : null;
			PropertyEditor e = p != null ? p.getEditor() : null;
			if (e != null) {
				if (e instanceof CmtPropertyEditor) ((CmtPropertyEditor) e).setPropertyState(s);
				_factories[index] = new PropertyEditorAdapter(e, p.getPropertyType());
			}
		}
		return _factories[index];
	}

	/** inspectorPropertyEditor

		@param index an int value
		@return an instance of JavaBeansPropertyEditorAdapter
	 */
	protected JavaBeansPropertyEditorAdapter inspectorPropertyEditor(int index) {
		// Follows the same lazy pattern, and also tells the state that a CmtPropertyEditor was
		// attached to it.
		if (propertyEditorAdapters == null) propertyEditorAdapters = new JavaBeansPropertyEditorAdapter[eventCount()];
		if (propertyEditorAdapters[index] == null) {
			CmtPropertyState propertyState = getPropertyState(index);
			CmtProperty property = propertyState != null ? propertyState.getProperty() : null;
			PropertyEditor javaBeansPropertyEditor = property != null ? property.getEditor() : null;
			if (javaBeansPropertyEditor != null) {
				if (javaBeansPropertyEditor instanceof CmtPropertyEditor) {
					CmtPropertyEditor cmtPropertyEditor = (CmtPropertyEditor) javaBeansPropertyEditor;
					cmtPropertyEditor.setPropertyState(propertyState);
					propertyState.editorAttached(cmtPropertyEditor);
				}
				propertyEditorAdapters[index] = new JavaBeansPropertyEditorAdapter(javaBeansPropertyEditor);
			}
		}
		return propertyEditorAdapters[index];
	}
}
