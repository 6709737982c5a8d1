/*
 * An action of the game list: the games selected in the panel are formatted by PdnPatterns into
 * one text, which is handed to the system clipboard.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Puts the selected games on the system clipboard as PDN text.
 */
final class CopyListener implements ActionListener {
	private final GameListPanel panel;

	CopyListener(final GameListPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		final StringSelection text = new StringSelection(PdnPatterns.format(panel.getSelectedGames()));
		// The StringSelection is both the contents and the clipboard owner, which it can be
		// because it implements ClipboardOwner.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(text, text);
	}
}
