package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Selection listener for a NetworkDialog list. In dialog mode 130 it enables the confirm button
 * only when parsePort gives a nonnegative port, and in other modes it does nothing.
 */
final class MoveListSelectionListener
        implements
            ListSelectionListener {
    MoveListSelectionListener(final NetworkDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void valueChanged(final ListSelectionEvent e) {
        if (this.owner.mode == 130) {
            this.owner.confirmButton.setEnabled(this.owner.parsePort() >= 0);
        }
    }

    private NetworkDialog owner;
}
