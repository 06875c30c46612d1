// Stand-in for the IDE's Java source file node: a plain replacement so the plug-in can run outside the IDE.
package oracle.jdeveloper.model;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.parser.java.v2.JavaModel;
import oracle.javatools.parser.java.v2.model.SourceFile;

/**
 * A Java source file. Its text lives in the parser's SourceFile for the URL (one per URL); every
 * change of that text marks the node dirty and tells its observers (OBJECT_MODIFIED). save()
 * writes the text to the file (UTF-8).
 */
public class JavaSourceNode extends Node {
  private SourceFile sourceFile;

  public JavaSourceNode() {
  }

  public JavaSourceNode(URL url) {
    super(url);
  }

  /** The parser's source file of this node's URL. */
  public synchronized SourceFile getSourceFile() {
    if (sourceFile == null) {
      sourceFile = JavaModel.getSourceFile(getURL());
      sourceFile.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          markDirty(true);
          notifyObservers(JavaSourceNode.this, new UpdateMessage(UpdateMessage.OBJECT_MODIFIED, e.getSource()));
        }
      });
    }
    return sourceFile;
  }

  public String getText() {
    return getSourceFile().getText();
  }

  /** Replaces the whole text (an edit from outside the designer). */
  public void setText(String text) {
    getSourceFile().setText(text);
  }

  public void save() throws IOException {
    File file = new File(URLFileSystem.getPlatformPathName(getURL()));
    Files.write(file.toPath(), getText().getBytes(StandardCharsets.UTF_8));
    markDirty(false);
  }
}
