// Stand-in for the IDE's window layout: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.layout;

import java.util.Properties;

/** Named settings of a window layout (which tool windows show, and so on). */
public class Layout {
  private final Properties properties = new Properties();

  public String getProperty(String key, String defaultValue) {
    return properties.getProperty(key, defaultValue);
  }

  public void setProperty(String key, String value) {
    if (value == null)
      properties.remove(key);
    else
      properties.setProperty(key, value);
  }
}
