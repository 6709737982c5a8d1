/*
 * On each Swing timer tick, asks the controller to make the next move step while the player state
 * is PARTMOVEDELAY. Once the state has changed, it stops the timer that fired.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

final class MoveDelayTimerListener implements ActionListener {
    private boolean local;
    private GameController owner;

    MoveDelayTimerListener(GameController owner, boolean local) {
        this.owner = owner;
        this.local = local;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        if (this.owner.playerState == PlayerState.PARTMOVEDELAY) {
            // The local flag given at construction is passed on unchanged, and no move argument is
            // supplied.
            this.owner.performAction(ActionType.MAKE_MOVE, null, this.local);
        } else {
            ((Timer) actionEvent.getSource()).stop();
        }

    }
}
