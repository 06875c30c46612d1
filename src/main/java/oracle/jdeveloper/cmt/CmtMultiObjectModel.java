/*
 * Property model for an inspector showing one or more selected subcomponents. setContext keeps the
 * context and the outer component of the first selected subcomponent, and getSubjects maps that
 * component's source file to an IDE node. setValueAt treats the "<Aname>" row as a field rename
 * done through a refactoring manager located by reflection. Other rows are written inside the
 * project's batch-change call, wrapped in a component transaction unless one is already open, and
 * failures are reported in an error dialog. After a successful write where the only selected item
 * is a CmtEventModel, its postProcess moves the caret to the handler.
 */
package oracle.jdeveloper.cmt;

import java.lang.reflect.Method;
import java.net.URL;

import javax.swing.JOptionPane;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.inspector.multi.SelectionModel;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.inspector.IdePropertyModel;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Subject;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.IdeUtil;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaFile;

public class CmtMultiObjectModel extends IdePropertyModel {
	
	/**
	 * Outer component of the selected subcomponent; while it is null, setValueAt skips every write
	 * except the "<Aname>" row.
	 */
	private CmtComponentSource _component;
	private Context _context;

	//Looked up by reflection so a missing refactoring manager does not break at runtime
	private boolean renameField(Context context, String fqClassName, String fqFieldType, String oldFieldName, String newFieldName) {
		try {
			Class refactoringManagerCls = Class.forName("oracle.jdeveloper.refactoring.RefactoringManager");
			Method getRefactoringManager = refactoringManagerCls.getDeclaredMethod("getRefactoringManager");
			Object manager = getRefactoringManager.invoke(null);
			if (manager == null) return false;
			else {
				Method renameField = manager.getClass().getDeclaredMethod("renameField", 
										new Class[]{Context.class, String.class, String.class, String.class, String.class});
				return ((Boolean) renameField.invoke(manager, new Object[]{context, fqClassName, fqFieldType, oldFieldName, newFieldName})).booleanValue();
			}
		}
		catch (ClassNotFoundException e) {
			//The refactoring manager may not be present
			return false;
		}
		catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * @param context the new context
	 */
	public void setContext(Context context) {
		_context=context;

		// The first CmtSubcomponent in the selection decides _component; if none is found, the
		// previous value is kept.
		Element[] selection=context.getSelection();

		for (int i=0;i<selection.length;i++) {
			Object data=selection[i].getData();

			if (data instanceof CmtSubcomponent) {
				CmtSubcomponent sub=(CmtSubcomponent)data;
				_component=(CmtComponentSource)sub.getOuterComponent();
				break;
				}
			}
		}


	/** getSubjects

		@return an array of Subject instances, or null
	 */
	public Subject[] getSubjects() {
		// A null at any step of file, URL or node lookup gives null.
		JavaFile file=_component!=null?_component.getFile():null;
		URL url=file!=null?file.getURL():null;
		Node node=url!=null?NodeFactory.find(url):null;
		return node!=null?new Subject[]{node}:null;
		}

	/**
	 * @param data the new data
	 * @param row the row index
	 * @param col the column index
	 */
	public void setValueAt(Object data, int row, int col) {
		// The row's name column picks the path: a rename, or an ordinary transactional write.
		Object propName=getValueAt(row,getColumnIndex(COLUMN_NAME));

		if (propName!=null && propName.toString().equals("<Aname>")) {
			Element[] selection=_context.getSelection();
			if(selection==null || selection.length<=0) {
				throw new NullPointerException();
			}
			// A rename needs exactly one selected element, and it must be a subcomponent;
			// otherwise the superclass handles the value.
			Object obj=selection[0].getData();
			if (obj instanceof CmtSubcomponent) {
				/* field rename */
				if(selection.length > 1) throw new IllegalArgumentException();
				if(data == null) throw new IllegalArgumentException();
				CmtSubcomponent sub=(CmtSubcomponent)obj;
				CmtComponent outer=sub.getOuterComponent();

				JavaClass outerCls = outer!=null?outer.getType():null;
				JavaClass subCls = sub.getComponentType();
				String oldName = sub.getName();
				if(outerCls == null || subCls == null || oldName == null) throw new NullPointerException();
				// "this" can be neither the old nor the new name.
				if(oldName.equals("this") || data.toString().equals("this")) throw new IllegalArgumentException();
				if(!IdeUtil.isJavaIdentifier((String)data)) throw new IllegalArgumentException();
				
				// A false result, including when no manager is present, surfaces as an
				// IllegalArgumentException.
				if(!renameField(_context, outerCls.getQualifiedName(), subCls.getQualifiedName(), oldName, (String)data)) {
					throw new IllegalArgumentException("Refactoring Failed");
				}
			}
			else{
				super.setValueAt(data,row,col);
			}
		}
		else {
			if (_component!=null) {
				final SelectionModel selModel=getSelectionModel();
				// A one-element array lets the anonymous task report a failure back to this
				// method.
				final IllegalArgumentException[] result={null};
				Runnable task=new Runnable() {
					public void run() {
						// If a transaction is already open, begin, commit and abort are left to
						// whoever opened it.
						boolean transactionStartedByCaller = _component.hasTrans();
						try {
							if(!transactionStartedByCaller) _component.beginTrans();

							superSetValueAt(data,row,col);

							// The commit is labelled with the row's display name.
							if(!transactionStartedByCaller) _component.commit((String) getValueAt(row,getColumnIndex(PropertyModel.COLUMN_DISPLAY_NAME)));
						}
						catch (Exception e) {
							String displayName=(String)getValueAt(row,getColumnIndex(PropertyModel.COLUMN_DISPLAY_NAME));
							if(!transactionStartedByCaller) _component.abort();
							result[0] = new IllegalArgumentException(e);

							String value = data!=null?data.toString():null;
							String detail = e!=null?e.getLocalizedMessage():null;
							String msg = null;
							// Shows the exception's localized message when it has one; otherwise
							// it builds a formatted message from the display name and, if present,
							// the entered value.
							if (detail == null) {
								if (value == null) msg = InspectorArb.format(19, new String[]{displayName, detail});
								else msg = InspectorArb.format(20, new String[]{displayName, value, detail});
							}
							else {
								msg = detail;
							}
							JMultiLineLabel label=new JMultiLineLabel(msg);
							JOptionPane.showMessageDialog(Ide.getMainWindow(),label,IdeArb.getString(236),JOptionPane.ERROR_MESSAGE);
						}
					}
				};

				_context.getProject().applyBatchChanges(task);
				// After a recorded failure the method returns without navigating, since the dialog
				// has already been shown.
				if(result[0] != null) return;

				// Navigation runs only when exactly one item is selected and that item is an event
				// model.
				if (selModel.getSelectedItemCount()==1) {
					Object propModel=selModel.getSelectedItem(0);
					if (propModel instanceof CmtEventModel) {
						((CmtEventModel)propModel).postProcess();
					}
				}
			}
		}
	}

	/**
	 * Lets the anonymous Runnable reach IdePropertyModel.setValueAt, because super inside that
	 * inner class would refer to the Runnable's own superclass.
	 */
	private void superSetValueAt(Object data, int row, int col) {
		super.setValueAt(data,row,col);
	}
}
