/*
 * Window adapter that unregisters the owning edit game dialog when the user tries to close its
 * window.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter {
    private EditGameDialog owner;
    
    WindowCloseListener(EditGameDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void windowClosing(WindowEvent event) {
        owner.unregister();
    }
}
