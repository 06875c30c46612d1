/*
 * Copies designed subtrees of components as source text and pastes them into a designed file. The
 * single shared instance is reached through getInstance. A copy records the node tree by
 * subcomponent name, the live bounds of each node, the field declarations and the jbInit calls
 * that target the copied subcomponents; each copy replaces the previous contents. A paste reads
 * that state without clearing it, so the same copy can be pasted repeatedly. Inside one
 * transaction it renames clashing fields, writes fields and statements, rebuilds the nodes under
 * the target, selects them, commits under "Paste", and fires a child-added message for each pasted
 * root. The Transferable methods offer the clipboard object itself under one flavor.
 */
package oracle.jdevimpl.cmtimpl;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.NameExpr;
import com.github.javaparser.ast.expr.ThisExpr;

import oracle.ide.model.UpdateMessage;
import oracle.jdeveloper.cmt.CmtModel;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtValue;
import oracle.jdeveloper.uieditor.uicanvas.LayoutAssistant;
import oracle.jdevimpl.uieditor.JdevUiEditorUtils;
import oracle.jdevimpl.uieditor.uicanvas.ModelNode;

/**
 * Copy and paste of designed subtrees. A copy keeps the source text of the subcomponents (field
 * initialisers, their jbInit calls and those of their layouts), the node tree and the bounds of
 * the roots, so it survives the delete of a cut. A paste writes them into the target's source,
 * renaming names that are taken, and adds the nodes under the target.
 */
public class JbClipboard implements Transferable, ClipboardOwner {
    /**
     * Data of this flavor is the clipboard object itself, as getTransferData returns this.
     */
    public static final DataFlavor proxyFlavor = new DataFlavor(JbClipboard.class, "Designer components");

    private static JbClipboard instance;

    /** name, type, initialiser text. */
    private final List fields = new ArrayList();
    /**
     * The text of each copied jbInit call, ending in ";", in the order the calls appear in jbInit.
     */
    private final List statements = new ArrayList();
    /** Entry trees of the roots. */
    private final List roots = new ArrayList();
    /**
     * Live bounds keyed by subcomponent name at copy time, for every node of the subtrees and not
     * only the roots.
     */
    private final HashMap rects = new HashMap();

    /**
     * Mirrors the copied node tree by the subcomponent names; the children keep the node order.
     */
    private static final class Entry {
        final String name;
        final List children = new ArrayList();

        Entry(String name) {
            this.name = name;
        }
    }

    public static synchronized JbClipboard getInstance() {
        if (instance == null)
            instance = new JbClipboard();
        return instance;
    }

    /** Keeps the subtrees of the given nodes (none of them below another). */
    public void copy(List nodes) {
        // Everything is cleared first. A copy whose nodes are all skipped leaves roots empty, and
        // paste then does nothing.
        fields.clear();
        statements.clear();
        roots.clear();
        rects.clear();
        Set subs = new LinkedHashSet();
        JbComponent source = null;
        for (Iterator i = nodes.iterator(); i.hasNext(); ) {
            CmtModelNode n = (CmtModelNode) i.next();
            Entry e = entry(n, subs);
            if (e == null)
                continue;
            roots.add(e);
            JbSubcomponent sub = (JbSubcomponent) n.getSubcomponent();
            // The source text is read from the component that owns the last kept root.
            source = sub.getOuter();
        }
        if (source == null)
            return;
        JbMethodSource init = source.getJbInitMethod();
        // The layouts of the copied containers go along.
        for (Iterator i = new ArrayList(subs).iterator(); i.hasNext(); ) {
            JbSubcomponent s = (JbSubcomponent) i.next();
            for (Iterator j = init.getMethodCalls(s, "setLayout", true).iterator(); j.hasNext(); ) {
                CmtValue[] args = ((JbMethodCall) j.next()).getArguments();
                if (args.length == 1 && args[0].getSubcomponent() instanceof JbSubcomponent
                    && !((JbSubcomponent) args[0].getSubcomponent()).isThis())
                    subs.add(args[0].getSubcomponent());
            }
        }
        // Walking the source's own list keeps the field declaration order of the file, not the
        // order of the selection.
        for (Iterator i = source.getSubcomponentList().iterator(); i.hasNext(); ) {
            JbSubcomponent s = (JbSubcomponent) i.next();
            if (!subs.contains(s))
                continue;
            String type = s.getDeclaredClass() != null ? s.getDeclaredClass().getQualifiedName() : s.getLiveTypeName();
            fields.add(new String[] {s.getName(), type, source.textOf(s.getInitializerElement())});
        }
        for (Iterator i = init.getMethodCalls(null, null, true).iterator(); i.hasNext(); ) {
            JbMethodCall c = (JbMethodCall) i.next();
            String name = c.getMethodName();
            // Calls on copied subcomponents are kept, but add...Listener registrations are
            // dropped, so pasted components come without listeners.
            if (subs.contains(c.getTarget()) && !(name.startsWith("add") && name.endsWith("Listener")))
                statements.add(c.getText() + ";");
        }
    }

    private Entry entry(CmtModelNode n, Set subs) {
        // "this" and foreign subcomponents give null, so the parent's entry gets no child and that
        // whole subtree is skipped.
        if (!(n.getSubcomponent() instanceof JbSubcomponent) || ((JbSubcomponent) n.getSubcomponent()).isThis())
            return null;
        subs.add(n.getSubcomponent());
        Object live = n.getSubcomponent().getLiveInstance();
        if (live instanceof Component)
            rects.put(n.getSubcomponent().getName(), ((Component) live).getBounds());
        Entry e = new Entry(n.getSubcomponent().getName());
        for (Enumeration c = n.children(); c != null && c.hasMoreElements(); ) {
            Object child = c.nextElement();
            Entry ce = child instanceof CmtModelNode ? entry((CmtModelNode) child, subs) : null;
            if (ce != null)
                e.children.add(ce);
        }
        return e;
    }

