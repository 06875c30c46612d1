/*
 * Edits an icon-valued property of a designed component, offering either another subcomponent of
 * the same form or an image file known to the project. getTags builds the choice list and, at the
 * same time, the imageUrls map from image name to URL. setAsText resolves an image name only
 * through that map, so getTags must have run first for image names to resolve. For an image,
 * setAsText also builds propertyText, the Java expression that recreates the icon, using a
 * class-relative getResource call where one is found and an absolute URL otherwise.
 */
package oracle.jdevimpl.propertyeditor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ImageIcon;

import oracle.ide.index.Index;
import oracle.ide.index.IndexManager;
import oracle.ide.index.ResultCallback;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.GraphicsUtils;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtPackages;
import oracle.jdeveloper.cmt.CmtPropertyEditor2;
import oracle.jdeveloper.cmt.CmtPropertySetting;
import oracle.jdeveloper.cmt.CmtPropertyState;
import oracle.jdeveloper.cmt.CmtSubcomponent;
import oracle.jdeveloper.model.JavaProject;
import oracle.jdeveloper.model.PathsConfiguration;

/**
 * the editor for bean property icons
 * supports icon setting of two types, subcomponents within the forms
 * and image files found in the project.
 *
 */
public final class IconEditor implements CmtPropertyEditor2
{
  /**
   * getTags searches this project for image files and skips that search while it is null;
   * setAsText reads its source path and output directory.
   */
  Project project;

  /**
   * Maps each image file name offered by getTags to its URL. It is cleared and refilled on
   * every getTags call, and setAsText resolves image names only through it. When two files share a
   * name, the one found later wins.
   */
  HashMap imageUrls = new HashMap ();

  /**
   * Returns true when text ends with any non-null entry of the list, compared exactly with
   * endsWith; a null list means no image.
   */
  private boolean isImage ( String text, String [] imgExtentions )
  {
    if ( imgExtentions == null )
    {
      return ( false );
    }

    for ( String imgExtention: imgExtentions )
    {
      if ( imgExtention != null && text.endsWith ( imgExtention ) )
      {
        return ( true );
      }
    }
    return ( false );
  }

  private String valueText;
  /**
   * Java expression for the current image, returned by getJavaInitializationString; setAsText and
   * setPropertyText write it.
   */
  private String propertyText;

