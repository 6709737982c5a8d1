/*
 * Switches the main window's frame to the network panel when the action fires; the frame argument
 * is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NetworkAction implements ActionListener {
    private MainWindow window;
    NetworkAction(MainWindow window, MainFrame frame) {
        this.window = window;
    }
    @Override
    public final void actionPerformed(ActionEvent event) {
        window.frame.showPanel(ViewMode.NETWORK);
    }
}
