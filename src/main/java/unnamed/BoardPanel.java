package unnamed;

import java.awt.Cursor;

public final class BoardPanel extends RegisteredView {
    public final BoardView boardView;

    public BoardPanel(final MainFrame frame) {
        this.boardView = new BoardView();
        this.boardView.frame = frame;
    }

    @Override
    protected final void onRefresh() {
    }

    /**
     * Bit 0x8 (state change) swaps to the wait cursor while busy, unless opponents is 1. Bits
     * 0x1, 0x2 and 0x8 redraw and resize the board.
     */
    @Override
    protected final void dispatch(final int n) {
        super.dispatch(n);
        if ((n & 0x8) != 0x0) {
            Cursor cursor;
            if (GameController.getInstance().isBusy() && Options.getInstance().opponents != 1) {
                cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
            }
            else {
                cursor = Cursor.getDefaultCursor();
            }
            this.boardView.setCursor(cursor);
        }
        if ((n & 0xB) != 0x0) {
            this.boardView.updateImage();
            this.boardView.setSize(this.boardView.getPreferredSize());
            this.boardView.repaint();
        }
    }
}
