package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The client's login: its protocol version, and the login and password (both null logs in
 * anonymously).
 */
public final class DataMessage implements StreamCodec {
    public int version;
    public String login;
    public String password;

    @Override
    public final void readFrom(InputStream stream) throws IOException, FormatException {
        // Read in the order writeTo writes: the version in 4 bytes, then the login, then the
        // password.
        version = MessageCodec.readInt(stream, 4);
        login = MessageCodec.readString(stream);
        password = MessageCodec.readString(stream);
    }

    @Override
    public final void writeTo(OutputStream stream) throws IOException {
        MessageCodec.writeInt(stream, version, 4);
        MessageCodec.writeString(stream, login);
        MessageCodec.writeString(stream, password);
    }
}
