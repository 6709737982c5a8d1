package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * Content of the main window: the view buttons on top, the board in the middle and the open side
 * panel on the right.
 */
final class ContentPane extends JPanel {
    ContentPane() {
        super(new BorderLayout());
    }

    final void addPanel(final Component panel) {
        // Side panels go to the east edge of the border layout.
        this.add(panel, BorderLayout.EAST);
    }
}
