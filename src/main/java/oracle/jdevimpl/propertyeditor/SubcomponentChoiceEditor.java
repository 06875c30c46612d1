/*
 * Edits a property that can hold another subcomponent of the same outer component, or a value
 * built by an inspector Extension registered for the property's declared type. A static table maps
 * qualified type names to Extension arrays, filled first with built-in Swing extensions and then
 * from product properties. Text and value are converted both ways. setAsText tries subcomponent
 * names first and then extension tags, and may run an extension's custom editor in a dialog.
 * getAsText reverses this by matching the live instance, then an extension that claims the value's
 * class. A matched extension is cached and listened to, so edits made inside it reach this
 * editor's single listener. Most lookups need setPropertyState first; without it only the default
 * text appears.
 */
package oracle.jdevimpl.propertyeditor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.util.WindowUtils;
import oracle.ide.AddinManager;
import oracle.ide.inspector.Extension;
import oracle.ide.inspector.InspectorManager;
import oracle.ide.view.View;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtExtension;
import oracle.jdeveloper.cmt.CmtPropertyEditor;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdevimpl.inspector.extension.BorderExtension;
import oracle.jdevimpl.inspector.extension.BoundedRangeModelExtension;
import oracle.jdevimpl.inspector.extension.ButtonModelExtension;
import oracle.jdevimpl.inspector.extension.CaretExtension;
import oracle.jdevimpl.inspector.extension.ComboBoxModelExtension;
import oracle.jdevimpl.inspector.extension.DocumentExtension;
import oracle.jdevimpl.inspector.extension.EditorKitExtension;
import oracle.jdevimpl.inspector.extension.JTableHeaderExtension;
import oracle.jdevimpl.inspector.extension.KeyStrokeExtension;
import oracle.jdevimpl.inspector.extension.ListModelExtension;
import oracle.jdevimpl.inspector.extension.ListSelectionModelExtension;
import oracle.jdevimpl.inspector.extension.TableColumnModelExtension;
import oracle.jdevimpl.inspector.extension.TableModelExtension;
import oracle.jdevimpl.inspector.extension.TreeSelectionModelExtension;

/**
 * A SubcomponentChoiceEditor lets the user pick from a list of subcomponent
 * names, and if none match, lets you pick one of the tags of the Extensions
 * registered for the property type.
 */
