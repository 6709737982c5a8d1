/*
 * Checks the network dialog's connection fields, stores host and login in the shared Options, then
 * starts a connection through NetworkGameManager and switches the dialog to mode 131. A failed
 * check moves focus to the field at fault and stops before anything is saved.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConnectButtonListener
        implements
            ActionListener {
    ConnectButtonListener(final NetworkDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The host is checked only when the other-server box is ticked.
        if (this.owner.otherServerBox.isSelected()
                && !ComponentUtils.isValidHost(this.owner.hostField
                        .getText())) {
            this.owner.hostField.requestFocusInWindow();
            return;
        }

        final int port = this.owner.parsePort();
        // A negative result from parsePort marks an unusable port, so focus moves to the port
        // field and nothing is saved or sent.
        if (port < 0) {
            this.owner.portField.requestFocusInWindow();
            return;
        }

        final Options options = Options.getInstance();
        options.setHost(this.owner.hostField.getText());
        options.setInternetLogin(this.owner.loginField.getText());

        final NetworkGameManager networkManager = NetworkGameManager
                .getInstance();
        // Host and login are read back from Options after they are saved. With the anonymous box
        // ticked, both login and password go as null. The proxy host is null unless the proxy is
        // enabled, but the proxy port is passed either way.
        networkManager.connect(
                options.host,
                port,
                this.owner.anonymousBox.isSelected() ? null : options.internetLogin,
                this.owner.anonymousBox.isSelected() ? null : new String(
                        this.owner.passwordField.getPassword()),
                options.httpProxyEnabled ? options.httpProxy : null,
                options.httpProxyPort);
        this.owner.setMode(131);
    }

    private NetworkDialog owner;
}
