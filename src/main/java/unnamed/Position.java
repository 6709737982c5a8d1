package unnamed;

/**
 * A square of the board (column x, row y from the bottom left), also used for pixel points.
 */
public final class Position {
    public final int x;
    public final int y;

    public Position(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Position && ((Position) o).x == x && ((Position) o).y == y;
    }

    @Override
    public int hashCode() {
        // Equal positions give equal hashes; (2, 3) gives 2 * 31 + 3 = 65.
        return x * 31 + y;
    }
}
