// Stand-in for the IDE's key binding registry: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.keyboard;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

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
   * Reads an accelerator definition file of a plug-in, {@code <accelerators><accelerator
   * command="command name" keystroke="control shift C"/></accelerators>}, and puts each key on the
   * action of its command (created before), so its menu items show it and the key runs it.
   */
  public synchronized void addAcceleratorDefinitionFile(ClassLoader loader, String resource) {
    acceleratorFiles.add(resource);
    try (InputStream in = loader.getResourceAsStream(resource)) {
      NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
        .getElementsByTagName("accelerator");
      for (int i = 0; i < list.getLength(); i++) {
        Element e = (Element) list.item(i);
        IdeAction action = IdeAction.find(Ide.findOrCreateCmdID(e.getAttribute("command")));
        if (action != null)
          action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(e.getAttribute("keystroke")));
      }
    } catch (Exception e) {
      Ide.getLogPage().log("Cannot read the accelerators " + resource + ": " + e);
    }
  }
}
