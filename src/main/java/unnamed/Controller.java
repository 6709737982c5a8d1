package unnamed;

/**
 * Owner of RefreshTask, ReloadTask, RepaintTask, RedrawListener and ReloadListener: each of them
 * refreshes the owner's view.
 */
abstract class Controller {
    abstract void refreshView();

    /**
     * The single entry through which the owned tasks and listeners refresh their owner.
     */
    static void refresh(final Controller owner) {
        owner.refreshView();
    }
}
