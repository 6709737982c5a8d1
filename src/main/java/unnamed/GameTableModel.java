package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of the games table: number, white, black, result, date and event of each game.
 */
final class GameTableModel extends AbstractTableModel {
	/**
	 * The tag shown in each column; the number and the result come from elsewhere.
	 */
	private static final String[] tagNames = { null, "White", "Black", null, "Date", "Event" };
	/**
	 * Every element must be a Game; getValueAt casts each row.
	 */
	final List games = new ArrayList();

	@Override
	public final int getRowCount() {
		return games.size();
	}

	@Override
	public final int getColumnCount() {
		// tagNames has six entries, so more column titles than that would index past it in
		// getValueAt.
		return GameListPanel.columnTitleKeys.length;
	}

	@Override
	public final String getColumnName(final int column) {
		return Localization.getText(GameListPanel.columnTitleKeys[column]);
	}

	@Override
	public final Class getColumnClass(final int column) {
		// Column 0 reports Integer so the table uses a number renderer for it.
		return column == 0 ? Integer.class : String.class;
	}

	@Override
	public final Object getValueAt(final int row, final int column) {
		final Game game = (Game) games.get(row);
		if (column == 0) return game.getExtras().get(RecordField.SERIAL_NUMBER);
		if (column == 3) return Localization.resultText(game.getResult());
		// Columns 0 and 3 return above, so their null entries in tagNames are never used here.
		return game.getTags().get(tagNames[column]);
	}

	final void fireChanged() {
		// Callers change the games list directly and must call this afterwards so the table
		// redraws.
		fireTableDataChanged();
	}
}
