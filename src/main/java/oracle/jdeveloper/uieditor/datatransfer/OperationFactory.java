package oracle.jdeveloper.uieditor.datatransfer;

import java.util.List;

import oracle.ide.Context;
import oracle.javatools.datatransfer.ExtendedTransferable;

/**
 * Offers the operations that could apply transferred data in a context. Factories are registered
 * with UIManager.registerOperationFactory.
 */
public interface OperationFactory {
  /** The Operations worth trying for the data in the context; null or empty when none. */
  List createRelevantOperations(Context context, ExtendedTransferable data);
}
