/*
 * A BorderLayout assistant marked as an InnerAssistant, with no behaviour of its own.
 */
package oracle.jdevimpl.uieditor.assistant;

import oracle.jdeveloper.uieditor.uicanvas.InnerAssistant;

public final class HiddenBorderLayoutAssistant extends BorderLayoutAssistant
  implements InnerAssistant
{
}
