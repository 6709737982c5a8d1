/*
 * Enumerates event kinds for errors, messages, connection changes, stops and server start.
 */
package unnamed;

public enum EventType {
    EXCEPTION, 
    MESSAGE, 
    CONNECTED, 
    DISCONNECTED, 
    STOPPED, 
    SERVER_STARTED;
    public static EventType[] copyValues() {
        return values().clone();
    }
}
