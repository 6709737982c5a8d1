/*
 * Runs one local-network connection, either as server or as client, through a state machine
 * guarded by stateLock. startServer, startClient, stop and send check and change the state under
 * the lock. Their socket work then runs on a new low-priority thread per call. setState accepts
 * only moves listed in TRANSITIONS. It fires DISCONNECTED when leaving a connected state and
 * STOPPED on reaching NONE. fireEvent hands every event to a FireEventTask on the Swing event
 * thread. readMessages decodes incoming messages with the type registry and fires each as a
 * MESSAGE event. finish reports any error and returns the controller to NONE.
 */
package unnamed;

import java.net.ServerSocket;
import java.net.Socket;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

// Main client-server code
public final class NetworkController {
    static final byte[] KEY_BYTES = "checkersland".getBytes();

    // fields
    final AddressProvider addressProvider;
    /**
     * Registry of wire type ids and message classes used when decoding in readMessages.
     */
    final MessageCodec messageTypes;
    /**
     * Guards state and the socket and stream snapshots taken for worker threads. The socket fields
     * are volatile because worker threads read them outside the lock.
     */
    final Object stateLock;
    final List listeners;
    volatile ServerSocket serverSocket;
    volatile Socket socket;
    volatile OutputStream outputStream;

    /**
     * Changed only through setState. Methods read it while holding stateLock.
     */
    ConnectionState state;

    // set of acceptance transitions
    private static final ConnectionState[][] TRANSITIONS = new ConnectionState[][] {
        { ConnectionState.NONE, ConnectionState.SERVER_STARTING }, // Идет запуск сервера
        { ConnectionState.SERVER_STARTING, ConnectionState.NONE },
        { ConnectionState.SERVER_STARTING, ConnectionState.SERVER_STOPPING }, // Останавливаем запуск сервера
        { ConnectionState.SERVER_STARTING, ConnectionState.SERVER_STARTED }, // Сервер запущен. Ждем подключения клиента.
        { ConnectionState.SERVER_STOPPING, ConnectionState.NONE }, // Остановили ждать, вернулись к исходному состоянию.
        { ConnectionState.SERVER_STARTED, ConnectionState.NONE },
        { ConnectionState.SERVER_STARTED, ConnectionState.SERVER_STOPPING }, // Идет остановка
        { ConnectionState.SERVER_STARTED, ConnectionState.CONNECTED_SERVER }, // Клиент подключен
        { ConnectionState.CONNECTED_SERVER, ConnectionState.NONE },
        { ConnectionState.CONNECTED_SERVER, ConnectionState.SERVER_STOPPING },
        { ConnectionState.NONE, ConnectionState.CLIENT_STARTING }, // Идет подключение
        { ConnectionState.CLIENT_STARTING, ConnectionState.NONE },
        { ConnectionState.CLIENT_STARTING, ConnectionState.CLIENT_STOPPING }, // Отмена подключения
        { ConnectionState.CLIENT_STARTING, ConnectionState.CONNECTED_CLIENT }, // Подключение успешное
        { ConnectionState.CLIENT_STOPPING, ConnectionState.NONE },
        { ConnectionState.CONNECTED_CLIENT, ConnectionState.NONE },
        { ConnectionState.CONNECTED_CLIENT, ConnectionState.CLIENT_STOPPING } // Отсоединяемся
    };

    /**
     * Type ids 1 to 4 are what go on the wire, so both ends must register the same classes under
     * the same ids.
     */
    public NetworkController() {
        this.messageTypes = new MessageCodec();
        this.addressProvider = new AddressProvider(this);
        this.stateLock = new Object();
        this.listeners = new ArrayList<>();
        this.state = ConnectionState.NONE;
        this.messageTypes.register(1, StringMessage.class);
        this.messageTypes.register(2, MoveMessage.class);
        this.messageTypes.register(3, GameTypeMessage.class);
        this.messageTypes.register(4, IntPayload.class);
    }

    public final void addListener(NetworkListener listener) {
        MathUtils.check(true);
        // The same listener cannot be added twice.
        MathUtils.check(!this.listeners.contains(listener));
        this.listeners.add(listener);
    }

    public final void startServer(final int gameType, final int timeControl, final boolean hostWhite) {
        synchronized (this.stateLock) {
            // A start is ignored unless the controller is idle. The state changes under the lock,
            // and the thread starts after the lock is released.
            if (this.state != ConnectionState.NONE) {
                return;
            }
            this.serverSocket = null;
            this.socket = null;
            this.setState(ConnectionState.SERVER_STARTING);
        }
        startThread(new StartServerTask(this, gameType, timeControl, hostWhite));
    }

