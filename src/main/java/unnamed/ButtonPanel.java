/*
 * Holds a palette of five cells: white man, white king, black man, black king and an empty cell.
 * The cells sit in a grid two columns wide. cellPosition computes each cell's top-left corner from
 * the current style's cell size. paint draws the cells in list order, and isCellEnabled leaves
 * king cells blank unless the board has promotion. Each call to currentStyle looks up the style
 * again from the skin option, so a skin change takes effect at the next repaint or layout. Mouse
 * clicks go to a BoardClickListener created with this panel.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Palette of pieces in a two-column grid; the null entry is an empty cell, and entries with flag 1
 * (kings) show only when the game type has kings.
 */
final class ButtonPanel extends JComponent
{
    // fields
    final List cells;
    /**
     * Starts at 0, the white man. Index 4 is the empty cell, where getSelectedCell returns null.
     */
    int selectedIndex;

    public ButtonPanel() {
        this.cells = new ArrayList();
        this.cells.add(new CellState(true));
        final CellState whiteKing = new CellState(true);
        whiteKing.kings = 1;
        this.cells.add(whiteKing);
        this.cells.add(new CellState(false));
        final CellState blackKing = new CellState(false);
        blackKing.kings = 1;
        this.cells.add(blackKing);
        this.cells.add(null);
        this.setOpaque(true);
        this.setDoubleBuffered(true);
        this.addMouseListener(new BoardClickListener(this));
    }

    public final CellState getSelectedCell() {
        return (CellState) this.cells.get(this.selectedIndex);
    }

    /**
     * Column is index % 2 and row is index / 2, with a 3-pixel margin and a step of cell width
     * plus 5 on both axes. For example, index 3 with a cell width of 40 gives column 1 and row 1,
     * so the corner is (48, 48).
     */
    static Position cellPosition(final int index) {
        final BoardStyle style = currentStyle();
        final BoardCoordinate cellSize = style.cellSize;
        final int x = 3 + index % 2 * (cellSize.column + 5);
        final int y = 3 + index / 2 * (cellSize.column + 5);
        return new Position(x, y);
    }

    static boolean isCellEnabled(final CellState cell) {
        final DraughtsBoard board = GameController.getInstance().getBoard();
        // The empty cell and the men are always enabled. Only an entry with bit 1 of kings set
        // depends on the board allowing promotion.
        return cell == null || (cell.kings & 0x1) == 0x0 || board.hasPromotion();
    }

    @Override
    public final void paint(final Graphics g) {
        final BoardStyle style = currentStyle();
        final BoardCoordinate cellSize = style.cellSize;
        final Graphics2 graphics = new Graphics2(g);
        // The panel is opaque, so the whole area is cleared before cells are drawn.
        g.setColor(this.getBackground());
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        for (int i = 0; i < this.cells.size(); ++i) {
            final Position position = cellPosition(i);
            if (i == this.selectedIndex) {
                g.setColor(Palette.HIGHLIGHT);
                // The highlight frame starts 3 pixels outside the cell and is 5 pixels larger than
                // it. It is drawn even when the selected cell itself is hidden.
                g.drawRect(position.x - 3, position.y - 3, cellSize.column + 6 - 1, cellSize.row + 6 - 1);
            }
            final CellState cell = (CellState) this.cells.get(i);
            if (isCellEnabled(cell)) {
                // Sprite 13 of the style, when present, is drawn behind the piece. The empty cell
                // gets this background and no piece.
                final Sprite sprite = style.sprites[13];
                if (sprite != null) {
                    graphics.drawSprite(sprite, position.x, position.y);
                }
                if (cell != null) {
                    style.drawCell(position.x, position.y, cell, false, graphics);
                }
            }
        }
    }

    @Override
    public final Dimension getPreferredSize() {
        final BoardStyle style = currentStyle();
        final BoardCoordinate cellSize = style.cellSize;
        // Width covers two columns plus margins. For example, cell width 40 gives (3 + 40) * 2 + 5
        // = 91.
        final int width = (3 + cellSize.column) * 2 + 5;
        // The five cells fill three rows. For example, cell height 40 gives 6 + 120 + 10 = 136.
        final int height = 6 + 3 * cellSize.row + 10;
        return new Dimension(width, height);
    }

    static BoardStyle currentStyle() {
        final Options options = Options.getInstance();
        return Themes.find(options.skin);
    }
}
