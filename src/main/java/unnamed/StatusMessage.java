package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A change of state: the login accepted (the text is the name on the server), a request for the
 * list of games (answered with SaveData), the list changed, or leaving a game (from the client:
 * it leaves; from the server: the opponent left).
 */
public final class StatusMessage implements StreamCodec {
    public static final int LOGGED_IN = 0;
    public static final int LIST = 1;
    public static final int LIST_CHANGED = 2;
    public static final int LEAVE = 3;

    public int code;
    public String text;

    /**
     * Left empty for readFrom to fill.
     */
    public StatusMessage() {
    }

    /**
     * text may be null; a LIST request sends none.
     */
    public StatusMessage(int code, String text) {
        this.code = code;
        this.text = text;
    }

    @Override
    public final void readFrom(InputStream stream) throws IOException, FormatException {
        // The code is written and read with width 1, so every code must fit that width. Both
        // methods must keep the same field order.
        code = MessageCodec.readInt(stream, 1);
        text = MessageCodec.readString(stream);
    }

    @Override
    public final void writeTo(OutputStream stream) throws IOException {
        MessageCodec.writeInt(stream, code, 1);
        MessageCodec.writeString(stream, text);
    }
}
