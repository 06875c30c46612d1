/*
 * Always offers one new PasteOperation and never inspects the context or the transferred data, so
 * every request receives a paste candidate.
 */
package oracle.jdevimpl.uieditor.datatransfer;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.Context;
import oracle.javatools.datatransfer.ExtendedTransferable;
import oracle.jdeveloper.uieditor.datatransfer.OperationFactory;

public class PasteOperationFactory implements OperationFactory {
  public PasteOperationFactory() {
    super();
  }

  public List createRelevantOperations(Context context, ExtendedTransferable data) {
    ArrayList list = new ArrayList();
    list.add(new PasteOperation());
    return list;
  }
}
