/*
 * Re-enables the owning panel's controls when its action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartActionListener implements ActionListener {
    // fields
    private LocalNetworkPanel dialog;

    StartActionListener(final LocalNetworkPanel sourceDialog) {
        this.dialog = sourceDialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent eventObject) {
        this.dialog.setControlsEnabled(true);
    }
}
