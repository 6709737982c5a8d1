/*
 * Action listener whose constructor keeps neither argument; each event builds a fresh dialog
 * instance.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the settings dialog.
 */
final class ShowDialogAction implements ActionListener {
    ShowDialogAction(MainWindow window, MainFrame maybeParent) {
    }
    @Override
    public final void actionPerformed(ActionEvent event) {
        new SettingsDialog();
    }
}
