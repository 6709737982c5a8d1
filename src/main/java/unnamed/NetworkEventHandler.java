/*
 * Turns network events into states and status text for the local network panel. Events other than
 * the five handled cases are ignored.
 */
package unnamed;

final class NetworkEventHandler implements NetworkListener {
    // fields
    private LocalNetworkPanel owner;

    NetworkEventHandler(final LocalNetworkPanel parentPanel) {
        this.owner = parentPanel;
    }

    @Override
    public final void onEvent(final Object sender, final Object eventType, final Object arg) {
        switch ((ConnectionEvent) eventType) {
            case EXCEPTION: {
                LocalNetworkPanel.showStatus(this.owner, Localization.describe((Exception)arg));
                break;
            }
            case CONNECTED: {
                // States 130 to 132 are set for stopped, waiting for an opponent and connected. On
                // connecting, the opponent's name goes into the status message and the network
                // frame is hidden.
                this.owner.controller.panel.setState(132);
                LocalNetworkPanel.showStatus(this.owner, MathUtils.formatOne(Localization.getText("network.connectionready"), NetworkGameManager.getInstance().getOpponentName()));
                this.owner.controller.frame.setVisible(false);
                break;
            }
            case SERVER_STARTED: {
                this.owner.controller.panel.setState(131);
                LocalNetworkPanel.showStatus(this.owner, Localization.getText("network.waitingopponent"));
                break;
            }
            case STOPPED: {
                this.owner.controller.panel.setState(130);
                break;
            }
            case SERVERLIST_CHANGED: {
                // The selection is saved before the address list is reloaded and restored
                // afterwards, so a list refresh keeps the user's choice.
                final Object selected = this.owner.addressCombo.getSelectedItem();
                this.owner.loadNetworkNames();
                this.owner.addressCombo.setSelectedItem(selected);
                break;
            }
        }
    }
}
