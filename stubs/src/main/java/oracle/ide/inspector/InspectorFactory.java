// Stand-in for the IDE's property inspector: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.inspector;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps which Inspectable class and which (multi-selection) property model class inspect the data
 * of a selected element. Lookups follow the data's class, its superclasses and its interfaces.
 */
public class InspectorFactory
{
  private static final InspectorFactory instance = new InspectorFactory();

  private final Map inspectables = new LinkedHashMap();
  private final Map propertyModels = new LinkedHashMap();

  protected InspectorFactory()
  {
  }

  public static InspectorFactory getInstance()
  {
    return instance;
  }

  /** Elements whose data is a dataClass are inspected by a new inspectableClass (an Inspectable). */
  public synchronized void registerInspectable(Class dataClass, Class inspectableClass)
  {
    inspectables.put(dataClass, inspectableClass);
  }

  /** A selection of dataClass objects is shown through a new propertyModelClass (an IdePropertyModel). */
  public synchronized void registerPropertyModel(Class dataClass, Class propertyModelClass)
  {
    propertyModels.put(dataClass, propertyModelClass);
  }

  /** The Inspectable class registered for the data's class (or a supertype), or null. */
  public synchronized Class getInspectableClass(Class dataClass)
  {
    return lookup(inspectables, dataClass);
  }

  /** The property model class registered for the data's class (or a supertype), or null. */
  public synchronized Class getPropertyModelClass(Class dataClass)
  {
    return lookup(propertyModels, dataClass);
  }

  /** A new Inspectable for data, or null when none is registered or it cannot be made. */
  public Inspectable createInspectable(Object data)
  {
    Class cls = data != null ? getInspectableClass(data.getClass()) : null;
    try
    {
      return cls != null ? (Inspectable)cls.getDeclaredConstructor().newInstance() : null;
    }
    catch (ReflectiveOperationException | RuntimeException e)
    {
      e.printStackTrace();
      return null;
    }
  }

  /** A new multi-selection property model for data, or a plain IdePropertyModel. */
  public IdePropertyModel createPropertyModel(Object data)
  {
    Class cls = data != null ? getPropertyModelClass(data.getClass()) : null;
    try
    {
      if (cls != null)
        return (IdePropertyModel)cls.getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException | RuntimeException e)
    {
      e.printStackTrace();
    }
    return new IdePropertyModel();
  }

  /** The bean info of a class, or null when it cannot be introspected. */
  public static BeanInfo getBeanInfo(Class cls)
  {
    try
    {
      return Introspector.getBeanInfo(cls);
    }
    catch (IntrospectionException e)
    {
      return null;
    }
  }

  /** Breadth first: the class, its interfaces, then its superclass and theirs. */
  private static Class lookup(Map map, Class cls)
  {
    List queue = new ArrayList();
    queue.add(cls);
    for (int i = 0; i < queue.size(); i++)
    {
      Class c = (Class)queue.get(i);
      Object found = map.get(c);
      if (found != null)
        return (Class)found;
      Class[] interfaces = c.getInterfaces();
      for (int j = 0; j < interfaces.length; j++)
        if (!queue.contains(interfaces[j]))
          queue.add(interfaces[j]);
      if (c.getSuperclass() != null && !queue.contains(c.getSuperclass()))
        queue.add(c.getSuperclass());
    }
    return null;
  }
}
