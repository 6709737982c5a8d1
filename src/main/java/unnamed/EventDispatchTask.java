package unnamed;

/**
 * Plays the computer's move on the Swing thread, unless the search was cancelled meanwhile.
 */
final class EventDispatchTask implements Runnable {
    private final EventDispatchRunnable owner;

    EventDispatchTask(EventDispatchRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameController controller = owner.owner;
        AiPlayer player = controller.computerPlayer;
        String move;
        // Taking the result under the lock and clearing it keeps the same move from being played
        // twice.
        synchronized (player.lock) {
            move = player.result;
            player.result = null;
        }
        // Played only while the computer is still to move; otherwise the move is dropped.
        if (move != null && controller.playerState == PlayerState.COMPUTER) {
            controller.performAction(ActionType.MAKE_MOVE, move, true);
        }
    }
}
