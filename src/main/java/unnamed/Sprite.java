/*
 * Wraps an AWT image; width and height are -1 while the image's size is still unknown.
 */
package unnamed;

import java.awt.Image;

/**
 * Bitmap representations.
 */
public final class Sprite {
   public final Image  image;
   
   public Sprite(Image image) {
       this.image = image;
   }
    
   public final int getWidth() {
       return  image.getWidth(null);
   }
   
   public final int getHeight() {
       return  image.getHeight(null);
   }
}
