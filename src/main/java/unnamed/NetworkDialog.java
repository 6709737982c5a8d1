/*
 * Builds the modal internet dialog: server, login and anonymous fields, connect and disconnect
 * buttons, an info panel, and the tab listing the games on the server. It registers itself with
 * NetworkGameManager. Each connection event shows a status line and then calls updateMode, which
 * works out the mode from the manager's state. setMode then enables or disables every control from
 * that mode and the two check boxes. onRefresh applies the texts of the current language and then
 * re-applies the current mode, so the state label is translated too. Refreshing sends a LIST
 * status message, and its answer goes to the list tab through a ServerListUpdater.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * The internet game window (Options menu, internet): logs in to a game server with a login and
 * password or anonymously, through the HTTP proxy of the settings when it is on; then lists the
 * games waiting there, joins one or hosts one. The mode is the code of the state icon: 130 not
 * connected, 131 logging in or waiting for an opponent, 132 connected to the server.
 */
public final class NetworkDialog extends RegisteredView implements ActionListener, NetworkListener {
    /** The server when the other-server box is not ticked: the stand-in on this machine. */
    static final String DEFAULT_HOST = "127.0.0.1";
    /**
     * The port that fills the port field when the dialog opens. Another port can be typed, and
     * parsePort checks it.
     */
    static final int DEFAULT_PORT = 31417;
    static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");
    static NetworkDialog instance;

    public final BaseDialog frame;
    final JCheckBox otherServerBox = ComponentFactory.createCheckBox();
    final JTextField hostField = ComponentFactory.createTextField(false);
    final JLabel portLabel = ComponentFactory.createLabel();
    final JTextField portField = ComponentFactory.createTextField(false);
    final JLabel loginLabel = ComponentFactory.createLabel();
    final JTextField loginField = ComponentFactory.createTextField(false);
    final JLabel passwordLabel = ComponentFactory.createLabel();
    final JPasswordField passwordField = new JPasswordField();
    final JCheckBox anonymousBox = ComponentFactory.createCheckBox();
    final JButton confirmButton = ComponentFactory.createButton();
    final JButton disconnectButton = ComponentFactory.createButton();
    final ServerListTab listPanel;
    final ServerListTab.InfoPanel infoPanel;
    private final MoveListSelectionListener selectionListener = new MoveListSelectionListener(this);
    /**
     * Starts as 130, not connected, which leaves the server, port and login fields editable.
     */
    int mode = 130;

    NetworkDialog() {
        listPanel = new ServerListTab(this);
        // The info panel is given the same table model that the list tab's server table uses.
        infoPanel = new ServerListTab.InfoPanel((ServerTableModel) listPanel.serverTable.getModel());
        final GridPanel serverPanel = new GridPanel(2, 1);
        serverPanel.append(otherServerBox).append(hostField).append(portLabel).append(portField).append(loginLabel)
            .append(loginField).append(passwordLabel).append(passwordField).append(anonymousBox);
        final ButtonBar buttonBar = new ButtonBar(2);
        buttonBar.add(confirmButton);
        buttonBar.add(disconnectButton);
        final GridPanel panel = new GridPanel(1, 0, 3);
        panel.append(serverPanel, ComponentFactory.GROW).append(buttonBar, Alignment.LAST)
            .append(infoPanel, ComponentFactory.GROW).append(listPanel, ComponentFactory.GROW_ALL);
        panel.setPadding(10);
        hostField.setText(DEFAULT_HOST);
        portField.setText(Integer.toString(DEFAULT_PORT));
        // The login field starts with the login saved in the options.
        loginField.setText(Options.getInstance().internetLogin);
        otherServerBox.addActionListener(this);
        anonymousBox.addActionListener(this);
        confirmButton.addActionListener(new ConnectButtonListener(this));
        disconnectButton.addActionListener(new DialogCloseListener(this));
        infoPanel.refreshButton.addActionListener(this);
        listPanel.serverTable.getSelectionModel().addListSelectionListener(selectionListener);
        // Registers for connection events once, in the constructor. From then on every event
        // passes through onEvent.
        NetworkGameManager.getInstance().addListener(this);

        // Modal, with the main frame as owner, so the main window is blocked while the dialog is
        // showing.
        frame = new BaseDialog(MainFrame.getInstance().getFrame(), true);
        frame.setContentPane(panel);
        // Closing only hides the window; the session goes on.
        frame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        // Pressing Enter in the dialog triggers the connect button.
        frame.getRootPane().setDefaultButton(confirmButton);
        // Texts and control states are set before initDialog and before the dialog is centred on
        // the screen.
        onRefresh();
        ComponentUtils.initDialog(frame);
        frame.setLocationRelativeTo(null);
    }

