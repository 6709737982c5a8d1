/*
 * Reads the system clipboard as text when the action fires, parses it as PDN and appends the games
 * to the database window's list. Each pasted game is marked modified, the first one is handed to
 * the panel, and the list is refreshed.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.List;

/**
 * Adds the games of the PDN text on the system clipboard; bad text leaves the list as it was.
 */
final class PasteListener implements ActionListener {
	private final GameListPanel panel;

	PasteListener(final GameListPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		final GameDatabaseWindow window = GameDatabaseWindow.getInstance();
		final List pasted;
		try {
			final String text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
			pasted = PdnPatterns.readGames(new BufferedReader(new StringReader(text)), "clipboard");
		} catch (Exception ex) {
			// A clipboard without text, a failed cast or a PDN error lands here and returns before
			// the list is touched.
			ComponentUtils.showError(window.view, "frame.gamedb.tab.gameslist.error.paste.text", ex);
			return;
		}
		// An empty paste neither adds nor refreshes.
		if (pasted.isEmpty()) return;
		for (final Object game : pasted) ((Game) game).setModified(true);
		window.games.addAll(pasted);
		// Set before the refresh that follows.
		panel.pendingGame = (Game) pasted.get(0);
		window.refreshGameList(true);
	}
}
