/*
 * An action of the game list: the selected game opens in the edit dialog, and the list is
 * refreshed only when showGame returns true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edits the selected game in the edit dialog.
 */
final class EditListener implements ActionListener {
	private final GameListPanel panel;

	EditListener(final GameListPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		final GameDatabaseWindow window = GameDatabaseWindow.getInstance();
		// The edited game is already in window.games, so nothing is added, and refreshGameList
		// gets false here.
		if (new EditGameDialog(window.view, window.games).showGame(panel.getSelectedGame())) window.refreshGameList(false);
	}
}
