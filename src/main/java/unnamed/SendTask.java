/*
 * Sends one message on its own thread through the controller's message types on the given stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes one message to the connection in a single piece.
 */
final class SendTask implements Runnable {
    private final NetworkController controller;
    private final OutputStream stream;
    private final StreamCodec message;

    SendTask(NetworkController controller, OutputStream stream, StreamCodec message) {
        this.controller = controller;
        this.stream = stream;
        this.message = message;
    }

    @Override
    public final void run() {
        try {
            controller.messageTypes.sendMessage(stream, message);
        } catch (IOException e) {
            // Failures are not thrown from run but reported to the controller's listeners as an
            // EXCEPTION event, with the I/O error wrapped.
            controller.fireEvent(ServerEventType.EXCEPTION, new ProtocolException(e));
        }
    }
}
