package unnamed;

/**
 * Events that NetworkGameManager passes on to its listeners.
 */
public enum ConnectionEvent {
    /**
     * The chat view acts on CHAT_MESSAGE, CONNECTED and DISCONNECTED only.
     */
    EXCEPTION,
    CONNECTED,
    DISCONNECTED,
    STOPPED,
    SERVER_STARTED,
    SERVERLIST_CHANGED,
    CHAT_MESSAGE
}
