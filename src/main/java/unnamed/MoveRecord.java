package unnamed;

/**
 * One game waiting on the server: its game type, its board number and its time control.
 */
public final class MoveRecord {
    public final int mode;
    public final int first;
    public final int second;

    public MoveRecord(int mode, int first, int second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }
}
