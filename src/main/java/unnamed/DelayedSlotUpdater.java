package unnamed;

final class DelayedSlotUpdater implements Runnable {
    private int state;
    private MainFrame owner;

    /**
     * The state is the game state whose title is set on the window later.
     */
    DelayedSlotUpdater(MainFrame owner, int state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public final void run() {
        ComponentUtils.setTitle(this.owner.mainWindow, Localization.getWindowTitle(this.state));
    }
}
