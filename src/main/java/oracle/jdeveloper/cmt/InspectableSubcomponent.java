/*
 * Exposes the subcomponent selected in an IDE context to the inspector. setContext takes the
 * subcomponent from the first selected CmtModelNode, and the getters read properties, property
 * states and events from it, dropping hidden properties. The class lazily creates one
 * CmtPropertyModel over itself, builds an event page on request, and tries to load a JavaBeans
 * customizer through the component's packages. Most calls go through target, so setContext has to
 * come first.
 */
package oracle.jdeveloper.cmt;

import java.awt.Component;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.Icon;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.inspector.multi.ArraySelectionModel;
import oracle.ide.Context;
import oracle.ide.inspector.AbstractAdditionalPage;
import oracle.ide.inspector.InspectorFactory;
import oracle.ide.model.Displayable;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Subject;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.javatools.parser.java.v2.model.JavaType;

public class InspectableSubcomponent implements CmtInspectable {
    CmtSubcomponent target;
    PropertyModel   propertyModel;
    Context         context;

    /**
     * A null or empty selection keeps the previous target while still storing the new context. The
     * first element must be a CmtModelNode, or the cast throws.
     */
    public void setContext(Context context)
    {
        this.context = context;
        Element[] selection;
        selection = context==null? null : context.getSelection();
        if (selection!=null && selection.length>0 && selection[0]!=null)
        {
            target = ((CmtModelNode)selection[0]).getSubcomponent();
        }
    }

    /**
     * Resolves the IDE node through the URL of the outer component's file, returning null at any
     * missing step.
     */
    public Subject getSubject()
    {
        CmtComponent outer = target != null ? target.getComponent() : null;
        JavaFile file = outer != null ? outer.getFile() : null;
        URL url = file != null ? file.getURL() : null;
        Node node = url != null ? NodeFactory.find(url) : null;
      
        return node;
    }

    public Object getTarget() { return target; }
    
    /**
     * Reads properties from the component, not the subcomponent, drops the hidden ones, and
     * returns an empty array rather than null.
     */
    public CmtProperty[] getProperties() 
    {
      CmtComponent comp = target != null ? target.getComponent() : null;
      CmtProperty[] props = comp != null ? comp.getProperties() : null;
      ArrayList filteredProps = new ArrayList();
      if (props != null)
      {
        for (int i = 0; i < props.length; i++) 
        {
          if (!props[i].isHidden())
          {
            filteredProps.add(props[i]);
          }
        }
      }
      props = new CmtProperty[filteredProps.size()];
      filteredProps.toArray(props);
      return props;
    }

    /**
     * Drops states with no property or with a hidden property, and returns a new array on every
     * call; CmtPropertyModel's row indexes refer to this filtered order.
     */
    public CmtPropertyState[] getPropertyStates()
    {
      ArrayList filteredStates = new ArrayList(70);
      CmtPropertyState[] states = target != null ? target.getPropertyStates() : null;
      if (states != null)
      {
        for (int i = 0; i < states.length; i++) 
        {
          CmtProperty prop = states[i].getProperty();
          if (prop != null && !prop.isHidden())
          {
            filteredStates.add(states[i]);
          }
        }
      }
      states = new CmtPropertyState[filteredStates.size()];
      filteredStates.toArray(states);
      return states;
    }
    public CmtPropertyState getPropertyState(String name) 
    {
      if (target != null)
        return target.getPropertyState(name);
      else
        return null;
    }
    /**
     * With no target this returns an empty array instead of null.
     */
    public CmtEventState[] getEventStates() 
    {
      if (target != null)
        return target.getEventStates();
      else
        return new CmtEventState[0];
    }

    /**
     * Each call builds a fresh event model and event page, wrapping this inspectable in a one-item
     * selection under the stored context.
     */
    public synchronized Component[] getAdditionalTabPages() {
        CmtEventModel model = new CmtEventModel(this);
        Vector models = new Vector();
        CmtMultiObjectModel multi = new CmtMultiObjectModel();
        models.addElement(model);
        multi.setContext(context);
        multi.setSelectionModel(new ArraySelectionModel(models));
        AbstractAdditionalPage inspector;
        inspector = createEventInspector(multi);
        return new Component[] {inspector};
    }

    /**
     * Only one model is made per instance, so its per-row caches persist across calls.
     */
    public synchronized PropertyModel getPropertyModel() 
    {
        if (propertyModel == null )
        {
            propertyModel = new CmtPropertyModel(this);
        }
        return propertyModel ;
    }
    
    /**
     * Loads the variable's resolved class through the component's CmtPackages and asks
     * InspectorFactory for its BeanInfo. Any exception or error during that loading leaves info
     * null, and the result null. A customizer class is instantiated and given the live instance;
     * if that fails, null is returned.
     */
    public Customizer getCustomizer()
    {
        Object obj = getTarget();
        Customizer customizer = null;
        if (obj != null)
        {
            BeanInfo info = null;
            try
            {
                JavaType type = target.getVariable().getResolvedType();
                CmtPackages mgr = target.getComponent().getComponents().getPackages();
                Class cls = mgr.loadClass(type.getQualifiedName(), true);
                info = InspectorFactory.getBeanInfo(cls);
            }
            catch (Exception ex)
            {
            }
            catch (Error err)
            {
            }
            BeanDescriptor desc = info != null ? info.getBeanDescriptor() : null;
            Class cls = desc != null ? desc.getCustomizerClass() : null;
            if (cls != null)
            {
                try
                {
                    customizer = (Customizer)cls.newInstance();
                    customizer.setObject(target.getLiveInstance());
                }
                catch (Exception ex)
                {
                    customizer = null;
                }                
            }
        }
        return customizer;
    }

    private static AbstractAdditionalPage
    createEventInspector(PropertyModel model)
    {
        EventInspector inspector = new EventInspector();
        inspector.setPropertyModel(model);
        return inspector;
    }

    /**
     * The event tab page; its labels and icon come from InspectorArb, and its long label equals
     * its short one.
     */
    private static final class EventInspector extends AbstractAdditionalPage
                                              implements Displayable
    {
        public String getShortLabel()
        {
            return InspectorArb.getString(22);
        }

        public Icon getIcon() 
        {
            return InspectorArb.getIcon(28);
        }

        public String getLongLabel()
        {
            return getShortLabel();
        }
    }
}
