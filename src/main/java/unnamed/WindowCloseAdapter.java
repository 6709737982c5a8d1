/*
 * Closes the options dialog through its own close method when the window is asked to close.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseAdapter extends WindowAdapter {
	
	private OptionsDialog dialog;
	
	WindowCloseAdapter(final OptionsDialog optionsDialog) {
		super();
		dialog = optionsDialog;
	}
	
	@Override
	public final void windowClosing(final WindowEvent e) {
		dialog.close();
	}
}
