package unnamed;

/**
 * Data read from a stream does not match the expected message format.
 */
public final class FormatException extends Exception {
}
