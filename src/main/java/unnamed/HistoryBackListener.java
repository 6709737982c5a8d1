/*
 * Action listener that sends HISTORY_MOVE with argument -1 to the shared GameController, one step
 * back through the history.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HistoryBackListener
        implements
            ActionListener {
    HistoryBackListener(final EditToolbarPanel panel) {
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        GameController.getInstance().perform(
                ActionType.HISTORY_MOVE,
                new Integer(-1));
    }
}
