package unnamed;

/**
 * Error kinds for importing games: one BRD case and three PDN cases.
 */
public enum ImportError {
    BRD_TOO_MANY_DRAUGHT,
    PDN_INVALID_FORMAT,
    PDN_INVALID_TAG,
    PDN_INVALID_HISTORY;
}
