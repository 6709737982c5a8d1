package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fires once after the ready move delay and plays the prepared move.
 */
final class ReadyTimerListener implements ActionListener {
    private final GameController owner;

    ReadyTimerListener(GameController owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The state may have changed before the timer fires; then no move is played.
        if (owner.playerState == PlayerState.MOVEDELAY) {
            owner.performAction(ActionType.MAKE_MOVE, null, true);
        }
    }
}
