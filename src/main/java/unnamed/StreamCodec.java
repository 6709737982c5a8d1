/*
 * Contract for objects that read their state from an input stream and write it to an output
 * stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface StreamCodec {
    void readFrom(InputStream in) throws IOException, FormatException;

    void writeTo(OutputStream out) throws IOException;
}
