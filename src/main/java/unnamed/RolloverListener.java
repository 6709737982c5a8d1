/*
 * Wraps a button's action: each event first clears the button's rollover highlight, then goes to
 * the owner's listener when one is set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RolloverListener implements ActionListener {
    private RolloverButton owner;

    RolloverListener(final RolloverButton owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        this.owner.button.getModel().setRollover(false);
        if (this.owner.listener != null) {
            this.owner.listener.actionPerformed(actionEvent);
        }
    }
}
