/*
 * Action listener that unregisters the view owning the given GameInfoDialog each time its action
 * fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyListener implements ActionListener {
    ApplyListener(GameInfoDialog dialog, EditGameDialog editDialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.dialog.owner.unregister();
    }

    private GameInfoDialog dialog;
}
