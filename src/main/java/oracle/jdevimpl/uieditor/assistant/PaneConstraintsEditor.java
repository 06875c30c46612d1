/*
 * Property editor for PaneConstraints. The current value lives in a field. When the value is
 * missing or incomplete, it is filled from the PaneLayout of the edited component's parent. A
 * dialog panel is created lazily. getValue rebuilds the constraints from that panel when its
 * position or proportion differs. The text form is four comma-separated fields, which getAsText
 * writes and setAsText reads. setValue notifies the single registered listener.
 */
package oracle.jdevimpl.uieditor.assistant;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.StringTokenizer;

import oracle.jdeveloper.cmt.CmtPropertyEditor;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.layout.PaneConstraints;
import oracle.jdeveloper.layout.PaneLayout;
import oracle.jdevimpl.propertyeditor.PaneConstraintsCustomEditor;

public final class PaneConstraintsEditor implements CmtPropertyEditor
{
  /**
   * Only one listener is held at a time.
   */
  private PropertyChangeListener listener;
  private PaneConstraints value;
  /**
   * Gives access to the edited subcomponent, whose live instance is used to read constraints back
   * from the layout.
   */
  private CmtPropertyState ps;
  private PaneConstraintsCustomEditor editor;
  
  public void setPropertyState(CmtPropertyState ps)
  {
    this.ps = ps;
  }
  
  public void setValue(Object newValue)
  {
    PaneConstraints constraints = (PaneConstraints)newValue;
    try
    {
      if (ps != null)
      {
        // Incomplete constraints are replaced with those the parent PaneLayout actually holds for
        // the live component. Otherwise the original value is kept.
        if ((constraints == null) || (constraints.name == null) ||
            (constraints.splitComponentName == null))
        {
          CmtSubcomponent c = ps.getSubcomponent();
          if (c != null)
          {
            Object component = c.getLiveInstance();
            if (component instanceof Component)
            {
              Container parent = ((Component)component).getParent();
              if (parent != null)
              {
                LayoutManager lm = parent.getLayout();
                if (lm instanceof PaneLayout)
                  constraints = 
                    ((PaneLayout)lm).getConstraints((Component)component);
              }
            }
          }
        }
      }
      if (editor != null)
        editor.reset(constraints);

    }
    catch (Exception e)
    {
      // A failure is only printed. The value is still stored and listeners are still notified
      // below.
      e.printStackTrace();
    }

    value = constraints;
    // The event carries getValue(), which reads the panel just reset with these constraints.
    fire();
  }
  
