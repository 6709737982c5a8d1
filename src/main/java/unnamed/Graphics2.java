package unnamed;

import java.awt.Graphics;

/**
 * Graphics that the board and its sprites are drawn on.
 */
final class Graphics2 {
    final Graphics graphics;

    Graphics2(Graphics graphics) {
        this.graphics = graphics;
    }

    void drawSprite(Sprite sprite, int x, int y) {
        // With no image observer, an image that is not fully loaded is not redrawn once it loads.
        graphics.drawImage(sprite.image, x, y, null);
    }
}