  /**
   * The NONE entry clears the value, a name ending in an image extension becomes an ImageIcon, and
   * any other text is matched against subcomponent names. With no property state or no edited
   * object the call returns without any event, and an unknown subcomponent name also changes
   * nothing.
   */
  public void setAsText ( String text ) throws IllegalArgumentException
  {
    if ( text == null )
    {
      throw ( new IllegalArgumentException ( "Text is null" ) );
    }
    else if ( text.length () == 0 )
    { // empty String, equivalent to null
      // Empty text is treated like the NONE entry. That entry clears the value and
      // notifies the listener.
      text = Res.getString ( Res_en.NONE );
    }
    if ( text.equals ( Res.getString ( Res_en.NONE ) ) )
    {
      value = null;
      firePropertyChange ();
      return;
    }
    CmtComponent c = null;

    Object obj = ps != null ? ps.getObject () : null;

    if ( obj == null )
    {
      return;
    }
    // c stays null when the edited object is not a subcomponent; the image lookup then skips the
    // form-relative step, and the subcomponent lookup finds nothing.
    if ( obj instanceof CmtSubcomponent )
    {
      c = ( ( CmtSubcomponent ) obj ).getOuterComponent ();
    }

    boolean isImage = isImage ( text, GraphicsUtils.getImageExtensions () );

    if ( isImage )
    { // is an icon, find it and create it
      // The label lets a successful package lookup leave the try early, skipping the URL-based
      // ImageIcon below while still reaching the change event.
      iconLookup:
      try
      {
        String designDir = null;

        if ( c != null )
        {
          String designFile = c.getFile ().getURL ().getPath ();
          // The trailing slash is kept, so "/src/app/Form.java" gives "/src/app/"; a URL path
          // is separated by '/' on every platform.
          designDir = designFile.substring ( 0, designFile.lastIndexOf ( '/' ) + 1 );
        }

        // A name that getTags did not record gives null here, so the replace call below throws and
        // the catch turns that into IllegalArgumentException.
        valueText = ( String ) imageUrls.get ( text );

        // Default expression that loads the icon from its absolute URL, with backslashes turned
        // into slashes; the branches below overwrite it when a class-relative form is found.
        propertyText = "new javax.swing.ImageIcon(new java.net.URL(\"" + valueText.replace ( '\\', '/' ) + "\"))";

        // The path of the stored URL is compared with the directories.
        String imageName = new URL ( valueText ).getPath ();
        // When the path contains ']', the part after it goes to setPropertyText and the value
        // comes only from that call, so if no package matches, value keeps what it held before.
        int bracketIndex = imageName.indexOf ( ']' );

        if ( bracketIndex > 0 )
        {
          setPropertyText ( imageName.substring ( bracketIndex + 1 ), text );
        }
        else
        {
          // Images beside or below the form's own file become a resource relative to the form
          // class: with designDir "/src/app/" and image path "/src/app/img/a.png", the expression
          // calls getResource("img/a.png"), while the value is still loaded from the URL below.
          if ( c != null && imageName.startsWith ( designDir ) )
          {
            imageName = imageName.substring ( designDir.length () );
            imageName = imageName.replace ( '\\', '/' );
            propertyText = "new javax.swing.ImageIcon(" + c.getType ().getName () + ".class.getResource(\"" + imageName + "\"))";
          }
          else
          {

            String dir = PathsConfiguration.getInstance ( project ).getSourcePath ().toString ();
            // keep only the first source path entry
            int separatorIndex = dir.indexOf ( File.pathSeparator );
            if ( separatorIndex >= 0 )
            {
              dir = dir.substring ( 0, separatorIndex );
            }

            // If the image is not under the first source root, the output directory is tried
            // instead; when neither is a prefix, or setPropertyText finds no class, the URL
            // expression stays.
            if ( !imageName.startsWith ( dir ) )
            {
              dir = URLFileSystem.getPlatformPathName ( JavaProject.getInstance ( project ).getOutputDirectory () );
            }
            if ( imageName.startsWith ( dir ) )
            {
              String imagePackage = imageName.substring ( dir.length () );
              if ( setPropertyText ( imagePackage, text ) )
              {
                break iconLookup;
              }
            }
          }

          value = new ImageIcon ( new URL ( valueText ) );
        }
      }
      catch ( Exception ex )
      { /*
       * if any exception -- could in theory
       * happen
       */
        throw ( new IllegalArgumentException ( text ) );
      }
      // Fires only when the lookup above did not throw.
      firePropertyChange ();
    }
    else
    { // subcomponent
      if ( c != null )
      {
        CmtSubcomponent [] subcomponents = c.getSubcomponents ();

        for ( int i = 0; i < subcomponents.length; ++i )
        {
          if ( subcomponents [ i ].getName ().equals ( text ) )
          {
            value = subcomponents [ i ].getLiveInstance ();
            firePropertyChange ();
            return;
          }
        }
      }
    }
  }

  /**
   * Looks for a class in the image's package and, on success, sets propertyText to a getResource
   * call on that class, loads value through it and returns true. The trailing name and the
   * separator before it are cut off and backslashes become dots, so "\com\x\a.png" with "a.png"
   * gives package "com.x". ps must be set, since the package list is reached through the edited
   * subcomponent.
   */
  boolean setPropertyText ( String imagePackage, String imageFile )
  {
    if ( imagePackage.startsWith ( "\\" ) )
    {
      imagePackage = imagePackage.substring ( 1 );
    }
    imagePackage = imagePackage.substring ( 0, imagePackage.length () - imageFile.length () - 1 );
    imagePackage = imagePackage.replace ( '\\', '.' );
    CmtPackages pkgs = ps.getSubcomponent ().getOuterComponent ().getComponents ().getPackages ();
    while ( true )
    {
      try
      {
        JavaPackage pkg = pkgs.getPackage ( imagePackage );
        // Only the first declared class is used; a package without classes falls through to the
        // parent step below.
        for ( Iterator clsIter = pkg.getDeclaredClasses ().iterator (); clsIter.hasNext (); )
        {
          JavaClass cls = ( JavaClass ) clsIter.next ();

          String clsName = cls.getQualifiedName ();

          int idx = clsName.lastIndexOf ( '.' );

          if ( idx != -1 )
          {
            clsName = clsName.substring ( idx + 1 );
          }

          propertyText = "new javax.swing.ImageIcon(" + clsName + ".class.getResource(\"" + imageFile + "\"))";

          value = new ImageIcon ( pkgs.loadClass ( cls.getQualifiedName (), false ).getResource ( imageFile ) );

          return ( true );
        }
      }
      catch ( Exception e )
      {
        // Any exception is printed, and the search moves on to the parent package instead of
        // ending the call.
        e.printStackTrace ();
      }

      // Walks up one package and carries the dropped segment into the resource path: "com.x" with
      // "a.png" becomes "com" with "x/a.png", which still names the same file. Once the last
      // segment has failed, the method returns false.
      int i = imagePackage.lastIndexOf ( '.' );

      if ( i < 0 )
      {
        return ( false );
      }

      imageFile = imagePackage.substring ( i + 1 ) + "/" + imageFile;

      imagePackage = imagePackage.substring ( 0, i );
    }
  }

