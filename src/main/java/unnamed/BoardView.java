/*
 * Paints the game board from an offscreen RGB image that updateImage builds from the controller's
 * board and the renderer's current style. The preferred size follows that image. When there is no
 * image yet, painting and sizing fall back to the JComponent defaults. update paints directly,
 * with no separate clearing pass.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

public final class BoardView extends JComponent {
    MainFrame frame;
    public BufferedImage image;

    BoardView() {
        this.addMouseListener(new BoardMouseListener(this));
        this.setOpaque(true);
        this.setDoubleBuffered(true);
        this.updateImage();
    }

    @Override
    public final Dimension getPreferredSize() {
        if (this.image != null) {
            return new Dimension(this.image.getWidth(), this.image.getHeight());
        }
        return super.getPreferredSize();
    }

    @Override
    public final void paint(final Graphics graphics) {
        if (this.image != null) {
            final Graphics graphics2 = graphics;
            graphics2.setColor(this.getBackground());
            // The whole component is filled with the background colour first, so any area outside
            // a smaller image is cleared.
            graphics2.fillRect(0, 0, this.getWidth(), this.getHeight());
            graphics.drawImage(this.image, 0, 0, null);
            return;
        }
        super.paint(graphics);
    }

    @Override
    public final void update(final Graphics graphics) {
        this.paint(graphics);
    }

    void updateImage() {
        final DraughtsBoard board = GameController.getInstance().getBoard();
        final BoardStyle currentStyle = BoardRenderer.currentStyle();
        final BoardSize computeBounds = BoardRenderer.computeBounds(board, currentStyle);
        final BoardCoordinate boardSize = BoardRenderer.boardSize(board, currentStyle);
        // The image size is the renderer's bounds plus the board size. For example, bounds of 20
        // by 20 and a board of 400 by 400 give a 420 by 420 image.
        final BoardCoordinate boardCoordinate = new BoardCoordinate(computeBounds.horizontal() + boardSize.column, computeBounds.vertical() + boardSize.row);
        // the image is only recreated when the board size changes
        if (this.image == null || this.image.getWidth() != boardCoordinate.column || this.image.getHeight() != boardCoordinate.row) {
            this.image = new BufferedImage(boardCoordinate.column, boardCoordinate.row, BufferedImage.TYPE_INT_RGB);
        }
        // The board is redrawn on every call, whether the image was kept or just created.
        BoardRenderer.paintBoard(new Graphics2(this.image.getGraphics()));
    }
}