    public final void stop() {
        ServerSocket serverSocket = null;
        Socket socket = null;
        synchronized (this.stateLock) {
            // The sockets are copied under the lock and closed by StopTask on its own thread. The
            // default case covers NONE and both STOPPING states, so a repeated stop does nothing.
            socket = this.socket;
            serverSocket = this.serverSocket;
            switch(state) {
                case CLIENT_STARTING:
                case CONNECTED_CLIENT:
                    this.setState (ConnectionState.CLIENT_STOPPING);
                    break;
                case SERVER_STARTING:
                case SERVER_STARTED:
                case CONNECTED_SERVER:
                    this.setState(ConnectionState.SERVER_STOPPING);
                    break;
                default:
                    return;
            }
        }
        startThread(new StopTask(this, socket, serverSocket));
    }

    public final boolean isConnected() {
        boolean conn;
        synchronized (this.stateLock) {
            conn = (this.state == ConnectionState.CONNECTED_CLIENT) || (this.state == ConnectionState.CONNECTED_SERVER);
        }
        return conn;
    }

    private boolean isIdle() {
        boolean idle = false;
        synchronized (this.stateLock) {
            idle = this.state == ConnectionState.NONE;
        }
        return idle;
    }

    public final void startClient(final String address) {
        synchronized (this.stateLock) {
            if (this.state != ConnectionState.NONE) {
                return;
            }
            this.serverSocket = null;
            this.socket = null;
            this.setState(ConnectionState.CLIENT_STARTING);
        }
        startThread(new StartClientTask(this, address));
    }

    public final void send(StreamCodec message) {
        OutputStream outputStream = null;
        synchronized (this.stateLock) {
            // When not connected, the message is dropped with no event. The stream is captured
            // under the lock and written on a new thread.
            if ((state != ConnectionState.CONNECTED_CLIENT) && (this.state != ConnectionState.CONNECTED_SERVER)) {
                return;
            }
            outputStream = this.outputStream;
        }
        startThread(new SendTask(this, outputStream, message));
    }

    public final String[] getAddresses() {
        return this.addressProvider.getAddresses();
    }

    final void fireEvent(ServerEventType event, Object arg) {
        Runnable task = new FireEventTask(this, event, arg);
        // Runs inline on the event thread and posts otherwise, so FireEventTask runs on the event
        // thread in both cases.
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
            return;
        }
        SwingUtilities.invokeLater(task);
    }

    private static void startThread(final Runnable runnable) {
        final Thread thread = new Thread(runnable);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.setName("Local network thread");
        thread.start();
    }

    void setState(final ConnectionState newState) {
        // Setting the state it already has fails the check.
        MathUtils.check(this.state != newState);
        boolean acceptable = false;
        for (int length = TRANSITIONS.length, i = 0; i < length; ++i) {
            ConnectionState[] transition = TRANSITIONS[i];
            if ((transition[0] == this.state) && (transition[1] == newState)) {
                acceptable = true;
                break;
            }
        }
        MathUtils.check(acceptable);
        // Connectivity is read before the change. For example, CONNECTED_SERVER to SERVER_STOPPING
        // fires DISCONNECTED, and a later move to NONE fires STOPPED. isConnected and isIdle lock
        // stateLock again, which works because Java monitors are reentrant.
        boolean connected = this.isConnected();
        this.state = newState;
        // Address lookup is enabled only while a server waits for a client.
        this.addressProvider.enabled = newState == ConnectionState.SERVER_STARTED;
        if (connected) {
            this.fireEvent(ServerEventType.DISCONNECTED, null);
        }
        if (this.isIdle()) {
            this.fireEvent(ServerEventType.STOPPED, null);
        }
    }

    // reads messages until the socket is closed and passes each one on as a MESSAGE event
    static void readMessages(final NetworkController controller, final InputStream stream) throws IOException, ProtocolException {
        // The loop ends once the socket is closed. IOExceptions from reading propagate to the
        // caller unchanged.
        while (!controller.socket.isClosed()) {
            StreamCodec message;
            try {
                message = controller.messageTypes.readMessage(stream);
            } catch (FormatException e) {
                // A message the codec cannot decode is reported as an incompatible version.
                throw new ProtocolException(ErrorCode.INCOMPATIBLE_VERSION);
            }
            controller.fireEvent(ServerEventType.MESSAGE, message);
        }
    }

    /**
     * Ends a start task: reports its error unless the user stopped the connection or the peer
     * closed it, then returns to the idle state.
     */
    static void finish(final NetworkController controller, final Exception error) {
        synchronized (controller.stateLock) {
            boolean stopping = controller.state == ConnectionState.CLIENT_STOPPING || controller.state == ConnectionState.SERVER_STOPPING;
            // Errors are skipped while stopping and for EOFException, so a peer hanging up shows
            // no error. Any other error must be a ProtocolException or an IOException for the cast
            // to succeed. The state must not already be NONE, since setState rejects an unchanged
            // state.
            if (error != null && !stopping && !(error instanceof EOFException)) {
                controller.fireEvent(ServerEventType.EXCEPTION,
                    error instanceof ProtocolException ? error : new ProtocolException((IOException) error));
            }
            controller.setState(ConnectionState.NONE);
        }
    }
}
