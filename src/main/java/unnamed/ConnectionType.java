package unnamed;

/**
 * Kind of the connection a network game runs over.
 */
public enum ConnectionType {
    /**
     * NONE means no network connection, beside the two connection kinds.
     */
    NONE,
    LOCAL_NETWORK,
    INTERNET
}
