package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Creates a game of the current game type in the edit dialog and adds it when accepted.
 */
final class CreateListener implements ActionListener {
	private final GameListPanel panel;

	CreateListener(final GameListPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		final GameDatabaseWindow window = GameDatabaseWindow.getInstance();
		final Game game = new Game();
		// A new game starts with the current game type and an unknown result.
		game.setGameType(Options.getInstance().gameType);
		game.setResult(GameResult.UNKNOWN);
		// Added only when the dialog returns true; otherwise the game is discarded.
		if (new EditGameDialog(window.view, window.games).showGame(game)) {
			window.games.add(game);
			window.refreshGameList(true);
			panel.showGame(game);
		}
	}
}
