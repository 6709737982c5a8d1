package unnamed;

final class DelayedSlotUpdater implements Runnable {
    private int slot;
    private MainFrame owner;

    /**
     * The slot is a localization key used to set the window title later.
     */
    DelayedSlotUpdater(MainFrame owner, int slot) {
        this.owner = owner;
        this.slot = slot;
    }

    @Override
    public final void run() {
        ComponentUtils.setTitle(this.owner.mainWindow, Localization.getWindowTitle(this.slot));
    }
}
