/*
 * Calls the panel's sendSelectedMove for a left-button double click on the component it is
 * attached to.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class DoubleClickListener extends MouseAdapter {
	private MoveListPanel panel;

	DoubleClickListener(final MoveListPanel panel) {
		super();
		this.panel = panel;
	}
	
	@Override
	public final void mouseClicked(MouseEvent event) {
		// The count must be exactly 2, so a third rapid click does not send again.
		if ((event.getClickCount() == 2) && SwingUtilities.isLeftMouseButton(event)) {
			panel.sendSelectedMove();
		}
	}
}
