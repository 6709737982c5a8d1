package unnamed;

/**
 * One change made in the position editor: a stack put on a square (null clears it), the board
 * cleared, or the side to move set.
 */
public final class PositionChange {
    public final EditAction kind;
    public final boolean whiteToMove;
    public final Position position;
    public final CellState state;

    public PositionChange(Position square, CellState piece) {
        this.kind = EditAction.SET_TOWER;
        // whiteToMove has no meaning for SET_TOWER and is left false.
        this.whiteToMove = false;
        this.position = square;
        this.state = piece;
    }

    /** CLEAR, or CHANGE_WHITE_MOVE with whiteToMove. */
    public PositionChange(EditAction kind, boolean whiteToMove) {
        this.kind = kind;
        this.whiteToMove = whiteToMove;
        // These kinds have no square and no piece, so both are null.
        this.position = null;
        this.state = null;
    }
}