    @Override
    protected final void onRefresh() {
        // Keys and targets are paired by index, so the two arrays must keep the same length and
        // order. A key added without its target, or a target moved, puts a text on the wrong
        // control.
        Localization.applyTexts(new String[] {
            "frame.internet.title",
            "frame.internet.checkbox.server.text",
            "frame.internet.label.port.text",
            "frame.internet.label.login.text",
            "frame.internet.label.password.text",
            "frame.internet.checkbox.anonymous.text",
            "frame.internet.button.connect.text",
            "frame.internet.button.disconnect.text",
            "frame.internet.button.refresh.text",
            "frame.localnetwork.label.timecontrol.text",
            "frame.localnetwork.label.color.text",
            "frame.internet.button.host.text",
            "frame.internet.button.join.text",
        }, new Object[] { frame, otherServerBox, portLabel, loginLabel, passwordLabel, anonymousBox, confirmButton,
            disconnectButton, infoPanel.refreshButton, listPanel.timeLabel, listPanel.colorLabel, listPanel.hostButton,
            listPanel.connectButton });
        // The column headers are taken again from the model's column names, which are in the
        // current language.
        Localization.setHeaders(listPanel.serverTable);

        LocalNetworkFrame.fillChoices(listPanel.timeCombo, listPanel.colorCombo);
        // Re-applying the current mode refreshes the state label's text, which depends on both the
        // mode and the language.
        setMode(mode);
    }

    @Override
    protected final void dispatch(int mask) {
        super.dispatch(mask);
        // On mask bit 8 the mode is worked out again from the manager.
        if ((mask & 8) != 0)
            updateMode();
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        final Object source = e.getSource();
        if (source == infoPanel.refreshButton) {
            refreshList();
        } else if (source == listPanel.hostButton) {
            // Hosts a game of the type set in the options. The time control is the id of the
            // selected time item, and the colour is the Boolean held in the selected colour item.
            NetworkGameManager.getInstance().hostInternetGame(Options.getInstance().gameType,
                ((LanguageItem) listPanel.timeCombo.getSelectedItem()).getId(),
                ((Boolean) ((LanguageItem) listPanel.colorCombo.getSelectedItem()).value).booleanValue());
        } else {
            // The other-server box or the anonymous box.
            if (!otherServerBox.isSelected())
                hostField.setText(DEFAULT_HOST);
            // Re-applies the mode so the fields follow the boxes. For example, ticking anonymous
            // while idle disables the login and password fields. Unticking the other-server box
            // has already put the default host back.
            setMode(mode);
        }
    }

