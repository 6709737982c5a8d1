package unnamed;

/**
 * The stack on one square: the colour of the top piece, how many white and black pieces it holds
 * (the top colour's pieces lie above the others) and which of them are kings (bit 0 = the top).
 */
public final class CellState {
    public boolean white;
    public int whiteCount;
    public int blackCount;
    public int kings;

    /** An empty square. */
    public CellState() {
    }

    /** One man of the given colour. */
    public CellState(boolean white) {
        this.white = white;
        if (white) {
            whiteCount = 1;
        } else {
            blackCount = 1;
        }
    }

    public int size() {
        return whiteCount + blackCount;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CellState)) {
            return false;
        }
        CellState c = (CellState) o;
        // All empty squares are equal whatever their other fields hold; hashCode gives them all 0
        // to match.
        return isEmpty() && c.isEmpty() || c.white == white && c.whiteCount == whiteCount
                && c.blackCount == blackCount && c.kings == kings;
    }

    @Override
    public int hashCode() {
        // Must agree with equals: an empty square hashes to 0 without its colour or kings being
        // read.
        return isEmpty() ? 0 : (white ? 1 : 2) + whiteCount * 3 + blackCount * 97 + kings * 7919;
    }
}
