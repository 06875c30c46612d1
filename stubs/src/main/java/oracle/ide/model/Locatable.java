// Stand-in for the IDE's located object: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.model;

import java.net.URL;

/** Something that has a URL. */
public interface Locatable {
  URL getURL();
  void setURL(URL url);
}
