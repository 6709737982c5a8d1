/*
 * Creates a new settings dialog on every action event and keeps neither constructor argument.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenOptionsAction implements ActionListener {
    OpenOptionsAction(MainWindow window, MainFrame maybeParent) {
    }
    @Override
    public final void actionPerformed(ActionEvent event) {
        new SettingsDialog();
    }
}
