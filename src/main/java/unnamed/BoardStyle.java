package unnamed;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

/**
 * A board skin: the sprites by SkinLoader's slot numbers and the skin.ini values.
 * <p>
 * A character strip (slot 15 on the board, 17 around it) holds the glyphs of CHARS in one row,
 * all of the strip's height and of equal width (strip width / 36); other characters leave a
 * blank. Element 0 of the notation parameters is the gap between glyphs. The on-board
 * parameters then give the x and y offset of a label in its cell; the around-board ones give
 * for each side (1 top, 2 right, 3 bottom, 4 left) the border size and an x and y offset, at
 * elements 3 * side - 2 to 3 * side. Without a strip the text is drawn with the default font.
 */
final class BoardStyle {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";
    /**
     * Metrics of the default font, taken from a 1x1 image so that text can be measured without a
     * window.
     */
    private static final FontMetrics METRICS = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB)
        .getGraphics().getFontMetrics();

    final Sprite[] sprites;
    final int background;
    final BoardCoordinate cellSize;
    final int[] labelOffsets;
    final int[] aroundBoardParams;
    private final int towerBottomOffset;
    private final int draughtHeight;
    private final int[] draughtHeightRule;

    BoardStyle(Sprite[] sprites, int background, int towerBottomOffset, int draughtHeight,
            int[] draughtHeightRule, int[] onBoardParams, int[] aroundBoardParams) {
        this.sprites = sprites;
        this.background = background;
        this.towerBottomOffset = towerBottomOffset;
        this.draughtHeight = draughtHeight;
        this.draughtHeightRule = draughtHeightRule;
        this.labelOffsets = onBoardParams;
        this.aroundBoardParams = aroundBoardParams;
        // The cell size comes from sprite 12, or from sprite 13 when 12 is absent; one of the two
        // must be present.
        Sprite cell = (sprites[12] != null) ? sprites[12] : sprites[13];
        this.cellSize = new BoardCoordinate(cell.getWidth(), cell.getHeight());
    }

    /**
     * Distance between the lower edges of two pieces of a stack of the given size: the
     * draught height, or the height of the last pair (size, height) of the draught height
     * rule whose size the stack exceeds.
     */
    private int step(int stackSize) {
        int step = draughtHeight;
        // Pairs are read in order and each matching pair overrides the earlier ones. For example,
        // rule {3, 10, 6, 6} with draught height 12 gives 12 for 3 pieces, 10 for 4 to 6 and 6
        // from 7 on. An odd last element is ignored.
        for (int k = 0; draughtHeightRule != null && k + 1 < draughtHeightRule.length; k += 2) {
            if (stackSize > draughtHeightRule[k]) {
                step = draughtHeightRule[k + 1];
            }
        }
        return  step;
    }

    /**
     * @return  how high a stack of the given size reaches above the lower edge of its cell.
     */
    int stackHeight(int stackSize) {
        // For example offset 4, step 10, 3 pieces and a 40 pixel high sprite 4 give 4 + 20 + 40 =
        // 64.
        return  towerBottomOffset + (stackSize - 1) * step(stackSize) + sprites[4].getHeight();
    }

    /**
     * @return  the frame around the board, NONE without a frame.
     */
    BoardSize getSize() {
        if (!hasFrame()) {
            return  BoardSize.NONE;
        }
        // Top and bottom are the heights of sprites 19 and 25, right and left the widths of 21 and
        // 19; 21 and 25 must exist whenever 19 does.
        return  new BoardSize(sprites[19].getHeight(), sprites[21].getWidth(),
            sprites[25].getHeight(), sprites[19].getWidth());
    }

    boolean hasFrame() {
        return  sprites[19] != null;
    }

    boolean usesCustomBorder() {
        return  aroundBoardParams != null;
    }

    int textWidth(String text, boolean onBoard) {
        Sprite strip = sprites[onBoard ? 15 : 17];
        if (strip == null) {
            return  METRICS.stringWidth(text);
        }
        int n = text.length();
        // For example a 360 wide strip gives 10 pixel glyphs, so "12" with gap 2 is 10 + 10 + 2 =
        // 22. Empty text is 0, not minus one gap.
        return  (n == 0) ? 0 : n * (strip.getWidth() / CHARS.length())
            + (n - 1) * (onBoard ? labelOffsets : aroundBoardParams)[0];
    }

    /**
     * Draws the text with its upper left corner at x, y.
     */
    void drawText(int x, int y, String text, boolean onBoard, Graphics2 g) {
        Sprite strip = sprites[onBoard ? 15 : 17];
        if (strip == null) {
            g.graphics.setColor(Color.BLACK);
            // drawString places the baseline, so the ascent is added to put the top of the text at
            // y.
            g.graphics.drawString(text, x, y + METRICS.getAscent());
            return;
        }
        int w = strip.getWidth() / CHARS.length();
        int h = strip.getHeight();
        int gap = (onBoard ? labelOffsets : aroundBoardParams)[0];
        // x advances for every character, so one outside CHARS leaves a blank of glyph width.
        for (int k = 0; k < text.length(); k++, x += w + gap) {
            // Upper case letters use the lower case glyphs.
            int index = CHARS.indexOf(Character.toLowerCase(text.charAt(k)));
            if (index >= 0) {
                g.graphics.drawImage(strip.image, x, y, x + w, y + h, index * w, 0, index * w + w, h, null);
            }
        }
    }

    /**
     * Draws a label in the border on the given side of the cell at x, y.
     */
    void drawBorderLabel(int x, int y, int side, String text, Graphics2 g) {
        int size = aroundBoardParams[3 * side - 2];
        int w = textWidth(text, false);
        int h = (sprites[17] != null) ? sprites[17].getHeight() : METRICS.getAscent();
        // Even sides (2 right, 4 left) label a row, odd sides (1 top, 3 bottom) label a column.
        boolean row = side % 2 == 0;
        // For a row the text is centred in the border strip, right of the cell for side 2 or size
        // pixels left of it for side 4. For a column it is centred across the cell.
        int tx = row ? ((side == 2) ? x + cellSize.column : x - size) + (size - w) / 2
            : x + (cellSize.column - w) / 2;
        int ty = row ? y + (cellSize.row - h) / 2
            : ((side == 3) ? y + cellSize.row : y - size) + (size - h) / 2;
        // Elements 3 * side - 1 and 3 * side are the x and y offsets; side 1 reads elements 2 and
        // 3.
        drawText(tx + aroundBoardParams[3 * side - 1], ty + aroundBoardParams[3 * side], text, false, g);
    }

    /**
     * Draws the piece or stack in the cell at x, y. Pieces are centred across the cell and
     * stand from the bottom up, the lowest one tower_bottom_offset above the cell's lower edge.
     * The top piece uses the piece images (4 to 7); with details every piece of the stack is
     * drawn, the lower ones with the flat images (0 to 3), else the stack images (8 to 11: its
     * colour on the colour below it), else the piece images. Without details only the top
     * piece is drawn.
     */
    void drawCell(int x, int y, CellState state, boolean details, Graphics2 g) {
        int n = details ? state.size() : 1;
        int step = step(n);
        int topCount = state.white ? state.whiteCount : state.blackCount;
        int bottom = y + cellSize.row - towerBottomOffset;
        // k counts from the top of the stack, as the king bits do
        for (int k = n - 1; k >= 0; k--) {
            // The top colour's pieces take indices 0 to topCount - 1, and the other colour's
            // pieces take the rest.
            boolean white = (k < topCount) == state.white;
            int kind = (white ? 0 : 2) + (((state.kings >> k) & 1) != 0 ? 1 : 0);
            Sprite sprite = sprites[4 + kind];
            if (k > 0 && sprites[0] != null) {
                sprite = sprites[kind];
            } else if (k > 0 && sprites[8] != null) {
                // True when the piece below is white; the lowest piece counts as lying on its own
                // colour.
                boolean under = (k + 1 < n) ? (k + 1 < topCount) == state.white : white;
                sprite = sprites[8 + (white ? 0 : 2) + (under ? 0 : 1)];
            }
            // Piece k sits n - 1 - k steps above the lowest one. With n 3 and step 10, the top
            // piece (k 0) is 20 pixels higher.
            g.drawSprite(sprite, x + (cellSize.column - sprite.getWidth()) / 2,
                bottom - (n - 1 - k) * step - sprite.getHeight());
        }
    }
}
