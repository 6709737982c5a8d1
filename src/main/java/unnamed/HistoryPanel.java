/*
 * Tool panel that shows the game's move history in an EditToolbarPanel. On mask bit 1 it rebuilds
 * everything from the controller's PDN game: the game comment becomes a tooltip and icon, the
 * moves fill a table two per row, the move at the history index gets a frame, and the table
 * scrolls to it. Mask bits 1 and 8 also update the toolbar buttons.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

public final class HistoryPanel
        extends ToolPanel {
    public HistoryPanel() {
        super();
        this.content().append(this.toolbar,
                ComponentFactory.GROW_ALL);

        this.localize();
    }

    @Override
    protected final void localize() {
        Localization.applyTexts(
                new String[] { "frame.history.title", },
                new Component[] { this.titleComponent() });

        Localization
                .setToolTips(
                        new String[] {
                                "frame.history.button.begin.hint",
                                "frame.history.button.backward.hint",
                                "frame.history.button.play.hint",
                                "frame.history.button.forward.hint",
                                "frame.history.button.end.hint", },
                        new JComponent[] { this.toolbar.firstButton,
                                this.toolbar.previousButton,
                                this.toolbar.playButton,
                                this.toolbar.forwardButton,
                                this.toolbar.endButton });
    }

    @Override
    protected final void update(final int mask) {
        super.update(mask);

        if ((mask & 1) != 0) {
            final GameController controller = GameController.getInstance();
            final Game entry = controller.toPdnGame();

            {
                final String comment = entry.getComment();
                this.toolbar.commentLabel.setToolTipText(comment);
                // The icon appears only when a comment exists. With no comment, the tooltip and
                // the icon are both cleared.
                this.toolbar.commentLabel
                        .setIcon(comment == null ? null
                                : ComponentUtils
                                        .getIcon(105));
            }

            {
                final MoveTable moveList = this.toolbar.moveList;
                final List g = entry.getMoves();
                final int gc = g.size();

                if (gc == 0) {
                    // An empty game leaves no rows, and the history index is not read.
                    moveList.setRowCount(0);
                } else {
                    final Integer historyIndex = (Integer) entry.getExtras()
                            .get(
                                    RecordField.HISTORY_INDEX);
                    // A game with moves must carry its history index in the extras.
                    MathUtils.check(historyIndex != null);

                    // Two moves per row, rounded up: 5 moves need 3 rows and 4 moves need 2.
                    moveList.setRowCount((gc + 1) / 2);

                    // With an odd count the last row has no second move, so its stale text, hint
                    // and frame are cleared.
                    if ((gc & 1) != 0) {
                        // gc / 2 is the last row. With 5 moves that is row 2, whose second-move
                        // cell stays empty.
                        final JLabel last = moveList.cell(gc / 2, 2);
                        last.setText(null);
                        last.setIcon(null);
                        last.setToolTipText(null);
                        last.setBorder(moveList.defaultBorder);
                    }

                    JLabel label = null;

                    for (int i = 0; i < gc; ++i) {
                        // Move i goes to row i/2, in column 1 when i is even and column 2 when it
                        // is odd. Move 3, for example, lands in row 1, column 2.
                        final int row = i / 2;
                        final int column = i % 2 + 1;
                        final JLabel cell = moveList.cell(row, column);

                        final HistoryEntry move = (HistoryEntry) g.get(i);
                        cell.setToolTipText(move.hint);
                        // A move with a hint shows it as a tooltip and gets the same icon as a
                        // game comment.
                        cell.setIcon(move.hint == null ? null
                                : ComponentUtils
                                        .getIcon(105));
                        // An annotation follows the move text after one space.
                        cell
                                .setText(move.annotation == null ? move.text
                                        : new StringBuilder()
                                                .append(move.text)
                                                .append(' ')
                                                .append(move.annotation)
                                                .toString());

                        final Color fg;

                        // Only the move at the history index gets the frame. Moves up to it are
                        // black and later moves are gray: with index 2, moves 0 to 2 are black and
                        // moves from 3 on are gray.
                        if (i == historyIndex.intValue()) {
                            label = cell;
                            cell.setBorder(moveList.currentBorder);
                            fg = Color.BLACK;
                        } else {
                            cell.setBorder(moveList.defaultBorder);
                            fg = i <= historyIndex.intValue() ? Color.BLACK
                                    : Color.GRAY;
                        }

                        cell.setForeground(fg);

                        // column 0 holds the move number of the row
                        if (column == 1) {
                            // The move number in column 0 takes the color of the row's first move.
                            moveList.cell(row, 0).setForeground(fg);
                        }
                    }

                    // An index at or past the move count scrolls to the bottom of the table, and
                    // otherwise the framed cell is brought into view. With 4 moves and index 4, no
                    // cell is framed, all moves are black, and the last row is shown.
                    if (historyIndex.intValue() >= gc) {
                        final int height = moveList.getHeight();
                        moveList.scrollRectToVisible(new Rectangle(0,
                                height - 1, 1, height));
                    } else if (label != null) {
                        moveList.scrollRectToVisible(label.getBounds());
                    }
                }

                moveList.repaint();
            }
        }

        // Bit 1 or bit 8 makes the toolbar buttons update.
        if ((mask & 9) != 0) {
            this.toolbar.updateButtons();
        }
    }

    private final EditToolbarPanel toolbar = new EditToolbarPanel();
}
