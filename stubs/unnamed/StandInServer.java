// A stand-in for the game server of the internet game, which can't be had here. It speaks the
// program's protocol with the program's own message classes (TypeRegistry): it logs users in
// (the one account given on its command line, or anonymously), keeps the games that clients
// host on its boards, sends the list, pairs a joining client with the host and passes their
// moves, times and chat lines between them.
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Start: java -cp target/classes:target/test-classes unnamed.StandInServer PORT [LOGIN PASSWORD]
 * (port 0 takes a free one). It listens on the loopback address only.
 */
public final class StandInServer implements Runnable {
    /** Games waiting at once; the list's labels are keyed by board number. */
    private static final int BOARDS = 11;
    private final ServerSocket serverSocket;
    private final String login;
    private final String password;
    private final Object lock = new Object();
    /** The waiting host of each board. */
    private final Map boards = new TreeMap();
    private final List clients = new ArrayList();
    private int guests;

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(Integer.parseInt(args[0]), args.length > 2 ? args[1] : null,
            args.length > 2 ? args[2] : null);
        System.out.println("Stand-in game server on " + server.serverSocket.getLocalSocketAddress());
        server.run();
    }

    public StandInServer(int port, String login, String password) throws IOException {
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.login = login;
        this.password = password;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * Accepts clients until closed.
     */
    @Override
    public void run() {
        try {
            while (true) {
                Client client = new Client(serverSocket.accept());
                synchronized (lock) {
                    clients.add(client);
                }
                Thread thread = new Thread(client, "Stand-in server client");
                thread.setDaemon(true);
                thread.start();
            }
        } catch (IOException e) {
            // closed
        }
    }

    public void close() {
        StopTask.close(serverSocket);
        synchronized (lock) {
            for (Iterator iterator = clients.iterator(); iterator.hasNext();)
                StopTask.close(((Client) iterator.next()).socket);
        }
    }

    /**
     * The waiting games: game type, board and time control, and the hosts' names by board.
     */
    private SaveData list() {
        SaveData data = new SaveData();
        data.entries = new ArrayList();
        data.labels = new HashMap();
        synchronized (lock) {
            for (Iterator iterator = boards.values().iterator(); iterator.hasNext();) {
                Client host = (Client) iterator.next();
                data.entries.add(new MoveRecord(host.game.gameType, host.game.board, host.game.timeControl));
                data.labels.put(Integer.valueOf(host.game.board), host.name);
            }
        }
        return data;
    }

    /**
     * Tells the logged-in clients but one that the list changed.
     */
    private void listChanged(Client except) {
        List others;
        synchronized (lock) {
            others = new ArrayList(clients);
        }
        for (Iterator iterator = others.iterator(); iterator.hasNext();) {
            Client client = (Client) iterator.next();
            if (client != except && client.name != null)
                client.send(new StatusMessage(StatusMessage.LIST_CHANGED, null));
        }
    }

    private final class Client implements Runnable {
        final Socket socket;
        final MessageCodec types = new TypeRegistry();
        OutputStream out;
        volatile String name;
        /** The game hosted or played, under the server's lock. */
        GameMessage game;
        Client peer;

        Client(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                out = socket.getOutputStream();
                InputStream in = new BufferedInputStream(socket.getInputStream());
                if (logIn(types.readMessage(in))) {
                    while (true)
                        handle(types.readMessage(in));
                }
            } catch (IOException | FormatException e) {
                // the client left or sent what this protocol does not hold
            } finally {
                leave();
                synchronized (lock) {
                    clients.remove(this);
                }
                StopTask.close(socket);
            }
        }

        private boolean logIn(StreamCodec message) {
            if (!(message instanceof DataMessage) || ((DataMessage) message).version != InternetConnection.VERSION) {
                send(new ServerResponse(StatusCode.INCOMPATIBLE_VERSION, null));
                return false;
            }
            DataMessage data = (DataMessage) message;
            if (data.login == null) {
                synchronized (lock) {
                    name = "guest" + ++guests;
                }
            } else if (data.login.equals(login) && data.login.length() > 0 && password.equals(data.password)) {
                name = data.login;
            } else {
                send(new ServerResponse(StatusCode.INVALID_LOGIN_PASSWORD, null));
                return false;
            }
            send(new StatusMessage(StatusMessage.LOGGED_IN, name));
            return true;
        }

        private void handle(StreamCodec message) {
            if (message instanceof StatusMessage) {
                int code = ((StatusMessage) message).code;
                if (code == StatusMessage.LIST)
                    send(list());
                else if (code == StatusMessage.LEAVE)
                    leave();
            } else if (message instanceof GameMessage) {
                GameMessage request = (GameMessage) message;
                if (request.board == 0)
                    host(request);
                else
                    join(request.board);
            } else if (message instanceof PeerMessage) {
                Client other;
                synchronized (lock) {
                    other = peer;
                }
                if (other != null)
                    other.send(message);
            }
        }

        private void host(GameMessage request) {
            synchronized (lock) {
                if (game != null)
                    return;
                int board = 1;
                while (boards.containsKey(Integer.valueOf(board)))
                    board++;
                if (board > BOARDS) {
                    send(new ServerResponse(StatusCode.MESSAGE, "All boards are taken."));
                    return;
                }
                request.board = board;
                request.hostName = name;
                request.guestName = null;
                game = request;
                boards.put(Integer.valueOf(board), this);
            }
            send(request);
            listChanged(this);
        }

        private void join(int board) {
            Client host;
            GameMessage start = null;
            synchronized (lock) {
                host = (Client) boards.get(Integer.valueOf(board));
                if (host != null && game == null) {
                    boards.remove(Integer.valueOf(board));
                    start = host.game;
                    start.guestName = name;
                    game = start;
                    peer = host;
                    host.peer = this;
                }
            }
            if (start == null) {
                send(new ServerResponse(StatusCode.BOARD_DOESNT_EXIST, null));
                return;
            }
            host.send(start);
            send(start);
            listChanged(null);
        }

        /**
         * Ends the game hosted or played; the opponent is told.
         */
        private void leave() {
            Client other;
            boolean waiting;
            synchronized (lock) {
                other = peer;
                waiting = game != null && other == null;
                if (waiting)
                    boards.remove(Integer.valueOf(game.board));
                game = null;
                peer = null;
                if (other != null) {
                    other.game = null;
                    other.peer = null;
                }
            }
            if (other != null)
                other.send(new StatusMessage(StatusMessage.LEAVE, null));
            if (waiting)
                listChanged(this);
        }

        /**
         * Writes one message in a single piece; a failure closes the client.
         */
        void send(StreamCodec message) {
            try {
                types.sendMessage(out, message);
            } catch (IOException e) {
                StopTask.close(socket);
            }
        }
    }
}
