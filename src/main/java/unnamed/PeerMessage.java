package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A message the server passes on to the opponent: a move, a chat line or a time, under the
 * same ids as in the local network game.
 */
public final class PeerMessage implements StreamCodec {
    private static final MessageCodec TYPES = new MessageCodec();
    public StreamCodec message;

    static {
        // Ids must match those of the local network game; id 3 is not registered here.
        TYPES.register(1, StringMessage.class);
        TYPES.register(2, MoveMessage.class);
        TYPES.register(4, IntPayload.class);
    }

    @Override
    public final void readFrom(InputStream stream) throws IOException, FormatException {
        // The registered id read from the stream picks the message class.
        message = TYPES.readMessage(stream);
    }

    @Override
    public final void writeTo(OutputStream stream) throws IOException {
        TYPES.writeMessage(stream, message);
    }
}
