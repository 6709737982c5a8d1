package unnamed;

import java.awt.Dimension;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * The games part of the internet window: the games waiting on the server, joining the selected
 * one, and hosting a game of the current game type with a time control and a colour.
 */
final class ServerListTab extends GridPanel {
    /** The window holding this tab and the info panel. */
    final NetworkDialog dialog;
    final JTable serverTable = ComponentFactory.createTable();
    final JButton connectButton = ComponentFactory.createButton();
    final JLabel timeLabel = ComponentFactory.createLabel();
    final JComboBox timeCombo = ComponentFactory.createComboBox();
    final JLabel colorLabel = ComponentFactory.createLabel();
    final JComboBox colorCombo = ComponentFactory.createComboBox();
    final JButton hostButton = ComponentFactory.createButton();

    ServerListTab(NetworkDialog dialog) {
        super(1, 0, 0);
        this.dialog = dialog;
        serverTable.setModel(new ServerTableModel());
        // Joining uses one selected row, so only one can be chosen.
        serverTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        serverTable.setPreferredScrollableViewportSize(new Dimension(420, 120));
        final GridPanel hostPanel = new GridPanel(5, 4);
        hostPanel.append(timeLabel).append(timeCombo).append(colorLabel).append(colorCombo).append(hostButton, Alignment.LAST);
        append(ComponentFactory.createScrollPane(serverTable), ComponentFactory.GROW_ALL).append(connectButton, Alignment.LAST)
            .append(hostPanel, ComponentFactory.GROW);
        // Joining goes through ConfirmListener; hosting goes straight to the dialog.
        connectButton.addActionListener(new ConfirmListener(dialog));
        hostButton.addActionListener(dialog);
    }

    /**
     * The state of the connection, the last message, and the refresh button of the list.
     */
    static final class InfoPanel extends GridPanel {
        final JLabel stateLabel = ComponentFactory.createLabel();
        final JLabel statusLabel = ComponentFactory.createLabel();
        final JButton refreshButton = ComponentFactory.createButton();
        private final ServerTableModel model;

        InfoPanel(ServerTableModel model) {
            super(3, 1);
            this.model = model;
            append(stateLabel).append(statusLabel).append(refreshButton);
        }

        /**
         * Shows a time-stamped message.
         */
        final void showStatus(String message) {
            // The stamp is the time of display, not of sending, in square brackets.
            statusLabel.setText("[" + NetworkDialog.TIME_FORMAT.format(new Date()) + "] " + message);
        }

        /**
         * The hosts' names by board number of the list that follows; null clears them.
         */
        final void setLabels(Map labels) {
            // Null becomes an empty map, so the host column shows empty cells. The map is kept as
            // given, not copied, and the table is not refreshed here; call refresh after the list
            // arrives.
            model.labels = labels == null ? new HashMap() : labels;
        }
    }
}
