package unnamed;

import java.util.List;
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
        Object     source2 = result;
        ServerListUpdater  source3 = this;
        ServerListTab panel = this.owner;
        Object     result2;
        
        // Enable the refresh button and the connect button again.
        panel.dialog.infoPanel.refreshButton.setEnabled(true);
        panel.dialog.listPanel.connectButton.setEnabled(true);
        
        if (source2 instanceof ProtocolException) {
            result2 = null;
            panel.dialog.infoPanel.showStatus(
                Localization.errorText((ProtocolException)source2));
        } else {
            result2 = (SaveData)source2;
        }
            
        Map  labels = result2 == null ? null : ((SaveData)result2).labels;
        // A failed query passes null labels, clearing the server info.
        source3.owner.dialog.infoPanel.setLabels(labels);
            
        ServerTableModel  model = (ServerTableModel)
            panel.dialog.listPanel.serverTable.getModel();
        // The table is cleared even on failure so stale servers are not offered.
        model.servers.clear();

        if (result2 != null) {
            List  servers = model.servers;
            servers.addAll(((SaveData)result2).entries);
        }

        model.refresh();
    }
}
