package unnamed;

/**
 * Five server states. all() hands out a clone of values().
 */
enum ServerState {
    NONE,
    CONNECTED,
    SERVER_STARTING,
    SERVER_STARTED,
    STOPPING;

    public static ServerState[] all() {
        return values()
                .clone();
    }
}
