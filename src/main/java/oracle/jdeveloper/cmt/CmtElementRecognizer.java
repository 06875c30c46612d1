package oracle.jdeveloper.cmt;

import java.net.URL;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import oracle.ide.model.Element;
import oracle.jdevimpl.cmtimpl.JbComponents;

/**
 * Finds the model node a "jdev.cmt" URL names. Two shapes are made by the nodes:
 * path = the source URL, query = "&lt;project URL&gt;&amp;&lt;name&gt;"; or path = the source file path,
 * query = "name=&lt;name&gt;".
 */
public class CmtElementRecognizer
{
    public Element recognize(URL url)
    {
        // Only jdev.cmt URLs name nodes. Any other protocol gives null rather than an error.
        if (url == null || !CmtURLStreamHandlerFactory.PROTOCOL.equals(url.getProtocol()))
            return null;
        String path = url.getPath();
        String query = url.getQuery();
        if (path == null || query == null)
            return null;
        // "name=jButton1" gives "jButton1", and "file:/p.jpr&jButton1" gives the text after the
        // last '&'. With no '&', lastIndexOf is -1, so the whole query is the name.
        String name = query.startsWith("name=") ? query.substring(5) : query.substring(query.lastIndexOf('&') + 1);
        CmtComponentSource source = JbComponents.findSource(path);
        CmtSubcomponent sub = source != null ? source.getSubcomponent(name) : null;
        // An unknown source or name gives null, never an exception.
        if (sub == null)
            return null;
        TreeNode root = (TreeNode)source.getStructure().getRoot();
        if (!(root instanceof DefaultMutableTreeNode))
            return null;
        // Breadth-first, so when several models show the subcomponent, the node nearest the root
        // is returned.
        for (Enumeration e = ((DefaultMutableTreeNode)root).breadthFirstEnumeration(); e.hasMoreElements(); )
        {
            Object node = e.nextElement();
            if (node instanceof CmtModelNode && ((CmtModelNode)node).getSubcomponent() == sub)
                return (Element)node;
        }
        return null;
    }
}
