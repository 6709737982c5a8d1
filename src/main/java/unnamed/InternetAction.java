/*
 * Shows the single NetworkDialog, creating it on the first action and reusing it afterwards.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the internet connect dialog (Options menu, internet).
 */
final class InternetAction implements ActionListener {
    InternetAction(MainWindow window, MainFrame frame) {
    }
    @Override
    public final void actionPerformed(ActionEvent event) {
        if (NetworkDialog.instance == null) {
            NetworkDialog.instance = new NetworkDialog();
        }
        NetworkDialog.instance.frame.setVisible(true);
    }
}
