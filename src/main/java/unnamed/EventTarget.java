package unnamed;

/**
 * A listener together with the source it is called with.
 */
final class EventTarget {
    /**
     * Passed to the listener as the source of each event.
     */
    final Object source;
    final NetworkListener listener;

    EventTarget(Object source, NetworkListener listener) {
        this.source = source;
        this.listener = listener;
    }
}
