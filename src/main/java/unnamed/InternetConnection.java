package unnamed;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

import javax.swing.SwingUtilities;

/**
 * The connection to the game server: logs in (directly or through an HTTP proxy with CONNECT),
 * asks for the list of games, hosts or joins a game and passes the game's messages to the
 * opponent. Events go to the callback on the Swing thread: SERVERLIST_CHANGED on log in, log out
 * and a changed list; SERVER_STARTED when a hosted game waits; CONNECTED with a GameStartInfo;
 * MESSAGE; DISCONNECTED when a game that ran ends; STOPPED when a hosted or joined game ends;
 * EXCEPTION.
 */
public final class InternetConnection {
    /** Protocol version; the server refuses any other. */
    public static final int VERSION = 1;
    /**
     * The connect timeout in milliseconds (10 s). No read timeout is set, so reads block until
     * data arrives or the socket closes.
     */
    private static final int TIMEOUT = 10000;

    final MessageCodec messageTypes = new TypeRegistry();
    /**
     * Guards socket, outputStream, loggedIn, gameStage, hosting, userName and pending.
     */
    private final Object lock = new Object();
    /** Listeners waiting for a list of games, in the order of their requests. */
    private final LinkedList pending = new LinkedList();
    private NetworkListener callback;
    private Socket socket;
    private OutputStream outputStream;
    private boolean loggedIn;
    /**
     * Volatile because it is read without the lock from any thread.
     */
    private volatile boolean incompatible;
    /** 0: no game, 1: hosting or joining, 2: playing. */
    private int gameStage;
    private boolean hosting;
    private String userName;

    public final void setCallback(NetworkListener callback) {
        this.callback = callback;
    }

    /**
     * Starts to log in unless a session is open; login and password null log in anonymously,
     * proxyHost null connects directly.
     */
    public final void connect(String host, int port, String login, String password, String proxyHost, int proxyPort) {
        // Created before the check; when a session is already open it is dropped without being
        // connected.
        Socket s = new Socket();
        synchronized (lock) {
            if (socket != null)
                return;
            // Taking the slot under the lock makes further connect calls no-ops until close clears
            // it.
            socket = s;
        }
        // A new session: the version of the last server says nothing about this one.
        incompatible = false;
        // A daemon thread, so a blocked read does not keep the JVM alive.
        Thread thread = new Thread(() -> run(s, host, port, login, password, proxyHost, proxyPort), "Internet connection");
        thread.setDaemon(true);
        thread.start();
    }

    public final boolean isLoggedIn() {
        synchronized (lock) {
            return loggedIn;
        }
    }

    public final boolean isConnected() {
        synchronized (lock) {
            // A hosted game that is still waiting (stage 1) does not count as connected.
            return gameStage == 2;
        }
    }

    public final boolean isIncompatible() {
        return incompatible;
    }

    public final void hostGame(int gameType, int timeControl, boolean hostWhite) {
        GameMessage message = new GameMessage();
        message.gameType = gameType;
        message.timeControl = timeControl;
        message.hostWhite = hostWhite;
        // board stays 0, which asks the server to host.
        requestGame(message, true);
    }

    public final void joinGame(MoveRecord entry) {
        GameMessage message = new GameMessage();
        // A nonzero board joins that game. The guest leaves hostWhite and the names at their
        // defaults.
        message.board = entry.board;
        message.gameType = entry.mode;
        message.timeControl = entry.timeControl;
        requestGame(message, false);
    }

    /**
     * Sends a message of the game to the opponent; dropped when no game runs.
     */
    public final void send(StreamCodec message) {
        if (!isConnected())
            return;
        PeerMessage peerMessage = new PeerMessage();
        peerMessage.message = message;
        write(peerMessage);
    }

    /**
     * Sends a request whose answer (a SaveData, or a ProtocolException when the session ends
     * first) goes to the listener as its third argument.
     */
    public final void send(StreamCodec request, NetworkListener listener) {
        boolean open;
        synchronized (lock) {
            open = loggedIn;
            // The listener is queued before the request is written, so even a fast answer finds
            // it. Answers are matched to listeners first in, first out.
            if (open)
                pending.add(listener);
        }
        if (open)
            write(request);
        else
            fire(listener, null, new ProtocolException(ErrorCode.IO));
    }

