/*
 * Queues an EventDispatchTask built from this runnable onto the Swing event dispatch thread with
 * invokeLater.
 */
package unnamed;

import javax.swing.SwingUtilities;

final class EventDispatchRunnable implements Runnable {
    final GameController owner;

    EventDispatchRunnable(GameController owner) {this.owner = owner;}

    @Override
    public final void run() {
        SwingUtilities.invokeLater(new EventDispatchTask(this));
    }
}
