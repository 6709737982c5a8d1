package unnamed;

/**
 * Three resize modes: none, horizontal fill, and full.
 */
enum ResizeMode {
    NO_RESIZABLE,
    HORIZONTAL_FILL,
    FULL
}
