/*
 * Mouse listener bound to one move index; when the controller is idle, it asks to move through
 * history by the distance from the current index stored in the game record.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HistoryClickListener extends MouseAdapter {
    private final int moveIndex;
    HistoryClickListener(int moveIndex) {
        this.moveIndex = moveIndex;
    }
    @Override
    public final void mouseClicked(MouseEvent event) {
        GameController controller = (GameController.getInstance());
        if (controller.isBusy()) {
            return;
        }
        Game game = (controller.toPdnGame());
        Integer historyIndex = (Integer) game.getExtras().get(RecordField.HISTORY_INDEX);
        // For example, clicking move 2 while at index 5 requests a step of -3.
        controller.perform(ActionType.HISTORY_MOVE, Integer.valueOf(moveIndex - historyIndex.intValue()));
    }
}
