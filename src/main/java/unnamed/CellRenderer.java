/*
 * Each cell of the games table is rendered with the alignment of its model column and a bold or
 * plain font, by the modified flag of the game behind that row.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Aligns each column as GameListPanel.columnTypes says and shows modified games in bold.
 */
final class CellRenderer extends DefaultTableCellRenderer {
	private final GameListPanel panel;

	CellRenderer(final GameListPanel panel) {
		this.panel = panel;
	}

	@Override
	public final Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// columnTypes is indexed by model column, so the view column is converted first; it
		// differs once columns are reordered.
		setHorizontalAlignment(GameListPanel.columnTypes[table.convertColumnIndexToModel(column)]);
		// The view row is converted to the model row, which differs when the table is sorted or
		// filtered, before it indexes the model's games list.
		final Game game = (Game) ((GameTableModel) panel.gamesTable.getModel()).games.get(table.convertRowIndexToModel(row));
		setFont(getFont().deriveFont(game.isModified() ? Font.BOLD : Font.PLAIN));
		return this;
	}
}
