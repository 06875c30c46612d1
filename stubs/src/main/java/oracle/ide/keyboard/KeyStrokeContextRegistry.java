// Stand-in for the IDE's key binding registry: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.keyboard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Knows the key binding contexts and the accelerator files plug-ins name. */
public class KeyStrokeContextRegistry {
  private final List contexts = new ArrayList();
  private final List acceleratorFiles = new ArrayList();

  public synchronized void addContext(XMLKeyStrokeContext context) {
    if (!contexts.contains(context))
      contexts.add(context);
  }

  public synchronized List getContexts() {
    return Collections.unmodifiableList(new ArrayList(contexts));
  }

  /**
   * Records an accelerator definition file of a plug-in. The stand-in reads no such files (the
   * plug-in's are absent); its menus carry their accelerators directly.
   */
  public synchronized void addAcceleratorDefinitionFile(ClassLoader loader, String resource) {
    acceleratorFiles.add(resource);
  }
}
