/*
 * A message holding one string, read and written with the codec's string helpers.
 * NetworkController registers it as type id 1.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StringMessage implements StreamCodec {
    // fields
    public String text;

    @Override
    public final void readFrom(final InputStream stream) throws IOException, FormatException {
        this.text = MessageCodec.readString(stream);
    }

    @Override
    public final void writeTo(final OutputStream stream) throws IOException {
        MessageCodec.writeString(stream, this.text);
    }
}
