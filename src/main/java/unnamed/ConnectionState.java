/*
 * Lists the phases of a client or server connection and returns a copy of the value array.
 */
package unnamed;

enum ConnectionState {
    NONE, 
    CONNECTED_CLIENT, 
    CLIENT_STARTING, 
    CLIENT_STOPPING, 
    CONNECTED_SERVER, 
    SERVER_STARTING, 
    SERVER_STARTED, 
    SERVER_STOPPING;
    public static ConnectionState[] copyValues() {
        return values().clone();
    }
}
