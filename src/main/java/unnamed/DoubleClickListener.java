package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Handles only a left-button double click.
 */
final class DoubleClickListener extends MouseAdapter {
	private MoveListPanel board;

	DoubleClickListener(final MoveListPanel board) {
		super();
		this.board = board;
	}
	
	@Override
	public final void mouseClicked(MouseEvent event) {
		if ((event.getClickCount() == 2) && SwingUtilities.isLeftMouseButton(event)) {
			board.sendSelectedMove();
		}
	}
}
