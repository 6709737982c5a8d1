package unnamed;

/**
 * What both sides agreed on when a network game starts.
 */
final class GameStartInfo {
    /**
     * The game type from the start message.
     */
    final int variant;
    /**
     * The time control from the start message.
     */
    final int timeSetting;
    /** True when the local player plays white. */
    final boolean firstPlayer;
    /**
     * The name the server gave this client at login.
     */
    final String localName;
    final String opponentName;

    GameStartInfo(int variant, int timeSetting, boolean firstPlayer, String localName, String opponentName) {
        this.variant = variant;
        this.timeSetting = timeSetting;
        this.firstPlayer = firstPlayer;
        this.localName = localName;
        this.opponentName = opponentName;
    }
}
