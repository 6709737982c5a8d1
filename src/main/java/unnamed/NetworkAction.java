package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the main frame to the network panel.
 */
final class NetworkAction implements ActionListener {
    private MainWindow window;
    NetworkAction(MainWindow a, MainFrame b) {
        this.window = a;
    }
    @Override
    public final void actionPerformed(ActionEvent info) {
        window.frame.showPanel(ViewMode.NETWORK);
    }
}
