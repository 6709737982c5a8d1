package unnamed;

import java.util.Vector;

/**
 * Read and write view of a draughts board, addressed by row and column or by square index.
 */
public interface DraughtsBoard {
    void setCell(final int row, final int column, final CellState value);

    boolean isFinished();

    int getRowCount();

    boolean contains(final CellState value);

    int getColumnCount();

    int getSquareCount();

    boolean isEmpty();

    boolean isOccupied(final int row, final int column);

    boolean isFlipped();

    String squareName(final int index, final boolean checkValue);

    Vector getWhitePieces();

    Vector getBlackPieces();

    String squareName(final int row, final int column);

    boolean isValidSquare(final int row, final int column);

    boolean isWhiteToMove();

    int getBoardSize();
}
