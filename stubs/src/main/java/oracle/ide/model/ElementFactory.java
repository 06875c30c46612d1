// Stand-in for the IDE's element factory: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.model;

import java.util.ArrayList;
import java.util.List;

/** Keeps the recognizers plug-ins add; the stand-in host never needs to ask them. */
public final class ElementFactory {
  private static final List RECOGNIZERS = new ArrayList();

  private ElementFactory() {
  }

  public static void addRecognizer(Object recognizer) {
    synchronized (RECOGNIZERS) {
      RECOGNIZERS.add(recognizer);
    }
  }
}
