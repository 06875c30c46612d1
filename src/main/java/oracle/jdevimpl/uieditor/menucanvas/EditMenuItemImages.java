/*
 * Loads the arrow and checkbox pictures for menu entries once, when the class is initialized. Each
 * image is read from a resource next to the class and waited on with one shared MediaTracker; the
 * tracker needs a component, so it gets a panel that is never displayed.
 */
package oracle.jdevimpl.uieditor.menucanvas;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JPanel;

public final class EditMenuItemImages
{
  private static final JPanel component = new JPanel();
  private static final MediaTracker tracker = new MediaTracker(component);
  static final Image popupImageUnselected = load("image/rarrow.gif");
  static final Image popupImageSelected = load("image/rarrow2.gif");
  static final Image checkImageUnselected = load("image/checkUnselect.gif");
  static final Image checkImageSelected = load("image/checkSelect.gif");
  static final Image checkImageDisabled = load("image/checkDisable.gif");

  /**
   * Loads are serialized on the tracker because every image uses id 0, and each image is removed
   * afterwards so the next wait covers only the next image. An interrupt ends the wait and the
   * image is returned anyway; any other exception is printed, and the result may be null.
   */
  private static Image load(String url)
  {
    Image image = null;
    try
    {
      Class cls = EditMenuItemImages.class;
      URL imageURL = cls.getResource(url);
      image = Toolkit.getDefaultToolkit().createImage(imageURL);
      synchronized (tracker)
      {
        tracker.addImage(image, 0);
        try
        {
          tracker.waitForID(0, 0);
        }
        catch (InterruptedException e)
        {
        }
        tracker.removeImage(image, 0);
      }
    }
    catch (Exception e)

    {
      e.printStackTrace();
    }
    return image;
  }

}
