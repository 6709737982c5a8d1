package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * The moves of the history, two to a row: column 0 the move number, columns 1 and 2 the moves. A
 * click on a move jumps there. In its scroll pane it asks for its width only, so a long game
 * scrolls instead of making the window taller.
 */
final class MoveTable extends JPanel implements Scrollable {
    final Border currentBorder = new LineBorder(Color.BLACK);
    final Border defaultBorder = new EmptyBorder(1, 1, 1, 1);
    /** Keeps the rows at the top when the table is lower than its scroll pane. */
    private final JPanel grid = new JPanel(new GridBagLayout());
    private final List cells = new ArrayList();

    MoveTable() {
        super(new BorderLayout());
        this.add(this.grid, BorderLayout.NORTH);
    }

    final JLabel cell(final int row, final int column) {
        // Three cells per row: row 2, column 1 is index 7.
        return (JLabel) this.cells.get(row * 3 + column);
    }

    final void setRowCount(final int rows) {
        final GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        // Cells are added in index order, so each one's grid place follows from its index.
        while (this.cells.size() < rows * 3) {
            final int index = this.cells.size();
            final JLabel label = ComponentFactory.createLabel();
            c.gridx = index % 3;
            c.gridy = index / 3;
            // The number column takes no extra width; the two move columns share it.
            c.weightx = c.gridx == 0 ? 0 : 1;
            if (c.gridx == 0) {
                label.setText((c.gridy + 1) + ".");
            } else {
                // move i of the game sits in row i / 2, column i % 2 + 1
                label.addMouseListener(new HistoryClickListener(c.gridy * 2 + c.gridx - 1));
            }
            label.setBorder(this.defaultBorder);
            this.cells.add(label);
            this.grid.add(label, c);
        }
        // Shrinking removes cells from the end; the remaining ones keep their labels and
        // listeners.
        while (this.cells.size() > rows * 3) {
            this.grid.remove((JLabel) this.cells.remove(this.cells.size() - 1));
        }
        this.revalidate();
    }

    @Override
    public final Dimension getPreferredScrollableViewportSize() {
        // Height 0, so the scroll pane's size is not set by the row count.
        return new Dimension(this.getPreferredSize().width, 0);
    }

    @Override
    public final int getScrollableUnitIncrement(final Rectangle visible, final int orientation, final int direction) {
        return 16;
    }

    @Override
    public final int getScrollableBlockIncrement(final Rectangle visible, final int orientation, final int direction) {
        return visible.height;
    }

    @Override
    public final boolean getScrollableTracksViewportWidth() {
        // Width follows the viewport, so there is no horizontal scrolling; height does not, so the
        // rows scroll vertically.
        return true;
    }

    @Override
    public final boolean getScrollableTracksViewportHeight() {
        return false;
    }
}
