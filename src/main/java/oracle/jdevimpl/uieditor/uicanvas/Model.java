/*
 * Builds and edits the tree of UI component nodes for one component source. The constructor turns
 * a NodeMemento into the root node. Each add method goes through treeAdd, which checks that the
 * file is writable, loads and vets the component class, and creates the node, either in this model
 * or in a fresh one when the parent cannot hold it. addChild then inserts the node into the
 * source's structure inside a transaction. open and close bind and unbind the source, the
 * project's components and the component that all of these steps read.
 */
package oracle.jdevimpl.uieditor.uicanvas;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.TextComponent;
import java.util.Iterator;

import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeModel;

import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtComponentManager;
import oracle.jdeveloper.cmt.CmtComponentSource;
import oracle.jdeveloper.cmt.CmtComponents;
import oracle.jdeveloper.cmt.CmtModel;
import oracle.jdeveloper.cmt.CmtModelNode;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.uieditor.uicanvas.LayoutAssistant;
import oracle.jdeveloper.uieditor.uicanvas.UIModel;

public class Model
        implements UIModel {

  protected CmtComponents manager = null;
  protected CmtComponent component = null;
  protected CmtComponentSource componentSource = null;
  protected CmtModelNode root = null;

  public Model(CmtComponents components, CmtComponent component,
               NodeMemento treeData) {
    super();
    this.manager = components;
    this.component = component;
    if (component instanceof CmtComponentSource)
      this.componentSource = (CmtComponentSource)component;
    this.root = buildModelNode(treeData);
  }

  /**
   * A memento that is null or has a non-positive type yields no root, leaving the model empty
   * until a first node is added.
   */
  protected CmtModelNode buildModelNode(NodeMemento treeData) {
    // check memento for validity
    if ((treeData == null) || (treeData.type <= 0)) {
      return null;
    }
    return new ModelNode(this, treeData, null);
  }

  protected CmtModelNode buildModelNode(String typeName, String defaultName,
                                        String initCtrl) {
    // A node is built only when NodeMemento maps the type name to a positive type code for these
    // components.
    int type = NodeMemento.getType(typeName, this.manager);
    if (type <= 0)
      return null;
    return new ModelNode(this, typeName, defaultName, initCtrl);
  }

  protected CmtModelNode buildModelNode(CmtSubcomponent subcomponent) {
    JavaClass jclass = subcomponent.getDeclaredClass();
    String typeName = jclass.getQualifiedName();
    // As for type names, the subcomponent's declared class must map to a positive type code.
    int type = NodeMemento.getType(typeName, this.manager);

    if (type <= 0)
      return null;
    return new ModelNode(this, subcomponent);
  }

  /**
   * The new model shares this model's components and source but has no root; treeAdd uses it to
   * hold a child as a separate top-level node.
   */
  protected Model buildModel() {
    return new Model(this.manager, this.componentSource, null);
  }

  protected boolean isValidParent(CmtModelNode parent, Class childCls) {
    return (parent instanceof ModelNode);
  }

  public final CmtComponent getComponent() {
    return this.component;
  }

  public final CmtComponents getComponents() {
    return this.manager;
  }

  public final CmtComponentSource getComponentSource() {
    return this.componentSource;
  }

  public String getName() {
    return Res.getString(Res.MODEL_NAME);
  }

  public boolean isSubcomponentOwned(CmtSubcomponent subcomponent) {
    return ((this.root != null) && isSubcomponentOwned(this.root, subcomponent));
  }

  /**
   * Depth-first search. A layout node matches only its own subcomponent, while a ModelNode checks
   * itself and then each child in turn; other node kinds never match.
   */
  private boolean isSubcomponentOwned(CmtModelNode root,
                                      CmtSubcomponent subcomponent) {
    if (root instanceof LayoutModelNode) {
      if (((LayoutModelNode)root).getSubcomponent() == subcomponent) {
        return true;
      }
    } else if (root instanceof ModelNode) {
      if (((ModelNode)root).getSubcomponent() == subcomponent) {
        return true;
      }
      Iterator iter = root.getChildren();

      if (iter != null) {
        while (iter.hasNext()) {
          CmtModelNode child = (CmtModelNode)iter.next();
          if (isSubcomponentOwned(child, subcomponent)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  public final CmtModelNode getRoot() {
    return this.root;
  }

  /**
   * Returns null without adding anything in four cases: when there is no source file or it is
   * read-only (which also shows a status bar message), when the parent is a non-container node,
   * when the class cannot be loaded even after a cache flush, or when the class is not recognized.
   */
  private CmtModelNode treeAdd(CmtModelNode parent, CmtSubcomponent subcomponent,
                               String typeName, String initCtrl) {
    JavaFile jfile = ((this.componentSource != null)? this.componentSource.getFile() :
                    null);
    if ((jfile == null) || URLFileSystem.isReadOnly(jfile.getURL())) {
      Ide.getStatusBar().setText(Res.getString(Res.READ_ONLY_FILE));
      return null;
    }

    Class valueCls = null;
    try {
      if ((parent instanceof ModelNode) && !((ModelNode)parent).isContainer())
        return null;
      // a second attempt is made after flushing the package cache
      for (int attempt = 0; attempt <= 1; attempt++) {
        // Classes load without initialization. Load failures are swallowed so that the loop can
        // try again.
        try {
          if (subcomponent == null)
            valueCls = this.manager.getPackages().loadClass(typeName, false);
          else {
            JavaClass jclas = subcomponent.getDeclaredClass();
            valueCls = this.manager.getPackages().loadClass(jclas.getQualifiedName(),
                    false);
          }
        } catch (ClassNotFoundException ex) {
        } catch (NoClassDefFoundError ex) {
        }
        if (valueCls != null)
          break;
        // After the first failure the package cache is flushed so the second attempt sees current
        // classes. After a second failure, valueCls stays null.
        if (attempt == 0)
          manager.getPackages().flushCache();
      }
      if (valueCls == null)
        return null;
      if (!isRecognized(valueCls))
        return null;
    } catch (SecurityException ex) {
      return null;
    }
    Model owner = this;
    // If this model has no root yet, or the parent is not a ModelNode, the child goes into a new
    // model instead of this one.
    if ((this.root == null) || !isValidParent(parent, valueCls))
      owner = buildModel();

    CmtModelNode child = ((subcomponent == null)? owner.buildModelNode(typeName, null, initCtrl) :
                          owner.buildModelNode(subcomponent));
    if (child.getSubcomponent() == null) {
      return null;
    }
    // The first node built in a rootless model becomes that model's root.
    if (owner.root == null)
      owner.root = child;

    Object valueObj = child.getSubcomponent().getLiveInstance();
    // New components other than text components get a default caption. The "text" property is
    // preferred over "label" when both exist, and a null or blank value is replaced with the
    // node's name. Failures are ignored.
    if ((subcomponent == null) && !(valueObj instanceof JTextComponent) &&
        !(valueObj instanceof TextComponent)) {
      CmtPropertyState labelPropState = child.getSubcomponent().getPropertyState("label");
      CmtPropertyState text = child.getSubcomponent().getPropertyState("text");

      if ((text != null) && (labelPropState != null)) {
        labelPropState = text;
      } else if ((labelPropState == null) && (text != null))
        labelPropState = text;

      if (labelPropState != null) {
        try {
          String labelStr = (String)labelPropState.getValue();
          if ((labelStr == null) || (labelStr.trim().length() == 0))
            labelPropState.setValue(child.getName());
        } catch (Exception ex) {
        }
      }
    }
    return child;
  }

  public CmtModelNode add(CmtModelNode parent, String typeName,
                          CmtModelNode aheadOfNode, String initCtrl) {
    // An aheadOf node from another model causes the add to be refused with null when that model is
    // a Model. Otherwise the hint is dropped and the child is appended. A child held in a separate
    // model is registered with the source as a new model rather than inserted.
    if (aheadOfNode != null) {
      CmtModel aheadOfModel = aheadOfNode.getCmtModel();
      if ((parent == null) || (parent.getCmtModel() != aheadOfModel))
        if (aheadOfModel instanceof Model)
          return null;
        else
          aheadOfNode = null;
    }
    CmtModelNode child = treeAdd(parent, null, typeName, initCtrl);
    if (child != null) {
      if (child.getCmtModel() != this) {
        this.componentSource.addModel(child.getCmtModel(), null);
      } else
        addChild(child, parent, aheadOfNode, null, null);

    }
    return child;
  }

  public final CmtModelNode add(CmtModelNode parent, String typeName,
                                Point location, Dimension size, String initCtrl) {
    CmtModelNode child = treeAdd(parent, null, typeName, initCtrl);

    if (child != null) {
      if (child.getCmtModel() != this) {
        this.componentSource.addModel(child.getCmtModel(), null);
      } else
        addChild(child, parent, null, location, size);

    }
    return child;
  }

  public final CmtModelNode add(CmtModelNode parent,
                                CmtSubcomponent subcomponent) {
    CmtModelNode child = treeAdd(parent, subcomponent, null, null);
    if (child != null) {
      if (child.getCmtModel() != this)
        this.componentSource.addModel(child.getCmtModel(), null);
      else
        addChild(child, parent, null, null, null);

    }
    return child;
  }

  /**
   * Starts a transaction only if none is open, but commits any open transaction in finally, so a
   * transaction opened by the caller is committed here too.
   */
  protected void addChild(CmtModelNode child, CmtModelNode parent,
                          CmtModelNode aheadOfNode, Point location,
                          Dimension size) {
    if (!this.componentSource.hasTrans()) {
      this.componentSource.beginTrans();
    }
    try {
      if (child != null) {
        DefaultTreeModel treeModel = this.componentSource.getStructure();
        // The child goes before aheadOf, or at the end. Under a reverse z-order assistant it goes
        // just after aheadOf, or at 1 when appending; for example, with three children and no
        // aheadOf, the index is 1 instead of 3.
        int index = ((aheadOfNode != null)? parent.getIndex(aheadOfNode) : parent.
                     getChildCount());

        if (parent instanceof ModelNode) {
          LayoutAssistant la = ((ModelNode)parent).getLayoutAssistant();
          if ((la != null) && la.usesReverseZOrder())
            index = ((aheadOfNode != null)? index + 1 : 1);
        }
        // After insertion, the parent positions the child using the given location and size, with
        // no previous parent.
        treeModel.insertNodeInto(child, parent, index);
        ((ModelNode)parent).moveChild(null, (ModelNode)child, location, size, true,
                                      null);
      }

    } finally {
      if (this.componentSource.hasTrans()) {
        this.componentSource.commit("Add child");
      }
    }
  }

    public CmtModelNode move(CmtModelNode child,
                            CmtModelNode newParent,
                           CmtModelNode aheadOf)
  {
    return null;
    
  }
    
    
  /**
   * The size is read from the live component before any tree change. When the parent differs, the
   * node is removed and appended at the end of the new parent, which is then told whether it was
   * re-parented and given the offset.
   */
  public final void move(CmtModelNode child, Point location, CmtModelNode toParent, Point offset) {
    ModelNode node = (ModelNode)child;
    ModelNode oldParent = node.getParentNode();
    boolean add = (oldParent != toParent);

    Dimension size = node.getLiveComponent().getSize();
    if (add) {
      componentSource.getStructure().removeNodeFromParent(node);
      componentSource.getStructure().insertNodeInto(node, toParent, toParent.getChildCount());
    }
    ((ModelNode)toParent).moveChild(oldParent, node, location, size, add, offset);
    
  }

  /**
   * Rebinds to the source and fetches the project's components; the existing root is not rebuilt.
   */
  public final void open(CmtComponentSource componentSource, Project project) {
    this.componentSource = componentSource;
    this.component = componentSource;
    this.manager = CmtComponentManager.getCmtComponents(project);
  }

  /**
   * After close, any add fails in treeAdd with the read-only status message, since there is no
   * source file.
   */
  public final void close() {
    this.componentSource = null;
    this.component = null;
    this.manager = null;
  }

  /**
   * Swing menu classes are excluded only when they were loaded. Window classes are accepted only
   * while the model has no root.
   */
  protected boolean isRecognized(Class valueCls) {
    if (!NodeMemento.componentClass.isAssignableFrom(valueCls))
      return false;
    if ((NodeMemento.swingMenuClass != null) && NodeMemento.swingMenuClass.
        isAssignableFrom(valueCls))
      return false;
    if ((NodeMemento.swingPopupMenuClass != null) &&
        NodeMemento.swingPopupMenuClass.isAssignableFrom(valueCls))
      return false;
    if ((NodeMemento.swingMenuBarClass != null) && NodeMemento.swingMenuBarClass.
        isAssignableFrom(valueCls))
      return false;
    if ((this.root != null) && NodeMemento.windowClass.isAssignableFrom(valueCls))
      return false;
    return true;
  }



}
