package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream codec that carries one int in value. readFrom and writeTo both pass the same argument 4
 * to MessageCodec, so the two directions stay symmetric.
 */
public class IntPayload implements StreamCodec {
    @Override
    public final void readFrom(final InputStream stream) throws IOException {
        this.value = MessageCodec.readInt(stream, 4);
    }

    @Override
    public final void writeTo(final OutputStream stream) throws IOException {
        MessageCodec.writeInt(stream, this.value, 4);
    }

    public int value;
}
