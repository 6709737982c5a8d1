package unnamed;

/**
 * Kinds of network errors; the language key of each is error.protocol.NAME.
 */
public enum ErrorCode {
    /**
     * Renaming a constant changes its language key, error.protocol.NAME.
     */
    IO,
    MESSAGE,
    INCOMPATIBLE_VERSION,
    INVALID_LOGIN_PASSWORD,
    BOARD_DOESNT_EXIST
}
