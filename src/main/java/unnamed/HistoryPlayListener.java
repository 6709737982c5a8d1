package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that sends HISTORY_PLAY_MOVE with no argument to the shared GameController,
 * leaving playback to the controller.
 */
final class HistoryPlayListener
        implements
            ActionListener {
    HistoryPlayListener(final EditToolbarPanel panel) {
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        GameController.getInstance().perform(
                ActionType.HISTORY_PLAY_MOVE,
                null);
    }
}
