package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The computer player: searches a copy of the board on a {@link ComputeThread} and hands the text
 * of the move found to onDone.
 */
final class AiPlayer {
    /** The longest a search runs, in milliseconds; then the best move found so far is taken. */
    private static final long TIME_LIMIT = 10000;

    private final DraughtsGame board;
    /** The copy of the board that the search works on. */
    final DraughtsGame game = new DraughtsGame();
    final Object lock = new Object();
    final Runnable onDone;
    /** Stops a search that runs too long. */
    Timer timer;
    /** The text of the move found, null before. */
    String result;
    /** True while a caller waits on the lock for the search to end. */
    boolean waiting;
    private ComputeThread pending;
    private boolean thinking;

    AiPlayer(DraughtsGame board, Runnable onDone) {
        this.board = board;
        this.onDone = onDone;
    }

    static void setPending(AiPlayer player, ComputeThread thread) {
        player.pending = thread;
    }

    static void setThinking(AiPlayer player, boolean thinking) {
        player.thinking = thinking;
    }

    /** Starts the search for the side to move at the given computer level, ending one that runs. */
    void start(int level) {
        // Ends an older search first, so it cannot write into the copy while it is being reset.
        cancel();
        game.setMode(board.getMode());
        // The search works on a copy, so the shown board is never changed; restoreState keeps the
        // side to move, hence the next line.
        game.restoreState(board.saveState());
        game.setWhiteToMove(board.isWhiteToMove());
        // Lists the legal moves of the copy, which the search reads.
        game.updateView();
        // A true flag left by cancel would end the new search at once.
        game.stopped = false;
        synchronized (lock) {
            thinking = true;
            timer = new Timer(true);
            // Fires once after the limit; the search then answers with the best move found so far.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    game.stopped = true;
                }
            }, TIME_LIMIT);
            pending = new ComputeThread(this, level);
            pending.start();
        }
    }

    /** Stops the search and drops its result; the callback is not run. */
    void cancel() {
        synchronized (lock) {
            if (thinking) {
                game.stopped = true;
                waiting = true;
                try {
                    // Waiting releases the lock so the compute thread can finish; the 100 ms
                    // timeout rechecks the thread even when no notify comes.
                    while (thinking && pending != null && pending.isAlive()) {
                        lock.wait(100);
                    }
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag; the state below is reset either way.
                    Thread.currentThread().interrupt();
                }
                waiting = false;
                thinking = false;
                timer.cancel();
            }
            // Cleared even when no search was running.
            result = null;
        }
    }
}
