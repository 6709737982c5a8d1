package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Once a second runs the clock of the side to move while a network game is on, and reports a
 * time-out.
 */
final class TickHandler implements ActionListener {
    private final NetworkGameManager manager;

    TickHandler(NetworkGameManager manager) {
        this.manager = manager;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Stops once the game is decided, by the board or by a time-out.
        if (!manager.isConnected() || GameController.getInstance().getOutcome() != 0)
            return;
        // Runs before the notice so that listeners read the updated time.
        manager.updateClock(false);
        // Listeners get a notice every tick; the mask differs once a time-out flag is set.
        Settings.getInstance().notifyListeners(manager.getTimeoutFlag() != 0 ? 0x50 : 0x40);
    }
}
