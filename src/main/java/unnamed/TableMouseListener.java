/*
 * Runs EditListener's action for a GameListPanel when its games table gets a left double click on
 * a row; clicks where rowAtPoint gives -1 do nothing.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A left double click on a game edits it.
 */
final class TableMouseListener extends MouseAdapter {
	private final GameListPanel panel;

	TableMouseListener(final GameListPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mouseClicked(final MouseEvent e) {
		if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && panel.gamesTable.rowAtPoint(e.getPoint()) >= 0) {
			new EditListener(panel).actionPerformed(null);
		}
	}
}
