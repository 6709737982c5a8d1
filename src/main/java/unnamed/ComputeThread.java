package unnamed;

/**
 * Runs a search at a fixed computer level off the caller's thread and hands the result back under the
 * player's lock.
 */
final class ComputeThread extends Thread {
    private int level;
    private AiPlayer task;
    ComputeThread(AiPlayer player, int level) {
        super();
        task = player;
        this.level = level;
    }
    @Override
    public final void run() {
        try {
            task.result = task.game.search(level);
            // Clearing pending and thinking under the lock keeps a waiter from seeing a result
            // while the player still looks busy.
            synchronized (task.lock) {
                task.timer.cancel();
                AiPlayer.setPending(task, null);
                AiPlayer.setThinking(task, false);
                // A caller blocked on the lock is woken; otherwise the completion callback runs
                // instead, never both.
                if (task.waiting) {
                    task.lock.notifyAll();
                }
                else {
                    task.onDone.run();
                }
            }
        }
        catch (Throwable error) {
            MathUtils.printTrace(error);
        }
    }
}
