package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Registry of message classes by wire id, and the helpers that read and write their fields.
 * Numbers are big-endian; a string is its UTF-8 length (4 bytes, -1 for null) and bytes.
 */
public class MessageCodec {
    private final Map types = new HashMap();
    private final Map ids = new HashMap();

    /**
     * Ids and classes must pair one to one; the id is written as one byte, so only 0 to 255 fit.
     */
    public final void register(int id, Class type) {
        types.put(Integer.valueOf(id), type);
        ids.put(type, Integer.valueOf(id));
    }

    /**
     * An unknown id is a FormatException; the end of the stream before the id is an EOFException.
     */
    public final StreamCodec readMessage(InputStream stream) throws IOException, FormatException {
        Class type = (Class) types.get(Integer.valueOf(readInt(stream, 1)));
        if (type == null)
            throw new FormatException();
        StreamCodec message;
        try {
            // Each registered class needs a no-argument constructor that can be called here, or
            // reading fails with IllegalStateException.
            message = (StreamCodec) type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        message.readFrom(stream);
        return message;
    }

    public final void writeMessage(OutputStream stream, StreamCodec message) throws IOException {
        Integer id = (Integer) ids.get(message.getClass());
        // An unregistered class fails this check before anything is written.
        MathUtils.check(id != null);
        writeInt(stream, id.intValue(), 1);
        message.writeTo(stream);
    }

    /** Writes the message in a single piece: sends from several threads do not interleave. */
    public final void sendMessage(OutputStream stream, StreamCodec message) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        writeMessage(bytes, message);
        // Holds only if every writer of this stream goes through here and so locks the same
        // object.
        synchronized (stream) {
            bytes.writeTo(stream);
            stream.flush();
        }
    }

    public static int readInt(InputStream stream, int bytes) throws IOException {
        int value = 0;
        for (int i = 0; i < bytes; i++) {
            int b = stream.read();
            if (b < 0)
                throw new EOFException();
            // Example: bytes 0x01 0x2C read with bytes 2 give 300; four 0xFF bytes give -1.
            value = (value << 8) | b;
        }
        return value;
    }

    public static void writeInt(OutputStream stream, int value, int bytes) throws IOException {
        for (int i = bytes - 1; i >= 0; i--)
            stream.write(value >>> (8 * i));
    }

    public static String readString(InputStream stream) throws IOException, FormatException {
        int length = readInt(stream, 4);
        if (length == -1)
            return null;
        // Only -1 stands for null; any other negative length is a FormatException.
        if (length < 0)
            throw new FormatException();
        byte[] bytes = stream.readNBytes(length);
        if (bytes.length < length)
            throw new EOFException();
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static void writeString(OutputStream stream, String text) throws IOException {
        if (text == null) {
            writeInt(stream, -1, 4);
            return;
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The length counts UTF-8 bytes, not chars: "é" is written with length 2.
        writeInt(stream, bytes.length, 4);
        stream.write(bytes);
    }

    /**
     * The value goes on the wire as its index in the array, so both ends must use the same order.
     */
    public static Object readEnum(InputStream stream, Object[] values) throws IOException, FormatException {
        int index = readInt(stream, 1);
        if (index >= values.length)
            throw new FormatException();
        return values[index];
    }

    public static void writeEnum(OutputStream stream, Object value, Object[] values) throws IOException {
        int index = 0;
        // Compares by identity; the value must be in the array, or the index runs past its end.
        while (values[index] != value)
            index++;
        writeInt(stream, index, 1);
    }
}
