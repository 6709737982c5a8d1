package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Completes the network dialog with a positive result.
 */
final class ConfirmListener
        implements
            ActionListener {
    ConfirmListener(final NetworkDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        this.owner.complete(true);
    }

    private NetworkDialog owner;
}
