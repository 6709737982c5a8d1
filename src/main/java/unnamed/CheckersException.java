package unnamed;

/**
 * A refused game, position or move text: the kind of error and an optional detail (e.g. the move).
 */
public class CheckersException extends Exception {
    public final ImportError type;
    public final String detail;

    public CheckersException(ImportError type) {
        this(type, null);
    }

    public CheckersException(ImportError type, String detail) {
        // The message is the kind's name, followed by ": detail" when a detail is given.
        super(detail == null ? type.name() : type.name() + ": " + detail);
        this.type = type;
        this.detail = detail;
    }
}
