package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the shared settings window rather than creating a new one.
 */
final class ShowDialogAction implements ActionListener {
    ShowDialogAction(MainWindow window, MainFrame maybeParent) {
    }
    @Override
    public final void actionPerformed(ActionEvent previous) {
        (AppWindows.getInstance().getSettingsWindow()).setVisible(true);
    }
}
