package unnamed;

/**
 * The search depths of one computer level: the full-width depth, and the depth up to which a
 * pending capture is followed further.
 */
final class Offset {
    final int depth;
    final int limit;

    /**
     * Both values are stored as given; no range is checked.
     */
    Offset(int depth, int limit) {
        this.depth = depth;
        this.limit = limit;
    }
}