    /**
     * Leaves the game hosted or played; without one, logs out.
     */
    public final void disconnect() {
        synchronized (lock) {
            if (gameStage == 0) {
                // Closing the socket ends the read loop in run, and its close logs out.
                StopTask.close(socket);
                return;
            }
        }
        // LEAVE is sent before the local end; without an open stream, write drops it.
        write(new StatusMessage(StatusMessage.LEAVE, null));
        endGame();
    }

    private void requestGame(GameMessage message, boolean host) {
        boolean accepted;
        synchronized (lock) {
            // Only one game request at a time. Stage 1 lasts until the server answers with a
            // GameMessage, a refusal or LEAVE.
            accepted = loggedIn && gameStage == 0;
            if (accepted) {
                gameStage = 1;
                hosting = host;
            }
        }
        // Not logged in: the request ends at once.
        if (accepted)
            write(message);
        else
            fire(callback, ServerEventType.STOPPED, null);
    }

    private void run(Socket s, String host, int port, String login, String password, String proxyHost, int proxyPort) {
        Exception error = null;
        try {
            // Through a proxy, TCP goes to the proxy; the server address only appears in the
            // CONNECT line.
            s.connect(proxyHost == null ? new InetSocketAddress(host, port) : new InetSocketAddress(proxyHost, proxyPort), TIMEOUT);
            InputStream in = new BufferedInputStream(s.getInputStream());
            // The tunnel is read through the same buffered stream as the messages, so bytes
            // buffered past the proxy's answer are not lost.
            if (proxyHost != null)
                openTunnel(s.getOutputStream(), in, host + ":" + port);
            synchronized (lock) {
                // The stream is published only after the tunnel is open, so no message reaches the
                // proxy before it answers.
                outputStream = s.getOutputStream();
            }
            DataMessage data = new DataMessage();
            data.version = VERSION;
            data.login = login;
            data.password = password;
            // The login with the protocol version is always the first message.
            write(data);
            // Leaves only through an exception, including the one raised when the socket is
            // closed.
            while (true)
                receive(messageTypes.readMessage(in));
        } catch (FormatException e) {
            // An unreadable message is treated as a different protocol version.
            incompatible = true;
            error = new ProtocolException(ErrorCode.INCOMPATIBLE_VERSION);
        } catch (IOException | ProtocolException e) {
            error = e;
        } finally {
            close(s, error);
        }
    }

