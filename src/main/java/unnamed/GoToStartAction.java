package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Asks to move history by 10000 steps, a large jump toward the end.
 */
final class GoToStartAction implements ActionListener {
    GoToStartAction(EditToolbarPanel panel) {
    }
    @Override
    public final void actionPerformed(ActionEvent info) {
        GameController.getInstance().perform(ActionType.HISTORY_MOVE, new Integer(10000));
    }
}