  public Object getValue()
  {
    try
    {
      if (value != null)
      {
        if (editor != null)
        {
          String position = (String)editor.position.getSelectedItem();
          // An unparsable proportion text falls back to 0.5. For example, "abc" gives 0.5f.
          float proportion = 0.5f;
          try
          {
            proportion = Float.valueOf(editor.proportion.getText()).floatValue();
          }
          catch (Exception ex)
          {
          }
          
          // A new object is built only when position or proportion changed, so otherwise the
          // stored instance is returned unchanged.
          if (!position.equals(value.position) || (value.proportion != proportion))
          {
            value = 
              new PaneConstraints(editor.nameLabel.getText(),
                                  editor.splitLabel.getText(),
                                  (String)editor.position.getSelectedItem(),
                                  proportion);
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
    return value;
  }
  
  public boolean isPaintable()
  {
    return false;
  }
  
  public void paintValue(Graphics gfx, Rectangle box)
  {
  }
  
  public String getAsText()
  {
    // With no value yet, the live layout is consulted first, then a default PaneConstraints is
    // used. The result is cached in value.
    if (value == null)
    {
      if (ps != null)
      {
        CmtSubcomponent c = ps.getSubcomponent();
        Object component = c != null ? c.getLiveInstance() : null;
        if (component instanceof Component)
        {
          Container parent = ((Component)component).getParent();
          if (parent != null)
          {
            LayoutManager lm = parent.getLayout();
            if (lm instanceof PaneLayout)
              value = 
                ((PaneLayout)lm).getConstraints((Component)component);
          }
        }
      }

      if (value == null)
        value = new PaneConstraints();
    }
    // For example, "a, b, Top, 0.5f". The trailing f is accepted by Float.valueOf, so setAsText
    // can read this back.
    return String.valueOf(value.name + ", " +
                          value.splitComponentName + ", " + 
                          value.position + ", " +
                          value.proportion + "f");
  }
  
  public String getJavaInitializationString()
  {
    if (value == null)
      value = new PaneConstraints();

    String posValue = "null";
    // Only these five position strings map to constants. Any other position, including null, is
    // emitted as the literal null.
    if ("Bottom".equals(value.position))
      posValue = "oracle.jdeveloper.layout.PaneConstraints.BOTTOM";
    else if ("Top".equals(value.position))
      posValue = "oracle.jdeveloper.layout.PaneConstraints.TOP";
    else if ("Left".equals(value.position))
      posValue = "oracle.jdeveloper.layout.PaneConstraints.LEFT";
    else if ("Right".equals(value.position))
      posValue = "oracle.jdeveloper.layout.PaneConstraints.RIGHT";
    else if ("Root".equals(value.position))
      posValue = "oracle.jdeveloper.layout.PaneConstraints.ROOT";
    
    String returnName;
    // A name is emitted as a quoted string literal, or as null when absent.
    if (value.name == null)
      returnName = "null";
    else
      returnName = "\"" + value.name + "\"";

    String splitName;
    if (value.splitComponentName == null)
      splitName = "null";
    else
      splitName = "\"" + value.splitComponentName + "\"";
    
    return "new oracle.jdeveloper.layout.PaneConstraints(" +
      returnName + ", " +
      splitName + ", " +
      posValue + ", " +
      value.proportion + "f)";
  }

  
  public void setAsText(String text) throws IllegalArgumentException
  {
    // StringTokenizer skips empty fields, so "a,,Top,0.5" yields three tokens and is rejected.
    StringTokenizer tokenizer = new StringTokenizer(text, ",");
    String[] argv = new String[tokenizer.countTokens()];
    int argc = 0;

    while (tokenizer.hasMoreTokens())
      argv[argc++] = tokenizer.nextToken().trim();

    // Exactly four fields are required: name, split component name, position and proportion.
    if (argc != 4)
      throw new IllegalArgumentException();

    try
    {
      value = new PaneConstraints(argv[0], argv[1], argv[2], Float.valueOf(argv[3]).floatValue());
      // The dialog panel shows the typed value, since getValue rebuilds the value from it.
      if (editor != null)
        editor.reset(value);
    }
    catch (NumberFormatException x)
    {
      // A bad proportion is reported as an IllegalArgumentException carrying the whole text.
      throw new IllegalArgumentException(text);
    }
  }
  
  public String[] getTags()
  {
    return null;
  }
  
  public Component getCustomEditor()
  {
    // The panel is built once. Before building it, the value is refreshed from the live PaneLayout
    // when that lookup succeeds; otherwise the current value is used.
    if (editor == null)
    {
      if (ps != null)
      {
        CmtSubcomponent c = ps.getSubcomponent();
        Object component = c != null ? c.getLiveInstance() : null;
        if (component instanceof Component)
        {
          Container parent = ((Component)component).getParent();
          if (parent != null)
          {
            LayoutManager lm = parent.getLayout();
            if (lm instanceof PaneLayout)
              value = 
                ((PaneLayout)lm).getConstraints((Component)component);
          }
        }
      }

      editor = new PaneConstraintsCustomEditor(value);
    }

    return editor;
  }
  
  public boolean supportsCustomEditor()
  {
    return true;
  }
  
  private void fire()
  {
    if (listener != null)
      listener.propertyChange(new PropertyChangeEvent(this, "PaneConstraintsEditor???", null, getValue()));
  }
  
  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    // Replaces any earlier listener rather than adding to it.
    listener = l;
  }
  
  public void removePropertyChangeListener(PropertyChangeListener l)
  {
    // Clears the listener whatever argument is given.
    listener = null;
  }
}
