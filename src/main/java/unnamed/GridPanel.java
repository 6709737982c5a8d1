package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A panel that lays its components out cell by cell, row by row, in a fixed number of columns.
 * The grow column and the grow row take the extra space and their components fill it, unless
 * an alignment says otherwise.
 */
public class GridPanel extends JPanel {
    /**
     * The default 2-pixel margin on every side, used when append is given no insets.
     */
    private static final Insets GAP = new Insets(2, 2, 2, 2);
    /** Anchors by vertical, then horizontal alignment (FILL counts as CENTER). */
    private static final int[][] ANCHORS = {
        {GridBagConstraints.NORTHWEST, GridBagConstraints.NORTH, GridBagConstraints.NORTHEAST},
        {GridBagConstraints.WEST, GridBagConstraints.CENTER, GridBagConstraints.EAST},
        {GridBagConstraints.SOUTHWEST, GridBagConstraints.SOUTH, GridBagConstraints.SOUTHEAST}};
    private final int columns;
    private final int growColumn;
    private final int growRow;
    /**
     * The next free cell; it moves on with every append.
     */
    private int column;
    private int row;

    public GridPanel(int columns) {
        // -1 means no grow column or row, because column and row never go negative.
        this(columns, -1, -1);
    }

    public GridPanel(int columns, int growColumn) {
        this(columns, growColumn, -1);
    }

    public GridPanel(int columns, int growColumn, int growRow) {
        super(new GridBagLayout());
        this.columns = columns;
        this.growColumn = growColumn;
        this.growRow = growRow;
    }

    public GridPanel append(Component c) {
        return place(c, null, null, null, false);
    }

    public GridPanel append(Component c, Alignment horizontal) {
        return place(c, horizontal, null, null, false);
    }

    public GridPanel append(Component c, Alignment horizontal, Alignment vertical) {
        return place(c, horizontal, vertical, null, false);
    }

    public GridPanel append(Component c, Insets insets) {
        return place(c, null, null, insets, false);
    }

    public GridPanel append(Component c, Alignment horizontal, Alignment vertical, Insets insets) {
        return place(c, horizontal, vertical, insets, false);
    }

    /**
     * NO_RESIZABLE keeps the preferred size, HORIZONTAL_FILL fills the cell's width, FULL makes
     * the cell grow both ways and fills it.
     */
    public GridPanel append(Component c, ResizeMode mode) {
        // A null mode throws NullPointerException in the switch.
        switch (mode) {
            case NO_RESIZABLE:
                // Keeps the preferred size, placed at the leading edge and vertically centred.
                return place(c, Alignment.FIRST, Alignment.CENTER, null, false);
            case HORIZONTAL_FILL:
                return place(c, Alignment.FILL, null, null, false);
            default:
                // FULL, or any other mode, takes weight 1 both ways, even outside the grow column
                // and row.
                return place(c, Alignment.FILL, Alignment.FILL, null, true);
        }
    }

    /**
     * An empty cell.
     */
    public GridPanel addFiller() {
        // A null component becomes glue in place.
        return append(null);
    }

    /**
     * Starts a new row unless the current one is empty.
     */
    public GridPanel nextRow() {
        if (column != 0) {
            column = 0;
            row++;
        }
        return this;
    }

    /**
     * Ends the layout: when the grow row lies below the last row, a filler takes it, so the
     * rows above keep their height.
     */
    public GridPanel finishLayout() {
        nextRow();
        // For example, with growRow 3 and rows 0 and 1 filled, row is 2 here, so a filler goes to
        // row 3 and absorbs the extra height. With growRow -1 this never runs.
        if (row <= growRow) {
            row = growRow;
            addFiller();
        }
        return this;
    }

    /**
     * An empty margin around the grid.
     */
    public void setPadding(int padding) {
        setBorder(new EmptyBorder(padding, padding, padding, padding));
    }

    private GridPanel place(Component c, Alignment horizontal, Alignment vertical, Insets insets, boolean growAll) {
        if (horizontal == null) {
            // Components in the grow column fill their cell's width; the rest sit at the leading
            // edge.
            horizontal = column == growColumn ? Alignment.FILL : Alignment.FIRST;
        }
        if (vertical == null) {
            vertical = row == growRow ? Alignment.FILL : Alignment.CENTER;
        }
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = column;
        constraints.gridy = row;
        // GridBagLayout shares extra space by weight, so only weighted cells grow.
        constraints.weightx = growAll || column == growColumn ? 1 : 0;
        constraints.weighty = growAll || row == growRow ? 1 : 0;
        constraints.insets = insets != null ? insets : GAP;
        boolean fillWidth = horizontal == Alignment.FILL;
        boolean fillHeight = vertical == Alignment.FILL;
        constraints.fill = fillWidth ? (fillHeight ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL)
            : (fillHeight ? GridBagConstraints.VERTICAL : GridBagConstraints.NONE);
        // Anchors are indexed by position, so FILL anchors like CENTER.
        constraints.anchor = ANCHORS[position(vertical)][position(horizontal)];
        add(c != null ? c : Box.createGlue(), constraints);
        // Wraps after the given number of cells. With columns 0 or less this never matches, and
        // everything stays in one row.
        if (++column == columns) {
            column = 0;
            row++;
        }
        return this;
    }

    private static int position(Alignment alignment) {
        // FIRST is 0 and LAST is 2; CENTER and FILL are both 1.
        return alignment == Alignment.FIRST ? 0 : alignment == Alignment.LAST ? 2 : 1;
    }
}
