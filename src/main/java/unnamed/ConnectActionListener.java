/*
 * On its action, either hosts a local game or joins one at the address typed in the owning panel.
 * The host radio button decides which.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConnectActionListener implements ActionListener {
    // fields
    private LocalNetworkPanel owner;

    ConnectActionListener(final LocalNetworkPanel parentPanel, final LocalNetworkFrame parentFrame) {
        this.owner = parentPanel;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        if (this.owner.hostRadio.isSelected()) {
            final LanguageItem timeItem = (LanguageItem) this.owner.timeCombo.getSelectedItem();
            final LanguageItem colorItem = (LanguageItem) this.owner.colorCombo.getSelectedItem();
            // The colour combo item's value is cast to boolean and passed as the third argument; a
            // non-Boolean value throws.
            NetworkGameManager.getInstance().hostLocalGame(Options.getInstance().gameType, timeItem.getId(), (boolean)colorItem.value);
        }
        else {
            final String address = (String) this.owner.addressCombo.getSelectedItem();
            // A null or empty address does not join. Focus goes back to the address box so the
            // user can type one.
            if (address != null && address.length() != 0) {
                NetworkGameManager.getInstance().joinLocalGame(address);
            }
            else {
                this.owner.addressCombo.requestFocusInWindow();
            }
        }
    }
}
