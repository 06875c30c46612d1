/*
 * Creates a fresh Palette2DataTransferPlugin on each call, so no plugin state is shared between
 * transferables.
 */
package oracle.jdevimpl.uieditor.datatransfer;

import oracle.javatools.datatransfer.AugmentableTransferable;
import oracle.javatools.datatransfer.DataTransferPlugin;
import oracle.javatools.datatransfer.DataTransferPluginFactory;

public class Palette2DataTransferPluginFactory implements DataTransferPluginFactory {

    public DataTransferPlugin createPlugin(AugmentableTransferable trans) {
        return new Palette2DataTransferPlugin();
    }
}
