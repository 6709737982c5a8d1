/*
 * Lets left mouse presses on a ButtonPanel select the cell under the pointer. The press point is
 * tested against each cell's rectangle, with its top-left corner from cellPosition and its size
 * from the current style's cellSize, and the first hit wins. The selection changes only when the
 * hit cell differs from the selected one and isCellEnabled accepts it, and the panel is then
 * repainted.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class BoardClickListener
        extends MouseAdapter {
    BoardClickListener(final ButtonPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void mousePressed(final MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1) {
            final int x = e.getX();
            final int y = e.getY();

            final BoardStyle style = this.owner.currentStyle();
            final BoardCoordinate c = style.cellSize;

            int index = -1;

            for (int i = 0; i < this.owner.cells.size(); ++i) {
                final Position p = this.owner.cellPosition(i);
                final int left = p.x;
                final int top = p.y;
                // cellSize keeps the width in column and the height in row, and the right and
                // bottom edges are exclusive: a cell at (40,80) of size 32x32 covers x 40..71 and
                // y 80..111.
                final int right = left + c.column;
                final int bottom = top + c.row;

                if (x >= left && x < right && y >= top && y < bottom) {
                    index = i;
                    break;
                }
            }

            // A press that hits no cell leaves index at -1 and changes nothing, and so does a
            // press on the cell already selected.
            if (index >= 0) {
                if (index != this.owner.selectedIndex) {
                    final CellState cell = (CellState) this.owner.cells
                            .get(index);
                    if (this.owner.isCellEnabled(cell)) {
                        this.owner.selectedIndex = index;
                        this.owner.repaint();
                    }
                }
            }
        }
    }

    private ButtonPanel owner;
}
