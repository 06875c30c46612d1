// Stand-in for the IDE's inspector texts: a plain replacement so the plug-in can run outside the IDE.
package oracle.ideimpl.inspector;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Numbered texts of the inspector. Only the entries the plug-in reads carry text: 19 and 20 (a
 * property could not be set), 22 (the Events page) and 28 (its icon).
 */
public final class InspectorArb extends ArrayResourceBundle
{
  private static final InspectorArb resources = new InspectorArb();

  public static final int SET_FAILED = 19;
  public static final int SET_VALUE_FAILED = 20;
  public static final int EVENTS = 22;
  public static final int EVENTS_ICON = 28;

  private static final Object[] contents = new Object[29];

  static
  {
    for (int i = 0; i < contents.length; i++)
      contents[i] = "";
    // {0} property display name, {1} the exception's message (absent here)
    contents[SET_FAILED] = "The property \"{0}\" could not be set.";
    // {0} property display name, {1} the value, {2} the exception's message (absent here)
    contents[SET_VALUE_FAILED] = "The property \"{0}\" could not be set to \"{1}\".";
    contents[EVENTS] = "Events";
    contents[EVENTS_ICON] = "images/events.png";
  }

  public static ArrayResourceBundle getInstance()
  {
    return resources;
  }

  protected Object[] getContents()
  {
    return contents;
  }

  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }

  public static Icon getIcon(int key)
  {
    return resources.getIconImpl(key);
  }

  public static String format(int key, Object[] args)
  {
    return resources.formatImpl(key, args);
  }
}
