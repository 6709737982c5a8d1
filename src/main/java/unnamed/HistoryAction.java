/*
 * Switches the main window's frame to the history panel when the action fires; the frame argument
 * is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HistoryAction implements ActionListener {
    private MainWindow window;
    HistoryAction(MainWindow a, MainFrame b) {
        this.window = a;
    }
    @Override
    public final void actionPerformed(ActionEvent event) {
        window.frame.showPanel(ViewMode.HISTORY);
    }
}
