/*
 * Each of the three kinds of document change leads to one action, restarting panel.filterTimer, so
 * every keystroke pushes its firing back and filtering waits for a pause.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Every edit of the filter restarts the filter timer.
 */
final class FilterDocListener implements DocumentListener {
	private final GameListPanel panel;

	FilterDocListener(final GameListPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void insertUpdate(final DocumentEvent e) {
		// restart drops any pending firing and starts the full delay again.
		panel.filterTimer.restart();
	}

	@Override
	public final void removeUpdate(final DocumentEvent e) {
		panel.filterTimer.restart();
	}

	@Override
	public final void changedUpdate(final DocumentEvent e) {
		panel.filterTimer.restart();
	}
}
