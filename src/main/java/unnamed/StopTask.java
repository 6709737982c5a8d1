package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes the sockets of a connection; the task reading them then ends and returns the
 * controller to idle.
 */
final class StopTask implements Runnable {
    private final Closeable socket;
    private final Closeable serverSocket;

    StopTask(NetworkController controller, Closeable socket, Closeable serverSocket) {
        this.socket = socket;
        this.serverSocket = serverSocket;
    }

    @Override
    public final void run() {
        // The listening socket is closed first so that no new client is accepted while the
        // connection closes.
        close(serverSocket);
        close(socket);
    }

    /**
     * Takes null for a socket that was never opened. A failed close is ignored, so stopping always
     * goes on.
     */
    static void close(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException e) {
            // already broken, nothing left to release
        }
    }
}
