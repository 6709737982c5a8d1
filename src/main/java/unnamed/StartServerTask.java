/*
 * Hosts a local network game on its own thread. It binds a listening socket on PORT and waits for
 * one client. It then sends that client a GameTypeMessage with the game type, time control, colour
 * and host name, and reads the client's messages through NetworkController.readMessages until the
 * connection ends. The task sets the controller's state, sockets and output stream under
 * controller.stateLock, and each step rechecks state, so a stop made meanwhile ends the task
 * instead of letting it move on. State advances from SERVER_STARTING to SERVER_STARTED to
 * CONNECTED_SERVER, and an event is fired after each of the last two.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on the game port, accepts one client, sends it the host's game and then reads its
 * messages until the connection ends.
 */
final class StartServerTask implements Runnable {
    /** TCP port of the local network game. */
    static final int PORT = 31416;

    private final NetworkController controller;
    private final int gameType;
    private final int timeControl;
    private final boolean hostWhite;

    StartServerTask(NetworkController controller, int gameType, int timeControl, boolean hostWhite) {
        this.controller = controller;
        this.gameType = gameType;
        this.timeControl = timeControl;
        this.hostWhite = hostWhite;
    }

    @Override
    public final void run() {
        Exception error = null;
        ServerSocket server = null;
        Socket client = null;
        try {
            server = new ServerSocket();
            // Set before bind, as the option requires, so the port can be bound again while a
            // previous game's connection still lingers in TIME_WAIT.
            server.setReuseAddress(true);
            // Stored under the lock so that stop() can close it while binding or accepting.
            synchronized (controller.stateLock) {
                if (controller.state != ConnectionState.SERVER_STARTING)
                    return;
                controller.serverSocket = server;
            }
            server.bind(new InetSocketAddress(PORT));
            synchronized (controller.stateLock) {
                if (controller.state != ConnectionState.SERVER_STARTING)
                    return;
                controller.setState(ConnectionState.SERVER_STARTED);
            }
            controller.fireEvent(ServerEventType.SERVER_STARTED, null);
            client = server.accept();
            // Closing the listening socket right after accept means no second client can reach
            // this game.
            server.close();
            synchronized (controller.stateLock) {
                if (controller.state != ConnectionState.SERVER_STARTED)
                    return;
                controller.socket = client;
                controller.outputStream = client.getOutputStream();
                controller.setState(ConnectionState.CONNECTED_SERVER);
            }
            GameTypeMessage message = new GameTypeMessage();
            message.gameType = gameType;
            message.timeControl = timeControl;
            message.hostWhite = hostWhite;
            message.hostName = client.getLocalAddress().getHostName();
            // Sent on this thread, so it is the first message the client gets.
            new SendTask(controller, controller.outputStream, message).run();
            controller.fireEvent(ServerEventType.CONNECTED, new GameStartInfo(gameType, timeControl, hostWhite,
                message.hostName, client.getInetAddress().getHostName()));
            NetworkController.readMessages(controller, new BufferedInputStream(client.getInputStream()));
        } catch (IOException | ProtocolException e) {
            error = e;
        } finally {
            // Runs on every exit, including the early returns: it closes whichever sockets were
            // opened, skipping nulls, and hands finish the caught error or null.
            StopTask.close(server);
            StopTask.close(client);
            NetworkController.finish(controller, error);
        }
    }
}
