package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A move and the time its player had left after it, in milliseconds.
 */
public final class MoveMessage implements StreamCodec {
    public String move;
    public int timeLeft;

    @Override
    public final void readFrom(InputStream stream) throws IOException, FormatException {
        // Field order must match writeTo: the move string, then four bytes of time left.
        move = MessageCodec.readString(stream);
        timeLeft = MessageCodec.readInt(stream, 4);
    }

    @Override
    public final void writeTo(OutputStream stream) throws IOException {
        MessageCodec.writeString(stream, move);
        MessageCodec.writeInt(stream, timeLeft, 4);
    }
}
