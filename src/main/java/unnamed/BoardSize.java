package unnamed;

/**
 * Margins around the board in pixels.
 */
final class BoardSize {
    /**
     * Shared by every skin without a frame; the fields are final, so one instance serves all.
     */
    static final BoardSize NONE = new BoardSize(0, 0, 0, 0);

    final int top;
    final int right;
    final int bottom;
    final int left;

    BoardSize(int top, int right, int bottom, int left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    /**
     * @return  the larger margin of the two on each side.
     */
    static BoardSize merge(BoardSize a, BoardSize b) {
        return  new BoardSize(MathUtils.max(a.top, b.top), MathUtils.max(a.right, b.right),
            MathUtils.max(a.bottom, b.bottom), MathUtils.max(a.left, b.left));
    }

    /**
     * The total width the margins add; for example left 12 and right 20 give 32.
     */
    int horizontal() {
        return  left + right;
    }

    int vertical() {
        return  top + bottom;
    }
}
