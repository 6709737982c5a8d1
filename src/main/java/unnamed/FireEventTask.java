package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Delivers one event of the controller to each of its listeners.
 */
final class FireEventTask implements Runnable {
    private final NetworkController controller;
    private final ServerEventType event;
    private final Object arg;

    FireEventTask(NetworkController controller, ServerEventType event, Object arg) {
        this.controller = controller;
        this.event = event;
        this.arg = arg;
    }

    @Override
    public final void run() {
        // A copy, since a listener may add or remove listeners.
        Iterator iterator = new ArrayList(controller.listeners).iterator();
        // Every listener gets the controller as its source, along with the same event and
        // argument.
        while (iterator.hasNext())
            ((NetworkListener) iterator.next()).onEvent(controller, event, arg);
    }
}
