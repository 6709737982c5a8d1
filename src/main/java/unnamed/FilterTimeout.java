package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Filters the list once the filter text has rested for the timer's delay.
 */
final class FilterTimeout implements ActionListener {
	private final GameListPanel panel;

	FilterTimeout(final GameListPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Runs when the filter timer fires, which is once after its last restart.
		panel.dispose();
	}
}
