package unnamed;

/**
 * Receives the events of a network connection or of the network game manager.
 */
public interface NetworkListener {
    /**
     * The meaning and type of arg depend on eventType.
     */
    void onEvent(Object source, Object eventType, Object arg);
}
