/*
 * Action listener held by a NetworkDialog. Each action calls the dialog's joinSelectedGame with
 * true and leaves the join itself to the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Joins the game selected in the network dialog.
 */
final class ConfirmListener
        implements
            ActionListener {
    ConfirmListener(final NetworkDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        this.owner.joinSelectedGame(true);
    }

    private NetworkDialog owner;
}
