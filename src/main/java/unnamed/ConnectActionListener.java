package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConnectActionListener implements ActionListener {
    // fields
    private LocalNetworkPanel owner;

    /**
     * The frame argument is accepted but not kept.
     */
    ConnectActionListener(final LocalNetworkPanel parentPanel, final LocalNetworkFrame parentFrame) {
        this.owner = parentPanel;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        if (this.owner.hostRadio.isSelected()) {
            final LanguageItem hostItem = (LanguageItem) this.owner.hostCombo.getSelectedItem();
            final LanguageItem portItem = (LanguageItem) this.owner.portCombo.getSelectedItem();
            // The port combo item's value is cast to boolean and passed as the third argument; a
            // non-Boolean value throws.
            NetworkGameManager.getInstance().hostLocalGame(Options.getInstance().gameType, hostItem.getId(), (boolean)portItem.value);
        }
        else {
            final String address = (String) this.owner.addressCombo.getSelectedItem();
            // An empty or null address starts nothing and moves focus back to the field for input.
            if (address != null && address.length() != 0) {
                NetworkGameManager.getInstance().joinLocalGame(address);
            }
            else {
                this.owner.addressCombo.requestFocusInWindow();
            }
        }
    }
}
