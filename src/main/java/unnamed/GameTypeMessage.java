/*
 * Encodes the host's game as three integers of 4, 4 and 1 bytes followed by the host name.
 * readFrom reads the fields in the same order that writeTo writes them.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The host's game: game type, time control, whether the host plays white, and the host's name.
 */
public final class GameTypeMessage implements StreamCodec {
    public int gameType;
    public int timeControl;
    public boolean hostWhite;
    public String hostName;

    @Override
    public final void readFrom(InputStream stream) throws IOException, FormatException {
        gameType = MessageCodec.readInt(stream, 4);
        timeControl = MessageCodec.readInt(stream, 4);
        // Any nonzero byte reads as true; writeTo only ever writes 1 or 0.
        hostWhite = MessageCodec.readInt(stream, 1) != 0;
        hostName = MessageCodec.readString(stream);
    }

    @Override
    public final void writeTo(OutputStream stream) throws IOException {
        MessageCodec.writeInt(stream, gameType, 4);
        MessageCodec.writeInt(stream, timeControl, 4);
        MessageCodec.writeInt(stream, hostWhite ? 1 : 0, 1);
        MessageCodec.writeString(stream, hostName);
    }
}
