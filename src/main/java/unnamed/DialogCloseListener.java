/*
 * Action listener whose every action disconnects the shared NetworkGameManager.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseListener implements ActionListener {
    DialogCloseListener(final Object owner) {
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        NetworkGameManager.getInstance().disconnect();
    }
}
