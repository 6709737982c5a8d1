package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that sends HISTORY_MOVE with argument -10000 to the shared GameController, the
 * same action the back button sends with -1.
 */
final class HistoryStartListener
        implements
            ActionListener {
    HistoryStartListener(final EditToolbarPanel panel) {
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        GameController.getInstance().perform(
                ActionType.HISTORY_MOVE,
                new Integer(-10000));
    }
}
