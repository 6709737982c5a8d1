package unnamed;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * A child window of the program; closing it is left to its window listener, which calls
 * release.
 */
public class BaseDialog extends JDialog {
    public BaseDialog(Window owner, boolean modal) {
        // Modal blocks input to every window of the program, not only to the owner.
        super(owner, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }

    public void release() {
        dispose();
    }
}
