package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A game on the server. From the client, board 0 hosts the game described and any other board
 * joins the game there. From the server, without a guest it tells the host its board; with a
 * guest it starts the game on both sides.
 */
public final class GameMessage implements StreamCodec {
    public int board;
    public int gameType;
    public int timeControl;
    public boolean hostWhite;
    public String hostName;
    public String guestName;

    @Override
    public final void readFrom(InputStream stream) throws IOException, FormatException {
        // The field order and widths must match writeTo: three 4-byte ints, one byte, then two
        // strings. Reading throws FormatException for a negative board, a time control outside 1
        // to 11 or an invalid game type.
        board = MessageCodec.readInt(stream, 4);
        gameType = MessageCodec.readInt(stream, 4);
        timeControl = MessageCodec.readInt(stream, 4);
        // Any nonzero byte reads as true.
        hostWhite = MessageCodec.readInt(stream, 1) != 0;
        hostName = MessageCodec.readString(stream);
        guestName = MessageCodec.readString(stream);
        // Game type and time control go straight into the settings and the clocks.
        if (board < 0 || !RangeChecks.isValidGameType(gameType) || timeControl < 1 || timeControl > 11)
            throw new FormatException();
    }

    @Override
    public final void writeTo(OutputStream stream) throws IOException {
        // Nothing is checked on write, so out-of-range values reach the wire and are refused by
        // readFrom.
        MessageCodec.writeInt(stream, board, 4);
        MessageCodec.writeInt(stream, gameType, 4);
        MessageCodec.writeInt(stream, timeControl, 4);
        MessageCodec.writeInt(stream, hostWhite ? 1 : 0, 1);
        MessageCodec.writeString(stream, hostName);
        MessageCodec.writeString(stream, guestName);
    }
}
