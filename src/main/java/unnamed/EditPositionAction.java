/*
 * Switches the main window's frame to the position-editing panel whenever the action fires; the
 * constructor ignores its second argument.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditPositionAction implements ActionListener {
    private MainWindow window;
    EditPositionAction(MainWindow a, MainFrame b) {
        this.window = a;
    }
    @Override
    public final void actionPerformed(ActionEvent event) {
        window.frame.showPanel(ViewMode.EDIT_POSITION);
    }
}
