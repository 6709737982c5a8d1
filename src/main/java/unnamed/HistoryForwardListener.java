/*
 * Action listener that sends HISTORY_MOVE with argument 1 to the shared GameController, one step
 * forward through the history.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HistoryForwardListener
        implements ActionListener {
    HistoryForwardListener(final EditToolbarPanel panel) {
    }

    @Override
    public final void actionPerformed(
            final ActionEvent e) {
        GameController.getInstance().perform(
                ActionType.HISTORY_MOVE,
                new Integer(1));
    }
}
