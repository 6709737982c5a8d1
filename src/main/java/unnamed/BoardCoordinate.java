/*
 * Immutable pair of a board column and row, both fixed when the object is built.
 */
package unnamed;

public final class BoardCoordinate {
    public final int column;
    public final int row;

    public BoardCoordinate(int ix, int iy) {
        column = ix;
        row = iy;
    }
}
