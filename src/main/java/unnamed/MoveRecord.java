package unnamed;

/**
 * One game waiting on the server: its game type, its board number and its time control.
 */
public final class MoveRecord {
    public final int mode;
    public final int board;
    public final int timeControl;

    /**
     * The three values are fixed at construction.
     */
    public MoveRecord(int mode, int board, int timeControl) {
        this.mode = mode;
        this.board = board;
        this.timeControl = timeControl;
    }
}
