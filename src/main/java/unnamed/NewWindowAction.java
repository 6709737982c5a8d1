/*
 * Creates a new settings dialog on every action event; both constructor arguments are ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewWindowAction implements ActionListener {
    NewWindowAction(MainWindow window, MainFrame b) {
    }
    @Override
    public final void actionPerformed(ActionEvent event) {
        new SettingsDialog();
    }
}
