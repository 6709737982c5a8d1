/*
 * Table model for the server's waiting games, filled from outside through the servers list and the
 * labels map. Rows are MoveRecord entries taken in list order. Each column is read from one field
 * or looked up by board number, and the column headers come from the current language.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * The games waiting on the server: board number, host, game type and time control.
 */
final class ServerTableModel extends AbstractTableModel {
    private static final String[] columnKeys = { "frame.internet.table.board", "frame.internet.table.host",
        "frame.internet.table.gametype", "frame.internet.table.timecontrol" };
    /** The MoveRecord of each game. */
    final List servers = new ArrayList();
    /** The host's name by board number. */
    Map labels = new HashMap();

    @Override
    public final int getRowCount() {
        return servers.size();
    }

    @Override
    public final int getColumnCount() {
        return columnKeys.length;
    }

    @Override
    public final String getColumnName(final int column) {
        return Localization.getText(columnKeys[column]);
    }

    @Override
    public final Object getValueAt(final int row, final int column) {
        final MoveRecord game = (MoveRecord) servers.get(row);
        switch (column) {
            case 0:
                return Integer.valueOf(game.board);
            case 1:
                // Null when labels has no name for this board, which leaves the cell empty;
                // InfoPanel.setLabels replaces the whole map.
                return labels.get(Integer.valueOf(game.board));
            case 2:
                return Localization.gameTypeText(game.mode);
            // Column 3 and any higher index fall here.
            default:
                return Localization.timeControlName(game.timeControl);
        }
    }

    final void refresh() {
        // Call after changing servers or labels, since the list itself notifies no one.
        fireTableDataChanged();
    }
}
