/*
 * Client side of a direct network game, run on its own thread. It connects to the host and expects
 * the host's game type as the first message. After that it switches the controller to a connected
 * client and fires CONNECTED. It then reads messages until the connection ends. The controller's
 * state is checked under stateLock both before connecting and after the handshake, so a stop in
 * between ends the task.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Connects to a host, reads the host's game and then reads its messages until the connection
 * ends.
 */
final class StartClientTask implements Runnable {
    private final NetworkController controller;
    private final String address;

    StartClientTask(NetworkController controller, String address) {
        this.controller = controller;
        this.address = address;
    }

    @Override
    public final void run() {
        Exception error = null;
        Socket socket = new Socket();
        try {
            // Stored under the lock so that stop() can close it while connecting.
            synchronized (controller.stateLock) {
                // A state other than CLIENT_STARTING means the connection was stopped; the finally
                // block still closes the socket and finishes with no error.
                if (controller.state != ConnectionState.CLIENT_STARTING)
                    return;
                controller.socket = socket;
            }
            // Waits at most ten seconds, on the port the server task listens on.
            socket.connect(new InetSocketAddress(address, StartServerTask.PORT), 10000);
            InputStream stream = new BufferedInputStream(socket.getInputStream());
            StreamCodec first = controller.messageTypes.readMessage(stream);
            if (!(first instanceof GameTypeMessage))
                throw new FormatException();
            GameTypeMessage message = (GameTypeMessage) first;
            // Checked again, since connecting and reading may take long; the output stream is set
            // before the state says connected.
            synchronized (controller.stateLock) {
                if (controller.state != ConnectionState.CLIENT_STARTING)
                    return;
                controller.outputStream = socket.getOutputStream();
                controller.setState(ConnectionState.CONNECTED_CLIENT);
            }
            // The local player takes the colour the host does not play.
            controller.fireEvent(ServerEventType.CONNECTED, new GameStartInfo(message.gameType, message.timeControl,
                !message.hostWhite, socket.getLocalAddress().getHostName(), message.hostName));
            NetworkController.readMessages(controller, stream);
        } catch (FormatException e) {
            // Any unexpected first message or malformed data counts as an incompatible version.
            error = new ProtocolException(ErrorCode.INCOMPATIBLE_VERSION);
        } catch (IOException | ProtocolException e) {
            error = e;
        } finally {
            StopTask.close(socket);
            NetworkController.finish(controller, error);
        }
    }
}
