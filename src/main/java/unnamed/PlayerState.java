package unnamed;

/**
 * Who or what the game waits for: the human, a prepared move (ready, or delayed), a move being
 * played step by step, the computer or the network opponent.
 */
public enum PlayerState {
    MAN,
    MOVEREADY,
    /**
     * MOVEDELAY: the prepared move waits for the ready move timer.
     */
    MOVEDELAY,
    PARTMOVEDELAY,
    COMPUTER,
    NETWORK
}
