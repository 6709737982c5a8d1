/*
 * Switches the main window's frame to the moves list panel when the action fires; the frame
 * argument is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MovesListAction implements ActionListener {
    private MainWindow window;
    MovesListAction(MainWindow a, MainFrame b) {
        this.window = a;
    }
    @Override
    public final void actionPerformed(ActionEvent event) {
        window.frame.showPanel(ViewMode.MOVES_LIST);
    }
}
