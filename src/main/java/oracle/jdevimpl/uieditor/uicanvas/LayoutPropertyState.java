/*
 * Presents a container node's layout manager to the property tooling as one pseudo-property. A
 * single object serves as property state, property and property setting, so getProperty and
 * getPropertySetting return the object itself. Reads go through the ModelNode: the value is the
 * node's live layout, and the type comes from its layout subcomponent or falls back to
 * java.awt.LayoutManager. Writes change the node's layout type, add the libraries that type needs
 * to the project, and may clear the container's layout. release drops the node and detaches any
 * editor, so later calls that reach the node fail.
 */
package oracle.jdevimpl.uieditor.uicanvas;

import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtComponents;
import oracle.jdeveloper.cmt.CmtMethodCall;
import oracle.jdeveloper.cmt.CmtPackages;
import oracle.jdeveloper.cmt.CmtProperty;
import oracle.jdeveloper.cmt.CmtPropertyEditor;
import oracle.jdeveloper.cmt.CmtPropertySetting;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.java.legacy.JotNames;
import oracle.jdevimpl.uieditor.UIEditorAddin;
import oracle.jdevimpl.uieditor.UIEditorController;
import oracle.jdevimpl.uieditor.assistant.NullLayoutAssistant;

final class LayoutPropertyState implements CmtPropertyState,
                                           CmtProperty,
                                           CmtPropertySetting
{

  LayoutPropertyState(ModelNode modelNode)
  {
    this.modelNode=modelNode;
  }
  
  public CmtComponent getComponent()
  {
    CmtSubcomponent layoutSubcomponent=modelNode.getLayout();
    return (layoutSubcomponent!=null? layoutSubcomponent.getComponent():null);
  }

  public String getName()
  {
    return "layout";
  }
  
  public void setName(String name)
  {
  }
  
  public String getDisplayName()
  {
    return Res.getString(Res.LayoutMgrDisplayName);
  }
  
  public String getShortDescription()
  {
    return Res.getString(Res.LayoutMgrShortDesc);
  }
     
  public boolean isExpert()
  {
    return false;
  }
  
  public boolean isHidden()
  {
    return false;
  }
 
  
  public PropertyDescriptor getDescriptor()
  {
    return null;
  }
  
  /**
   * First loads, with initialization, the class named by getType through the model's packages. If
   * that throws, including when the type is null, it falls back to the live layout's runtime
   * class, and it returns null if both attempts fail.
   */
  public Class getPropertyType()
  {
    try {
      return modelNode.model.manager.getPackages().loadClass(getType().getQualifiedName(),true);
    } catch (Exception ex) {
    }
    try {
      return this.getValue().getClass();
    } catch (Exception ex) {
    }
    return null;
  }
  
  public JavaType getType()
  {
    CmtSubcomponent layoutSubcomponent = modelNode.getLayout();
    JavaClass type=null;
    if (layoutSubcomponent!=null)
    {
      type=layoutSubcomponent.getComponent().getType();
    }
    else
    {
      // With no layout subcomponent, the type is java.awt.LayoutManager as found in the model's
      // packages; the cast assumes the node belongs to a Model.
      type=((Model)modelNode.getCmtModel()).getComponents().getPackages().getClass("java.awt.LayoutManager");
    }
    return (type!=null? type.getResolvedType():null);
  }
  
  
  public boolean isReadable()
  {
    return true;
  }

  public void setReadable(boolean readable)
  {
  }
  
  public JavaMethod getReadMethod()
  {
    return null;
  }
  
  public String getReadMethodName()
  {
    return "getLayout";
  }
  
  
  public boolean isWritable()
  {
    return true;
  }
  
  public void setWritable(boolean writable)
  {
  }
  
  public JavaMethod getWriteMethod()
  {
    return null;
  }
  
  public String getWriteMethodName()
  {
    return "setLayout";
  }

  public boolean isEventRegistration()
  {
    return false;
  }
  
  public boolean isBound()
  {
    return false;
  }
  
  public boolean isConstrained()
  {
    return false;
  }

  
  public PropertyEditor getEditor()
  {
    return new LayoutManagerEditor();
      
    }
    
  
  public Object getObject()
  {
    return getSubcomponent();
  }
  
  public CmtSubcomponent getSubcomponent()
  {
    return modelNode.subcomponent;
  }
  
  public CmtProperty getProperty()
  {
    return provideFakeProperty();
  }
  
  /**
   * Returns this object, so the property and the setting are the same object as the state.
   */
  private LayoutPropertyState provideFakeProperty()
  { 
    return this;
  }
  
  public boolean isEvent()
  {
    return false;
  }
  
  public boolean isEventSetting()
  {
    return false;
  }
  
  public CmtPropertySetting getPropertySetting()
  {
    return provideFakeProperty();
  }
  
  
  public void refresh(CmtPropertySetting pSetting)
  {
  }
 
  public CmtMethodCall getMethodCall()
  {
    return null;
  }
  
  public Object getLiveValue()
  {
    return getValue();
  }
  
  public Object getValue()
  {
    return modelNode.getLiveLayout();
  }
  


  /**
   * Turns an editor value into a type name. A string other than "null" is taken as the name
   * itself, the default marker maps to null, and any other value yields its runtime class name. A
   * null value throws here, and setValue swallows that exception.
   */
  private String layoutTypeFrom(Object value) {
    String layoutType=value.getClass().getName();
    if (value instanceof String && !value.equals("null"))
       layoutType = (String)value;
    else if (value==LayoutManagerEditor.DEFAULT_LAYOUT)
      layoutType=null;
    return layoutType;
  }
 
  /**
   * Clears the container's layout only when three things hold: the new value means no layout (the
   * default marker or "null"), there was a previous live layout, and the node's assistant is the
   * null-layout assistant.
   */
  private void layoutToNullIfApplicable(Object value, Object oldValue) {
    boolean isNullLayout = (value == LayoutManagerEditor.DEFAULT_LAYOUT || value.equals("null"));
    if (isNullLayout && (oldValue != null) &&
        (modelNode.getLayoutAssistant() instanceof NullLayoutAssistant)) {
      modelNode.getSubcomponent().getAsContainer().setLayout(null);
    }
  }
  /**
   * Walks from the outer component to its components, packages and project; any missing link
   * leaves the project null. A fresh IDE context carrying that project is then used to update
   * project properties with the library registered for the layout type.
   */
  private void loadProjectPathsToIncludeNecessaryLibraries(String layoutType) {
    Project proj = null;
    CmtComponent outerComp = modelNode.getSubcomponent().getOuterComponent();
    CmtComponents components =   (outerComp!=null? outerComp.getComponents():null);
    CmtPackages packages = (components!=null? components.getPackages(): null);
    proj = (packages!=null? packages.getProject():null);
    Context ctx = Context.newIdeContext();
    ctx.setProject(proj);
    UIEditorController.updateProjectProperties(ctx,  UIEditorAddin.getLibraryForLayout(layoutType),null);
  }
  /**
   * The old live layout is read before setLayoutType replaces it. Libraries are loaded only for a
   * non-null type, and any exception is swallowed, so a failed set reports nothing to the caller.
   */
  public void setValue(Object value) {
    try {
      Object oldValue = modelNode.getLiveLayout();
      String layoutType = layoutTypeFrom(value);
      modelNode.setLayoutType(layoutType);
      if (layoutType!=null)
        loadProjectPathsToIncludeNecessaryLibraries(layoutType);
      layoutToNullIfApplicable(value, oldValue);
    } catch (Exception ex) {
    }
  
  }
  
  /**
   * Shows the short class name of the layout subcomponent. Without one, a layout setting in source
   * shows the live layout's short class name (as for "new BorderLayout()"), or "null" when there is
   * none, and the default marker's text means nothing is set.
   */
  public String getValueText()
  {    CmtSubcomponent subcomponent=modelNode.getLayout();
     if (subcomponent!=null)
    {    
      JavaClass componentJavaClassObj=subcomponent.getComponent().getType();
      String compQualName=componentJavaClassObj.getQualifiedName();
      return JotNames.getShortClassName(compQualName);
    }
    else {
      if ((modelNode.realLayoutState != null) &&
          (modelNode.realLayoutState.getPropertySetting() != null))
        return getValue() != null ? JotNames.getShortClassName(getValue().getClass().getName()) : "null";
      else 
        return LayoutManagerEditor.DEFAULT_LAYOUT.toString();
      
    }

  }
  
  /**
   * Text equal to the current display text is ignored, so confirming the shown name does not reset
   * the layout. Null text is passed on to setLayoutType.
   */
  public void setValueText(String text) {
    if (text != null && text.equals(getValueText()))
      return;
    modelNode.setLayoutType(text);
  }
  
  
  public String getValueSource()
  {
    CmtSubcomponent subcomponent=modelNode.getLayout();
    // The source is the layout subcomponent's name, or empty when the layout is not a
    // subcomponent.
    return (subcomponent!=null? subcomponent.getName():"");
  }
  
  public void setValueSource(String source)
  {
  }
  
  public boolean isDefault()
  {
    return false;
  }
  
  public void setDefaultValue(Object value)
  {
  }
  
  public void reset() {             
  }
  
  /**
   * Detaching with null also clears the old editor's link back to this state.
   */
  public void release()
  {
    modelNode=null;
    editorAttached(null);
  }
  
  /**
   * When a different editor replaces the current one, the old editor's property state is cleared
   * first, so only the attached editor points at this state.
   */
  public void editorAttached(CmtPropertyEditor editor)
  {
    if ((this.editor!=null)&&(this.editor!=editor))
    {
      this.editor.setPropertyState(null);
    }
    this.editor=editor;
  }

  /**
   * Read-only status follows the outer component's file. With no subcomponent, outer component or
   * file, the property is treated as read-only.
   */
  public boolean isReadOnly()
  {
    CmtSubcomponent subcomponent=getSubcomponent();
    CmtComponent outerComp=(subcomponent==null? null:subcomponent.getOuterComponent());
    if (outerComp!=null)
    {
      JavaFile file=(SourceFile) (outerComp.getFile());
      if (file!=null)
      {
      return URLFileSystem.isReadOnly(file.getURL());
      }
    }
    return true;
  }

  public boolean isPseudoPropertyState()
  {
    return true;
  }
  
  /**
   * The owning node, which every read and write goes through; release sets it to null.
   */
  ModelNode  modelNode;
  /**
   * The editor currently attached, kept only by editorAttached.
   */
  CmtPropertyEditor editor;
  
}
