/*
 * When the action fires, it fills the dialog's notes area with the moves of the controller's
 * current game, formatted by PdnPatterns.formatMoves.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SummaryUpdateListener implements ActionListener {
    private GameInfoDialog owner;

    SummaryUpdateListener(GameInfoDialog owner, EditGameDialog dialog) {this.owner = owner;}

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.owner
            .notesArea
            .setText(PdnPatterns.formatMoves(GameController.getInstance().toPdnGame()));
    }
}