  /**
   * The first tag is always the NONE entry. It is followed by the other subcomponents whose
   * class fits the property type, and then by image files from the project index. As a side
   * effect, this rebuilds imageUrls.
   */
  public String [] getTags ()
  {

    ArrayList<String> tagsArray = new ArrayList<> ();

    Object obj = ps != null ? ps.getObject () : null;

    // Cleared first so that only names offered by this call resolve in a later setAsText.
    imageUrls.clear ();

    tagsArray.add ( Res.getString ( Res_en.NONE ) );

    if ( obj instanceof CmtSubcomponent )
    {
      CmtComponent source = ( ( CmtSubcomponent ) obj ).getOuterComponent ();
      CmtSubcomponent [] subcomponents = source.getSubcomponents ();

      JavaType propType = ps.getProperty ().getType ();

      if ( propType != null )
      {
        for ( int i = 0; i < subcomponents.length; ++i )
        {
          // The edited subcomponent itself is never offered, and only subcomponents whose declared
          // class is assignable to the property type are listed; a null property type lists none.
          if ( obj != subcomponents [ i ] )
          {
            JavaClass scClass = subcomponents [ i ].getDeclaredClass ();

            if ( scClass != null && propType.isAssignableFrom ( scClass ) )
            {
              tagsArray.add ( subcomponents [ i ].getName () );
            }
          }
        }
      }
    }

    if ( obj != null && project != null )
    {
      // collect the image files known to the project index
      String [] extentions = GraphicsUtils.getImageExtensions ();

      // Called for each Locatable node from the index. A node that may have children has only its
      // direct Locatable children checked, not itself; any other node is checked on its own. Each
      // image adds the name after its last '/' to the tags, so two files with the same name give
      // two equal tags.
      ResultCallback<Node> callback = new ResultCallback<Node> ()
      {
        public void result ( Node child )
        {
          if ( !( child instanceof Locatable ) )
          {
            return;
          }
          URL childURL = ( ( Locatable ) child ).getURL ();
          String childFile = childURL.getFile ();

          if ( child.mayHaveChildren () )
          {
            for ( Iterator moreChildren = child.getChildren (); moreChildren.hasNext (); )
            {
              Element grandChild = ( Element ) moreChildren.next ();

              if ( !( grandChild instanceof Locatable ) )
              {
                continue;
              }

              URL grandChildURL = ( ( Locatable ) grandChild ).getURL ();

              String grandChildFile = grandChildURL.getFile ();

              boolean isImage = false;
              if ( extentions != null )
              {
                for ( int i = 0; i < extentions.length; i++ )
                {
                  if ( extentions [ i ] != null && grandChildFile.endsWith ( extentions [ i ] ) )
                  {
                    isImage = true;
                    break;
                  }
                }
              }
              if ( isImage )
              {

                String imageName = grandChildFile.substring ( grandChildFile.lastIndexOf ( '/' ) + 1 );
                tagsArray.add ( imageName );

                imageUrls.put ( imageName, grandChildURL.toString () );

              }
            }
          }
          else
          { // is not a folder (a file?)

            boolean isImage = false;
            if ( extentions != null )
            {
              for ( int i = 0; i < extentions.length; i++ )
              {
                if ( extentions [ i ] != null && childFile.endsWith ( extentions [ i ] ) )
                {
                  isImage = true;
                  break;
                }
              }
            }
            if ( isImage )
            {

              String imageName = childFile.substring ( childFile.lastIndexOf ( '/' ) + 1 );
              tagsArray.add ( imageName );

              imageUrls.put ( imageName, childURL.toString () );
            }

          }
        }

        public void done ()
        {

        }
      };

      Index index = IndexManager.getIndexManager ().getIndex ( project );

      try
      {
        index.findNodes ( Locatable.class, callback );
      }
      finally
      {
        // The index is released even when the search throws.
        index.release ();
      }
    }

    String [] tags = new String [ tagsArray.size () ];
    tagsArray.toArray ( tags );
    return ( tags );
  }

