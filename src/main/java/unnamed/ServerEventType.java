/*
 * Kinds of network events; copyValues returns a cloned array, which callers may change freely.
 */
package unnamed;

/**
 *  Types of network events.
 */
public enum ServerEventType {
    EXCEPTION,
    MESSAGE,
    CONNECTED,
    DISCONNECTED,
    STOPPED,
    SERVER_STARTED,
    SERVERLIST_CHANGED;    
    
    public static ServerEventType[] copyValues() {
        return values().clone();
    }
}
