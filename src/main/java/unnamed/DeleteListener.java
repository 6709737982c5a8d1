/*
 * An action of the game list: the games selected in the panel are taken out of the database
 * window's list, then the list is refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the selected games from the database.
 */
final class DeleteListener implements ActionListener {
	private final GameListPanel panel;

	DeleteListener(final GameListPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		final GameDatabaseWindow window = GameDatabaseWindow.getInstance();
		window.games.removeAll(panel.getSelectedGames());
		// The list is refreshed so the table matches window.games after the removal.
		window.refreshGameList(true);
	}
}
