package unnamed;

/**
 * The server's refusals; each but MESSAGE has the ErrorCode of the same name.
 */
public enum StatusCode {
    /**
     * Only MESSAGE has no ErrorCode of the same name, so any lookup by name must handle it
     * separately.
     */
    MESSAGE,
    INCOMPATIBLE_VERSION,
    INVALID_LOGIN_PASSWORD,
    BOARD_DOESNT_EXIST
}
