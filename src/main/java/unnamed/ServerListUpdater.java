package unnamed;

import java.util.Map;

/**
 * Action to be run just after the query to the server list is finished.
 */
final class ServerListUpdater implements NetworkListener {
    private ServerListTab owner;
    
    ServerListUpdater(ServerListTab owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onEvent(Object source, Object eventType, Object result) {
        // The result is either a ProtocolException or SaveData.
        ServerListTab panel = this.owner;
        SaveData   data;
        
        // Enable the refresh button and the connect button again.
        panel.dialog.infoPanel.refreshButton.setEnabled(true);
        panel.dialog.listPanel.connectButton.setEnabled(true);
        
        if (result instanceof ProtocolException) {
            data = null;
            panel.dialog.infoPanel.showStatus(
                Localization.errorText((ProtocolException)result));
        } else {
            data = (SaveData)result;
        }
            
        Map  labels = data == null ? null : data.labels;
        // A failed query passes null labels, clearing the server info.
        panel.dialog.infoPanel.setLabels(labels);
            
        ServerTableModel  model = (ServerTableModel)
            panel.dialog.listPanel.serverTable.getModel();
        // The table is cleared even on failure so stale servers are not offered.
        model.servers.clear();

        if (data != null) {
            model.servers.addAll(data.entries);
        }

        model.refresh();
    }
}
