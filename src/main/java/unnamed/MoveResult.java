package unnamed;

/**
 * What putting a stack on a square would do (DraughtsGame.checkMove).
 */
public enum MoveResult {
    /**
     * Reordering changes the ordinals of these results.
     */
    SUCCESS,
    INVALID_PARAMETERS,
    POSITION_NOT_CHANGED,
    TOO_MANY_DRAUGHTS
}
