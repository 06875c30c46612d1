package oracle.jdeveloper.cmt;

import java.util.Collection;

import javax.swing.tree.DefaultTreeModel;

import oracle.ide.model.Observer;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;

/**
 * The live, editable component model of one designed Java source file. Observers are told of
 * changes with UpdateMessages; the two ids below are the model's own.
 */
public interface CmtComponentSource extends CmtComponent, Subject
{
    /** Announces a rebuild that has not been applied yet. */
    static final int STRUCTURE_CHANGING = 101;

    /** The file's text no longer parses. */
    static final int FILE_PARSE_FAILED = 102;

    // Observers
    void attach(Observer observer);

    /**
     * Observers hear STRUCTURE_CHANGING, FILE_PARSE_FAILED and other update ids through
     * notifyObservers.
     */
    void detach(Observer observer);

    void notifyObservers(Object subject, UpdateMessage message);

    // Models and structure
    CmtModel[] getModels();

    void addModel(CmtModel model, Object anchor);

    void removeModel(CmtModel model);

    DefaultTreeModel getStructure();

    CmtSelectionModel getSelectionModel();

    // Source
    CmtMethodSource getInitMethod();

    /**
     * scope is as in CmtSubcomponent.getScope, where 2 means a member field.
     */
    CmtSubcomponent addSubcomponent(String type, String name, String initializer, int scope);

    void removeSubcomponent(CmtSubcomponent sub);

    CmtProperty addProperty(String type, String writeMethodName);

    void addImports(SourceExpression expression);

    // Transactions
    boolean hasTrans();

    /**
     * Changes made between beginTrans and commit form one unit. The caption names that unit, and
     * abort drops it instead.
     */
    void beginTrans();

    void commit(String caption);

    void abort();

    // Messages
    Collection getMessages();

    /**
     * type is one of the CmtMessage constants, INFO to FATAL. The offsets are positions in the
     * file text.
     */
    void logMessage(String text, int startOffset, int endOffset, int type);

    // Dependencies
    boolean hasDependencies();

    boolean isDependency(CmtSubcomponent sub);

    /**
     * isDependency answers from the dependencies built here.
     */
    void buildDependencies();
}
