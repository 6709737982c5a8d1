/*
 * Ends the whole process with status zero when triggered; the constructor arguments are unused.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitAction implements ActionListener {
    ExitAction(MainWindow a, MainFrame b) {
    }
    @Override
    public final void actionPerformed(ActionEvent event) {
        System.exit(0);
    }
}
