/*
 * Holds a fixed number of empty Game slots under a mutable long key.
 */
package unnamed;

final class GameArray {
    public final Game[] games;
    public long key;

    GameArray(final long key, final int n) {
        this.key = key;
        this.games = new Game[n];
    }
}
