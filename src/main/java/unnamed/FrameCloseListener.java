package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the local network window releases it; the connection stays as it is.
 */
final class FrameCloseListener extends WindowAdapter {
    private final LocalNetworkFrame owner;

    FrameCloseListener(LocalNetworkFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        // The static instance is cleared before the window unregisters.
        LocalNetworkFrame.instance = null;
        owner.unregister();
    }
}
