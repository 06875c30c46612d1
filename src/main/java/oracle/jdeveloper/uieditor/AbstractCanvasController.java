package oracle.jdeveloper.uieditor;

import oracle.ide.controller.Controller;

/**
 * Base of a canvas's controller: it handles the actions its model factory registered.
 */
public abstract class AbstractCanvasController implements Controller {
  /** The factory whose actions this controller handles. */
  protected abstract ModelFactory getModelFactory();
}
