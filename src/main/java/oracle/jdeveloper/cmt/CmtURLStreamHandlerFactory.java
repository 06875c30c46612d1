package oracle.jdeveloper.cmt;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * Makes "jdev.cmt" URLs, which name model nodes, legal. They name no content, so they cannot be
 * opened.
 */
public class CmtURLStreamHandlerFactory implements URLStreamHandlerFactory
{
    public static final String PROTOCOL = "jdev.cmt";

    public URLStreamHandler createURLStreamHandler(String protocol)
    {
        // Returning null for other protocols lets the JVM use its own handlers for them.
        if (!PROTOCOL.equals(protocol))
            return null;
        return new URLStreamHandler()
        {
            protected URLConnection openConnection(URL u) throws IOException
            {
                // Always fails, so jdev.cmt URLs can be built, parsed and compared but never
                // opened.
                throw new IOException("No content for " + u);
            }
        };
    }
}
