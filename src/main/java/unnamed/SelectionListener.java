package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Enables the buttons that need a selection and shows the selected game in the info panel.
 */
final class SelectionListener implements ListSelectionListener {
	private final GameListPanel panel;

	SelectionListener(final GameListPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void valueChanged(final ListSelectionEvent e) {
		// Edit, delete and copy need at least one selected row.
		final boolean selected = panel.gamesTable.getSelectedRowCount() > 0;
		panel.editButton.setEnabled(selected);
		panel.deleteButton.setEnabled(selected);
		panel.copyButton.setEnabled(selected);
		// Runs on every selection change, also when nothing is selected.
		GameDatabaseWindow.getInstance().showGameInfo();
	}
}