    /**
     * Asks the proxy for a tunnel to the server; the proxy's answer must be 200.
     */
    private static void openTunnel(OutputStream out, InputStream in, String target) throws IOException {
        // ISO-8859-1 gives one byte per character.
        out.write(("CONNECT " + target + " HTTP/1.0\r\nHost: " + target + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        String status = readLine(in);
        // For example, "HTTP/1.1 200 Connection established" passes, while "HTTP/1.1 407 ..." and
        // "HTTP/1.1 2000" fail.
        if (!status.matches("HTTP/\\d\\.\\d 200\\b.*"))
            throw new IOException("Proxy: " + status);
        // Headers are skipped up to the blank line; after it, the tunnel carries the game
        // protocol.
        while (readLine(in).length() > 0) {
            // headers of the answer
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        // Reads byte by byte so that nothing past the line end is consumed. Dropping '\r' lets
        // both CRLF and LF end a line.
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0)
                throw new EOFException();
            if (c != '\r')
                line.append((char) c);
        }
        return line.toString();
    }

    private void receive(StreamCodec message) throws ProtocolException {
        if (message instanceof ServerResponse) {
            ServerResponse response = (ServerResponse) message;
            // MESSAGE carries the server's text. Any other status maps to the ErrorCode of the
            // same name; a name with no such constant makes valueOf throw
            // IllegalArgumentException.
            ProtocolException error = response.getStatus() == StatusCode.MESSAGE ? new ProtocolException(response.getMessage())
                : new ProtocolException(ErrorCode.valueOf(response.getStatus().name()));
            if (response.getStatus() == StatusCode.INCOMPATIBLE_VERSION)
                incompatible = true;
            // Before the login is accepted a refusal ends the session.
            if (!isLoggedIn())
                throw error;
            // Once logged in, a refusal is reported and the session stays open.
            fire(callback, ServerEventType.EXCEPTION, error);
            // The request of a game was refused.
            boolean refused;
            synchronized (lock) {
                refused = gameStage == 1;
                if (refused)
                    gameStage = 0;
            }
            if (refused)
                fire(callback, ServerEventType.STOPPED, null);
        } else if (message instanceof StatusMessage) {
            StatusMessage status = (StatusMessage) message;
            if (status.code == StatusMessage.LOGGED_IN) {
                synchronized (lock) {
                    loggedIn = true;
                    // Kept as the local name in the GameStartInfo of every game of this session.
                    userName = status.text;
                }
                fire(callback, ServerEventType.SERVERLIST_CHANGED, null);
            } else if (status.code == StatusMessage.LIST_CHANGED) {
                fire(callback, ServerEventType.SERVERLIST_CHANGED, null);
            } else if (status.code == StatusMessage.LEAVE) {
                // A LEAVE from the server ends the game, hosted, joined or played.
                endGame();
            }
        } else if (message instanceof SaveData) {
            NetworkListener listener;
            synchronized (lock) {
                // The answer goes to the oldest waiting listener. An answer with no listener is
                // dropped.
                listener = (NetworkListener) pending.poll();
            }
            if (listener != null)
                fire(listener, null, message);
        } else if (message instanceof GameMessage) {
            GameMessage start = (GameMessage) message;
            boolean host;
            synchronized (lock) {
                // Start messages outside a pending request are ignored.
                if (gameStage != 1)
                    return;
                host = hosting;
                // Without a guest the hosted game waits in stage 1; with one, it runs.
                if (start.guestName != null)
                    gameStage = 2;
            }
            if (start.guestName == null)
                fire(callback, ServerEventType.SERVER_STARTED, null);
            else
                fire(callback, ServerEventType.CONNECTED, new GameStartInfo(start.gameType, start.timeControl,
                    host == start.hostWhite, userName, host ? start.guestName : start.hostName));
        } else if (message instanceof PeerMessage) {
            // Peer messages outside a running game are dropped.
            if (isConnected())
                fire(callback, ServerEventType.MESSAGE, ((PeerMessage) message).message);
        }
    }

    /**
     * Ends the game hosted, joined or played, if any.
     */
    private void endGame() {
        int old;
        synchronized (lock) {
            // The stage is swapped under the lock, so only one caller sees the old stage and the
            // events fire once.
            old = gameStage;
            gameStage = 0;
        }
        // DISCONNECTED comes only for a game that ran, and always before STOPPED.
        if (old == 2)
            fire(callback, ServerEventType.DISCONNECTED, null);
        if (old != 0)
            fire(callback, ServerEventType.STOPPED, null);
    }

    /**
     * Writes one message in a single piece; a failure closes the session.
     */
    private void write(StreamCodec message) {
        OutputStream out;
        synchronized (lock) {
            out = outputStream;
        }
        if (out == null)
            return;
        try {
            messageTypes.sendMessage(out, message);
        } catch (IOException e) {
            fire(callback, ServerEventType.EXCEPTION, new ProtocolException(e));
            synchronized (lock) {
                // Closing the socket makes the reader thread end the session.
                StopTask.close(socket);
            }
        }
    }

    /**
     * Ends the session: the game, the requests waiting for a list, the login.
     */
    private void close(Socket s, Exception error) {
        // Not reported: closed here (disconnect, a failed write) or by the server.
        if (error != null && !s.isClosed() && !(error instanceof EOFException))
            fire(callback, ServerEventType.EXCEPTION, error instanceof ProtocolException ? error : new ProtocolException((IOException) error));
        // Closed before endGame, so a later write has no open socket to reach.
        StopTask.close(s);
        // Game events fire before the pending listeners and the list change.
        endGame();
        LinkedList listeners;
        synchronized (lock) {
            // Copied and cleared under the lock; the listeners then run outside it.
            listeners = new LinkedList(pending);
            pending.clear();
            loggedIn = false;
            outputStream = null;
            // A null socket lets connect start a new session.
            socket = null;
        }
        while (!listeners.isEmpty())
            fire((NetworkListener) listeners.poll(), null, new ProtocolException(ErrorCode.IO));
        // Fired last, after loggedIn is false, so the list reflects the logout.
        fire(callback, ServerEventType.SERVERLIST_CHANGED, null);
    }

    /**
     * Runs the listener on the Swing thread, at once when already there.
     */
    private void fire(NetworkListener listener, Object eventType, Object arg) {
        Runnable task = () -> listener.onEvent(this, eventType, arg);
        // On the Swing thread the listener runs before fire returns.
        if (SwingUtilities.isEventDispatchThread())
            task.run();
        else
            SwingUtilities.invokeLater(task);
    }
}