public final class SubcomponentChoiceEditor implements CmtPropertyEditor,
                                                       ResetsOnNull,
                                                       PropertyChangeListener
{
  /**
   * A product property key is this prefix followed by a qualified type name, and its value is a
   * semicolon-separated list of Extension class names. For example, the prefix plus
   * "javax.swing.Icon" with the value "a.B;c.D" registers two extensions for javax.swing.Icon.
   */
  public static final String EXTENSION_PREFIX =
    "jdeveloper.editorextension.";

  /**
   * Shared by all instances and looked up by the exact qualified name of the property's declared
   * type, so a subtype of a listed type gets no extensions.
   */
  private static HashMap            typeToExtensions = new HashMap();
  
  static
  {
    typeToExtensions.put("javax.swing.border.Border",
                         new Extension[] {new BorderExtension()});
    typeToExtensions.put("javax.swing.BoundedRangeModel",
                         new Extension[] {new BoundedRangeModelExtension()});
    typeToExtensions.put("javax.swing.ButtonModel",
                         new Extension[] {new ButtonModelExtension()});
    typeToExtensions.put("javax.swing.text.Caret",
                         new Extension[] {new CaretExtension()});
    typeToExtensions.put("javax.swing.ComboBoxModel",
                         new Extension[] {new ComboBoxModelExtension()});
    typeToExtensions.put("javax.swing.text.Document",
                         new Extension[] {new DocumentExtension()});
    typeToExtensions.put("javax.swing.text.EditorKit",
                         new Extension[] {new EditorKitExtension()});
    typeToExtensions.put("javax.swing.table.JTableHeader",
                         new Extension[] {new JTableHeaderExtension()});
    typeToExtensions.put("javax.swing.KeyStroke",
                         new Extension[] {new KeyStrokeExtension()});
    typeToExtensions.put("javax.swing.ListModel",
                         new Extension[] {new ListModelExtension()});
    typeToExtensions.put("javax.swing.ListSelectionModel",
                         new Extension[] {new ListSelectionModelExtension()});
    typeToExtensions.put("javax.swing.table.TableColumnModel",
                         new Extension[] {new TableColumnModelExtension()});
    typeToExtensions.put("javax.swing.table.TableModel",
                         new Extension[] {new TableModelExtension()});
    typeToExtensions.put("javax.swing.tree.TreeSelectionModel",
                         new Extension[] {new TreeSelectionModelExtension()});
    
    // Runs once when the class loads, after the built-ins are registered, so configured extensions
    // are added after any built-in for the same type.
    Properties  props = AddinManager.getAddinManager().getProductProperties();
    Enumeration keys  = props.keys();
    
    while (keys.hasMoreElements())
    {
      String key = (String)keys.nextElement();
      
      if (key.startsWith(EXTENSION_PREFIX))
      {
        String type       = key.substring(EXTENSION_PREFIX.length());
        String extensions = props.getProperty(key);
        StringTokenizer tokenizer = new StringTokenizer(extensions, ";");
        
        while (tokenizer.hasMoreTokens())
        {
          String extName = tokenizer.nextToken();
          
          try
          {
            // The class is loaded by name and built with its no-argument constructor. Any failure,
            // including a class that is not an Extension, is caught below and skips only that
            // token.
            Class       cls        = Class.forName(extName);
            Extension   ext        = (Extension)cls.newInstance();
            Extension[] oldArray   = (Extension[])typeToExtensions.get(type);
            Extension[] newArray;
            
            // The array grows by one slot for each class. For example, Border starts with one
            // built-in entry, and one configured class makes it length 2 with the new one last.
            if (oldArray != null)
            {
              newArray = new Extension[oldArray.length + 1];
              System.arraycopy(oldArray, 0,
                               newArray, 0, oldArray.length);
            }
            else
            {
              newArray = new Extension[1];
            }
            newArray[newArray.length - 1] = ext;
            typeToExtensions.put(type, newArray);
          }
          catch (Exception e)
          {
            System.err.println("Extension for " + extName + " could not " +
                               "be registered: " + extensions);
          }
        }
      }
    }
  }
  
  
  /**
   * Forwards the new state to a cached extension so it matches this editor.
   */
  public void setPropertyState(CmtPropertyState ps)
  {
    this.ps = ps;
    if (extension instanceof CmtExtension)
      ((CmtExtension)extension).setPropertyState(ps);
  }


  /**
   * The cached extension was matched to the old value, so it is unsubscribed and cleared before
   * the text is recomputed.
   */
  public void setValue(Object newValue)
  {
    value = newValue;
    if (extension != null)
    {
      extension.removePropertyChangeListener(this);
      extension = null;
    }
    // Runs after the value and cache are reset, so getAsText describes the new value and may find
    // and cache a new extension. The previous tag is kept for getJavaInitializationString.
    secondLastTag = lastTag;
    lastTag       = getAsText();
    firePropertyChange();
  }
  
  
  public Object getValue()
  {
    return value; 
  }

  
  public boolean isPaintable()
  {
    return false;
  }
  

  public void paintValue(Graphics g, Rectangle r)
  {
  }

  
  /**
   * Subcomponents are matched by identity (==), not equals, and a matching subcomponent name wins
   * over any extension text.
   */
  private String getAsText(boolean forSource)
  {
    if ((value != null) && (ps != null))
    {
      CmtComponent   component     = ps.getSubcomponent().getOuterComponent();
      CmtSubcomponent[] subcomponents = component.getSubcomponents();
      
      for (int i = 0; i < subcomponents.length; i++)
      {
        if (subcomponents[i].getLiveInstance() == value)
        {
          return subcomponents[i].getName();
        }
      }
    }
    Extension ext = getExtension();
    if (ext != null)
      return forSource ? ext.getJavaInitializationString() : ext.getDisplayString();
    // With no matching subcomponent or extension, source code gets "null" for a null value;
    // otherwise the DEFAULT_PROP_VALUE text is shown, which setAsText turns back into null.
    return forSource && (value == null) ? "null" : Res.getString(Res_en.DEFAULT_PROP_VALUE);
  }
    
  
  public String getAsText()
  {
    return getAsText(false);
  }


  /**
   * Rolls lastTag back to what it was before the latest setValue. As a result, a later setAsText
   * with that earlier tag is not skipped as unchanged.
   */
  public String getJavaInitializationString()
  {
    lastTag = secondLastTag;
    return getAsText(true);
  }
  
  
  /**
   * Tries, in order, the default text, an unchanged tag, a subcomponent name, then each
   * extension's tags. It throws IllegalArgumentException for null text, when no property state is
   * set, or when nothing matches.
   */
  public void setAsText(String text) throws IllegalArgumentException
  {
    if (text != null)
    {
      // A pick below may give a new value, so the cached extension is dropped as in setValue;
      // getExtension finds it again for the value.
      if (extension != null)
      {
        extension.removePropertyChangeListener(this);
        extension = null;
      }
      if (text.equals(Res.getString(Res_en.DEFAULT_PROP_VALUE)))
      {
        value = null;
        firePropertyChange();
        return;
      }
      // A repeat of the last tag is a no-op and fires nothing, although the cached extension has
      // already been dropped.
      if (text.equals(lastTag))
        return;
        
      if (ps != null)
      {
        CmtComponent component =
          ps.getSubcomponent().getOuterComponent();
        CmtSubcomponent[] subcomponents =
          component.getSubcomponents();
        
        for (int i = 0; i < subcomponents.length; i++)
        {
          // Names are compared case-sensitively and the first match wins.
          if (subcomponents[i].getName().equals(text))
          {
            value = subcomponents[i].getLiveInstance();
            lastTag = text;
            firePropertyChange();
            return;
          }
        }
        // With no declared type, no extensions are tried and the text falls through to the
        // exception.
        JavaType type = ps.getProperty().getType();
        Extension[] extensions = type == null ?
                                 null :
                                 (Extension[])typeToExtensions.get(type.getQualifiedName());
        
        if (extensions != null)
        {
          for (int i = 0; i < extensions.length; i++)
          {
            Extension ext = extensions[i];
            
            // Property state is handed over before the tags are read, the same way getTags does
            // it.
            if (ext instanceof CmtExtension)
              ((CmtExtension)ext).setPropertyState(ps);
            
            String[] tags = ext.getTags();

            for (int j = 0; j < tags.length; j++)
            {
              if (text.equals(tags[j]))
              {
                ext.setSelectedTag(tags[j]);
                // If the dialog is cancelled, the value stays the same and nothing fires, but
                // lastTag still records the text. Picking the same tag again then returns early at
                // the lastTag check.
                if (ext.supportsCustomEditor() &&           
                    !showCustomEditor(ext))
                {
                  lastTag = text;
                  return;
                }
                // When there is no custom editor or the dialog returns OK, the value comes from
                // the extension after the tag is selected.
                value = ext.getValue();
                lastTag = text;
                firePropertyChange();
                return;
              }
            }
          }
        }
      }
    }
    throw new IllegalArgumentException(text);
  }


  /**
   * Builds the list as assignable sibling subcomponent names, then the current text if it is new,
   * then extension tags, with duplicates dropped. For example, siblings m1 and m2 showing m1 give
   * [m1, m2, then the extension tags]. It returns an empty array without property state.
   */
  public String[] getTags()
  {
    ArrayList tagsArray = new ArrayList();
        
    if (ps != null)
    {
      CmtComponent   component     = ps.getSubcomponent().getOuterComponent();
      CmtSubcomponent[] subcomponents = component.getSubcomponents();
      JavaType                type           = ps.getProperty().getType();
      
      if (type != null)
        for (int i = 0; i < subcomponents.length; i++)
        {
          // Leaves out the subcomponent that owns this property, so it is never offered as its own
          // value.
          if (ps.getSubcomponent() != subcomponents[i])
          {
            JavaClass scClass = subcomponents[i].getDeclaredClass();

            if ((scClass != null) && type.isAssignableFrom(scClass))
              tagsArray.add(subcomponents[i].getName());
          }
        }
      // The current text is added even when the type is null, so the list is never empty once
      // property state is set.
      String currentValue = getAsText();
      if (!tagsArray.contains(currentValue))
        tagsArray.add(currentValue);
        
      if (type != null)
      {
        Extension[] extensions =
          (Extension[])typeToExtensions.get(type.getQualifiedName());
          
        if (extensions != null)
        {
          for (int i = 0; i < extensions.length; i++)
          {
            Extension extension = extensions[i];
            
            if (extension instanceof CmtExtension)
              ((CmtExtension)extension).setPropertyState(ps);
            
            String[] tags = extension.getTags();
          
            for (int j = 0; j < tags.length; j++)
            {
              String tag = tags[j];
              
              if (!tagsArray.contains(tag))
                tagsArray.add(tag);
            }
          }
        }
      }
    }
    String[] tags = new String[tagsArray.size()];

    tagsArray.toArray(tags);
    return tags;
  }

  
  /**
   * Depends on getExtension for the current value, so it gives null when the value is a
   * subcomponent or no extension claims its class.
   */
  public Component getCustomEditor()
  {
    Extension extension = getExtension();
    return extension != null ? extension.getCustomEditor() : null;
  }

  
  public boolean supportsCustomEditor()
  {
    Extension extension = getExtension();
    return extension != null ? extension.supportsCustomEditor() : false;
  }

  
  /**
   * Shows the extension's custom editor in a dialog titled with the property name, parented to the
   * frame of the inspector's last view and centred on it. It returns what runDialog reports. A
   * vetoable panel is registered only while the dialog runs and is removed before dispose.
   */
  private boolean showCustomEditor(Extension ext)
  {
    InspectorManager mgr          = InspectorManager.getInspectorManager();
    View             view         = mgr.getLastView();
    JEWTDialog       editorDialog = new JEWTDialog(
                                      WindowUtils.parentFrame(view.getGUI()),
                                      ps.getProperty().getName(),
                                      7);
    Component        panel        = ext.getCustomEditor();
    boolean          isVetoable   = panel instanceof VetoableChangeListener;

    // Brings the panel in line with the current look and feel before it is shown.
    SwingUtilities.updateComponentTreeUI( panel );
    editorDialog.setContent(panel);
    if (isVetoable)
      editorDialog.addVetoableChangeListener((VetoableChangeListener)panel);
    WindowUtils.centerWindow(editorDialog, view.getGUI());

    boolean isOK = editorDialog.runDialog();

    if (isVetoable)
      editorDialog.removeVetoableChangeListener((VetoableChangeListener)panel);
    editorDialog.dispose();
    return isOK;
  }
  
  
  /**
   * Returns null when the value or property state is null, or when the value is a subcomponent's
   * live instance.
   */
  private Extension getExtension()
  {
    // The match is cached until setValue or setAsText clears it.
    if (extension != null)
      return extension;
    if ((value != null) && (ps != null))
    {
      CmtComponent   component     = ps.getSubcomponent().getOuterComponent();
      CmtSubcomponent[] subcomponents = component.getSubcomponents();

      for (int i = 0; i < subcomponents.length; i++)
      {
        if (subcomponents[i].getLiveInstance() == value)
          return null;
      }
      // Implementation classes are compared with ==, so an instance of a subclass of a listed
      // class is not matched.
      Class cls = value.getClass();
      JavaType                type           = ps.getProperty().getType();

      Extension[] extensions =
        type != null ? (Extension[])typeToExtensions.get(type.getQualifiedName())
                     : null;
      
      if (extensions != null)
      {
        for (int i = 0; i < extensions.length; i++)
        {
          Extension ext     = extensions[i];
          Class[]   classes = ext.getImplementationClasses();
          
          for (int j = 0; j < classes.length; j++)
          {
            if (cls == classes[j])
            {
              // The match is cached, given the property state and value, and subscribed to, so its
              // later changes come back through propertyChange.
              extension = ext;
              if (extension instanceof CmtExtension)
                ((CmtExtension)extension).setPropertyState(ps);
              extension.setValue(value);
              extension.addPropertyChangeListener(this);
              return extension;
            }
          }
        }
      }
    }
    return null;
  }
  
  
  /**
   * Only the single stored listener is told, and the old value is always reported as null.
   */
  private void firePropertyChange()
  {
    if (listener != null)
    {
      listener.propertyChange(new PropertyChangeEvent(this,
                                                      "SubcomponentChoiceEditor???",
                                                      null, value));
    }
  }
    

  /**
   * Holds one listener only, so adding a second replaces the first.
   */
  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    listener = l;
  }

  
  /**
   * Clears the listener whatever argument is passed.
   */
  public void removePropertyChangeListener(PropertyChangeListener l)
  {
    listener = null;
  }


  /**
   * Called by the cached extension when its value changes. getExtension returns that cached
   * instance, and its value is copied and passed on.
   */
  public void propertyChange(PropertyChangeEvent e)
  {
    value = getExtension().getValue();
    firePropertyChange();
  }


  private PropertyChangeListener    listener;
  private Object                    value;
  private CmtPropertyState      ps;
  private Extension                 extension     = null;
  /**
   * Text last set or shown; setAsText ignores a repeat of it.
   */
  private String                    lastTag       = null;
  /**
   * lastTag as it stood before the most recent setValue, restored by getJavaInitializationString.
   */
  private String                    secondLastTag = null;
}
