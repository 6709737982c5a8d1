package unnamed;

import java.util.Vector;

/**
 * What the views read of the board, addressed by column x and row y.
 */
public interface DraughtsBoard {
    void readCell(final int x, final int y, final CellState out);

    boolean showDetails();

    int getHeight();

    int getWidth();

    boolean isDarkSquare(final int x, final int y);

    boolean hasPromotion();

    Vector getSelectedSquares();

    Vector getHighlights();

    String getNotation(final int x, final int y);

    boolean isValidSquare(final int x, final int y);

    boolean isWhiteToMove();

    int getPiecesPerSide();
}