    @Override
    public final void onEvent(Object source, Object eventType, Object arg) {
        final NetworkGameManager manager = NetworkGameManager.getInstance();
        // Only these four event kinds change the status line; every other kind falls through to
        // default.
        switch ((ConnectionEvent) eventType) {
            case EXCEPTION:
                infoPanel.showStatus(Localization.describe((Exception) arg));
                break;
            case SERVER_STARTED:
                infoPanel.showStatus(Localization.getText("network.waitingopponent"));
                break;
            case CONNECTED:
                // Once an opponent is connected, the status names them and the dialog hides. The
                // session goes on.
                infoPanel.showStatus(MathUtils.formatOne(Localization.getText("network.connectionready"), manager.getOpponentName()));
                frame.setVisible(false);
                break;
            case SERVERLIST_CHANGED:
                // While logged in, a change in the list sends a fresh request to the server.
                // Otherwise the table is emptied at once.
                if (manager.isLoggedIn()) {
                    refreshList();
                } else {
                    ((ServerTableModel) listPanel.serverTable.getModel()).servers.clear();
                    ((ServerTableModel) listPanel.serverTable.getModel()).refresh();
                }
                break;
            default:
                break;
        }
        // Runs after every event, including the kinds handled by default, so the controls always
        // match the manager's state.
        updateMode();
    }

    /**
     * Joins the game selected in the list, when asked to and one is selected.
     */
    final void joinSelectedGame(final boolean join) {
        final int row = listPanel.serverTable.getSelectedRow();
        // Does nothing when join is false or no row is selected. The selected row is used directly
        // as the index into the model's servers list.
        if (join && row >= 0)
            NetworkGameManager.getInstance().joinInternetGame(
                (MoveRecord) ((ServerTableModel) listPanel.serverTable.getModel()).servers.get(row));
    }

    /**
     * The port typed, or -1 when it is not a port number.
     */
    final int parsePort() {
        try {
            // Spaces around the number are allowed. For example, " 31417 " gives 31417, while 0,
            // 70000 or abc each give -1.
            final int port = Integer.parseInt(portField.getText().trim());
            return port > 0 && port < 65536 ? port : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    final void setMode(final int mode) {
        this.mode = mode;
        // The mode is also the icon code, and the label text uses the key for that mode.
        infoPanel.stateLabel.setIcon(ComponentUtils.getIcon(mode));
        infoPanel.stateLabel.setText(Localization.getText("frame.internet.state." + mode));
        final boolean idle = mode == 130;
        otherServerBox.setEnabled(idle);
        // The host can only be edited when idle and the other-server box is ticked. The login and
        // password fields likewise need anonymous unticked.
        hostField.setEnabled(idle && otherServerBox.isSelected());
        portField.setEnabled(idle);
        anonymousBox.setEnabled(idle);
        loginField.setEnabled(idle && !anonymousBox.isSelected());
        passwordField.setEnabled(idle && !anonymousBox.isSelected());
        // Connect is switched off, then the selection listener is called with a null event.
        confirmButton.setEnabled(false);
        selectionListener.valueChanged(null);
        // Disconnect is on in modes 131 and 132, that is, in every mode except idle.
        disconnectButton.setEnabled(!idle);
        // The list is used while connected to the server and in no game.
        final boolean free = mode == 132 && NetworkGameManager.getInstance().getConnectionType() == ConnectionType.NONE;
        infoPanel.refreshButton.setEnabled(free);
        listPanel.connectButton.setEnabled(free);
        listPanel.hostButton.setEnabled(free);
        listPanel.timeCombo.setEnabled(free);
        listPanel.colorCombo.setEnabled(free);
    }

    /**
     * The mode that the state of the connection gives.
     */
    private void updateMode() {
        // Not logged in gives 130. Logged in with an internet connection type but no opponent
        // connected yet gives 131. Any other logged-in state gives 132.
        final NetworkGameManager manager = NetworkGameManager.getInstance();
        if (!manager.isLoggedIn())
            setMode(130);
        else
            setMode(manager.getConnectionType() == ConnectionType.INTERNET && !manager.isConnected() ? 131 : 132);
    }

    private void refreshList() {
        // Refresh and join are disabled when the list request is sent.
        infoPanel.refreshButton.setEnabled(false);
        listPanel.connectButton.setEnabled(false);
        // Asks the server for its list of waiting games, with a LIST status message carrying no
        // data. The reply is handed to a ServerListUpdater for the list tab.
        NetworkGameManager.getInstance().send(new StatusMessage(StatusMessage.LIST, null), new ServerListUpdater(listPanel));
    }
}