    /** Writes the copied subcomponents into the target's source and adds their nodes under the target. */
    public void paste(Object anchor, CmtModelNode target) throws Exception {
        if (roots.isEmpty() || target == null)
            return;
        CmtModel model = target.getCmtModel();
        JbComponent source = (JbComponent) model.getComponent();
        // A paste joins an open transaction, or opens one that the commit below closes.
        if (!source.hasTrans())
            source.beginTrans();
        Map rename = new HashMap();
        List pairs = new ArrayList();
        Set taken = new HashSet();
        for (Iterator i = fields.iterator(); i.hasNext(); ) {
            String name = ((String[]) i.next())[0];
            String fresh = name;
            // Example: copying jButton1 into a file that already has jButton1 and jButton2 strips
            // the digits to "jButton", and freeName gives "jButton3". The taken set keeps two
            // copied fields from landing on the same fresh name.
            if (source.hasField(name) || taken.contains(name)) {
                fresh = source.freeName(name.replaceAll("\\d+$", ""), taken);
                rename.put(name, fresh);
                // The pairs list is flat, the new name followed by the old one, and is handed to
                // the UI editor utility below.
                pairs.add(fresh);
                pairs.add(name);
            }
            taken.add(fresh);
        }
        for (Iterator i = fields.iterator(); i.hasNext(); ) {
            String[] f = (String[]) i.next();
            String name = rename.containsKey(f[0]) ? (String) rename.get(f[0]) : f[0];
            source.addSubcomponent(f[1], name, rename(StaticJavaParser.parseExpression(f[2]), rename), 2);
        }
        JbMethodSource init = source.getJbInitMethod();
        // ahead of the adds: a layout set after them would not know the children
        List adds = init.getMethodCalls(null, "add", true);
        // The copied statements go in before the first add call, and at++ keeps them in their
        // copied order.
        int at = adds.isEmpty() ? Integer.MAX_VALUE : init.statementIndex((JbMethodCall) adds.get(0));
        for (Iterator i = statements.iterator(); i.hasNext(); )
            init.insertStatement(rename(StaticJavaParser.parseStatement((String) i.next()), rename), at++);
        List nodes = new ArrayList();
        for (Iterator i = roots.iterator(); i.hasNext(); ) {
            CmtModelNode n = add(model, target, (Entry) i.next(), source, rename);
            if (n != null)
                nodes.add(n);
        }
        CmtModelNode[] pasted = (CmtModelNode[]) nodes.toArray(new CmtModelNode[nodes.size()]);
        if (JdevUiEditorUtils.getInstance() != null)
            JdevUiEditorUtils.getInstance().JbClipboardModelNodeLogic(target, pasted, pairs, rects);
        // The selection is set before the commit, because the commit drops selected nodes that are
        // no longer in the structure.
        source.getSelectionModel().setSelection(pasted);
        source.commit("Paste");
        for (int i = 0; i < pasted.length; i++)
            UpdateMessage.fireChildAdded(source, pasted[i]);
    }

    /**
     * Builds the nodes depth-first under the parent. When the model gives back no node, that
     * entry's children are skipped.
     */
    private CmtModelNode add(CmtModel model, CmtModelNode parent, Entry e, JbComponent source, Map rename) {
        String name = rename.containsKey(e.name) ? (String) rename.get(e.name) : e.name;
        CmtModelNode node = model.add(parent, source.getSubcomponent(name));
        LayoutAssistant la = node instanceof ModelNode ? ((ModelNode) node).getLayoutAssistant() : null;
        boolean reverse = la != null && la.usesReverseZOrder();
        // A reverse z order layout takes each added child ahead of the others, so the last goes in
        // first; a child whose bounds are no add call constraints is put back at its copied bounds.
        for (int i = 0; node != null && i < e.children.size(); i++) {
            // Example: with a reverse z order, children [a, b, c] are added as c, b, a.
            Entry c = (Entry) e.children.get(reverse ? e.children.size() - 1 - i : i);
            CmtModelNode n = add(node.getCmtModel(), node, c, source, rename);
            // The bounds are looked up by the copied name, since rects was keyed before any
            // renaming.
            Rectangle r = (Rectangle) rects.get(c.name);
            if (reverse && n != null && r != null && ((ModelNode) n).getLiveConstraints() == null)
                la.prepareAddComponent(n, node, r.getLocation(), null, r.getSize());
        }
        return node;
    }

    /** The text of a node with the renamed subcomponents ("x", "this.x") named anew. */
    private static String rename(Node n, Map rename) {
        // The parsed node is changed in place and then printed, so the result is the printer's
        // formatting and not the copied text. A field access is renamed only when its scope is
        // "this".
        for (Iterator i = n.findAll(NameExpr.class).iterator(); i.hasNext(); ) {
            NameExpr e = (NameExpr) i.next();
            if (rename.containsKey(e.getNameAsString()))
                e.setName((String) rename.get(e.getNameAsString()));
        }
        for (Iterator i = n.findAll(FieldAccessExpr.class).iterator(); i.hasNext(); ) {
            FieldAccessExpr e = (FieldAccessExpr) i.next();
            if (e.getScope() instanceof ThisExpr && rename.containsKey(e.getNameAsString()))
                e.setName((String) rename.get(e.getNameAsString()));
        }
        return n.toString();
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {proxyFlavor};
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return proxyFlavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor))
            throw new UnsupportedFlavorException(flavor);
        return this;
    }

    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }
}