  /**
   * A value that is the live instance of a subcomponent of the same form, compared by identity, is
   * shown and generated as that subcomponent's name. Other values give propertyText for source
   * and, for display, the quoted part of the saved value source. A null value gives "null" for
   * source and an empty string for display.
   */
  private String getAsText ( boolean forSource )
  { // returns the value as
    // text for source
    // generation or the user interface
    if ( value != null )
    {
      Object obj = ps != null ? ps.getObject () : null;

      if ( obj instanceof CmtSubcomponent )
      {
        CmtComponent component = ( ( CmtSubcomponent ) obj ).getOuterComponent ();
        CmtSubcomponent [] subcomponents = component.getSubcomponents ();

        for ( int i = 0; i < subcomponents.length; ++i )
        {
          Object instance = subcomponents [ i ].getLiveInstance ();
          if ( instance == value )
          {
            return ( forSource ? subcomponents [ i ].getName () : subcomponents [ i ].getName () );
          }
        }
      }
      return ( forSource ? propertyText : getValueSource () );
    }

    return ( forSource && value == null ? "null" : "" );
  }

  /**
   * Returns the text between the first and last double quote of the stored source when the first
   * quote is past index 0 and the last comes after it, e.g. new javax.swing.ImageIcon(new
   * java.net.URL("file:/p/a.png")) gives file:/p/a.png. Otherwise it returns the source whole,
   * null when there is no setting or source, and "null" without property state.
   */
  String getValueSource ()
  {
    if ( ps != null )
    {
      CmtPropertySetting prop = ps.getPropertySetting ();
      String source = prop != null ? prop.getValueSource () : null;

      if ( source != null )
      {
        int i = source.indexOf ( '\"' );
        int j = source.lastIndexOf ( '\"' );
        if ( ( i > 0 ) & ( j > i ) )
        {
          return ( source.substring ( i + 1, j ) );
        }
      }
      return ( source );
    }
    return ( "null" );
  }

  public String getAsText ()
  {
    return ( getAsText ( false ) );
  }

  public String getJavaInitializationString ()
  {
    return ( getAsText ( true ) );
  }

  public void setProject ( Project project )
  {
    this.project = project;
  }

  public void prepareOpen ()
  {
  }

  public void prepareCommit () throws PropertyVetoException
  {

  }

  private CmtPropertyState ps;

  /**
   * Until this is set, getTags offers only NONE and setAsText can only clear the value.
   */
  public void setPropertyState ( CmtPropertyState ps )
  {
    this.ps = ps;
  }

  private Object value;

  public void setValue ( Object o )
  {
    value = o;
    firePropertyChange ();
  }

  public Object getValue ()
  {
    return ( value );
  }

  // Use a string representation if we can't paint value.
  public boolean isPaintable ()
  {
    return ( false );
  }

  /** Method not used since isPaintable() false */
  public void paintValue ( Graphics gfx, Rectangle box )
  {
  }

  public Component getCustomEditor ()
  {
    return ( null );
  }

  public boolean supportsCustomEditor ()
  {
    return ( false );
  }

  /**
   * The listener is called directly with a null old value, so it hears every set, even one that
   * leaves the value the same.
   */
  private void firePropertyChange ()
  {
    if ( listener != null )
    {
      listener.propertyChange ( new PropertyChangeEvent ( this, "SubcomponentChoiceEditor???", null, value ) );
    }
  }

  private PropertyChangeListener listener;

  /**
   * Only one listener is kept; adding replaces it and removing clears it regardless of the
   * argument.
   */
  public void addPropertyChangeListener ( PropertyChangeListener l )
  {
    listener = l;
  }

  public void removePropertyChangeListener ( PropertyChangeListener l )
  {
    listener = null;
  }
}
