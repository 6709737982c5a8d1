/*
 * Tests InternetConnection and the connect dialog against a server started on loopback before each
 * test and closed after it. Connections report through callbacks that put each event's argument,
 * or its type when there is none, into a BlockingQueue, which the TestSupport helpers read back.
 * The first test hosts, lists, joins, exchanges a move and a chat line, and leaves. The second
 * checks the refusals for a wrong password, a request without a session and a server speaking
 * another protocol. The third drives NetworkDialog and NetworkGameManager through a join on the
 * Swing thread.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.TestSupport.*;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The internet game against the stand-in server on loopback.
 */
public class InternetTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for each test, so no login or board carries over; every connection takes
        // its port from server.getPort().
        server = new StandInServer(0, "alice", "secret");
        Thread thread = new Thread(server);
        // Daemon, so a server thread that is still blocked does not keep the JVM alive after the
        // tests.
        thread.setDaemon(true);
        thread.start();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void hostListJoinPlayChatAndLeave() throws Exception {
        BlockingQueue hostEvents = new LinkedBlockingQueue();
        InternetConnection host = logIn("alice", "secret", hostEvents);
        // Waiting for SERVERLIST_CHANGED first means the login answer has been handled before
        // isLoggedIn is read.
        expect(hostEvents, ServerEventType.SERVERLIST_CHANGED);
        assertTrue(host.isLoggedIn());
        host.hostGame(4, 8, false);
        expect(hostEvents, ServerEventType.SERVER_STARTED);

        // an anonymous guest sees the game in the list
        BlockingQueue guestEvents = new LinkedBlockingQueue();
        InternetConnection guest = logIn(null, null, guestEvents);
        expect(guestEvents, ServerEventType.SERVERLIST_CHANGED);
        // This send takes its own callback, through which the SaveData reply to LIST reaches the
        // guest's queue.
        guest.send(new StatusMessage(StatusMessage.LIST, null), (s, type, arg) -> guestEvents.add(arg));
        SaveData list = (SaveData) next(guestEvents, SaveData.class);
        assertEquals(1, list.entries.size());
        MoveRecord game = (MoveRecord) list.entries.get(0);
        assertEquals(4, game.mode);
        assertEquals(8, game.timeControl);
        // labels maps each board number to the name of its host.
        assertEquals("alice", list.labels.get(Integer.valueOf(game.board)));

        // joining starts the game on both sides: the host plays black
        guest.joinGame(game);
        GameStartInfo guestInfo = (GameStartInfo) next(guestEvents, GameStartInfo.class);
        GameStartInfo hostInfo = (GameStartInfo) next(hostEvents, GameStartInfo.class);
        assertTrue(guestInfo.firstPlayer);
        assertFalse(hostInfo.firstPlayer);
        assertEquals("alice", guestInfo.opponentName);
        assertEquals(hostInfo.opponentName, guestInfo.localName);
        assertEquals(4, hostInfo.variant);
        assertEquals(8, hostInfo.timeSetting);

        // a move and a chat line cross
        MoveMessage move = new MoveMessage();
        move.move = "c3-d4";
        move.timeLeft = 179000;
        guest.send(move);
        MoveMessage received = (MoveMessage) next(hostEvents, MoveMessage.class);
        assertEquals("c3-d4", received.move);
        assertEquals(179000, received.timeLeft);
        StringMessage chat = new StringMessage();
        chat.text = "hello";
        host.send(chat);
        assertEquals("hello", ((StringMessage) next(guestEvents, StringMessage.class)).text);

        // the guest leaves: the game ends on both sides, and the board is gone
        onEdt(() -> {
            guest.disconnect();
            return null;
        });
        expect(hostEvents, ServerEventType.DISCONNECTED);
        expect(hostEvents, ServerEventType.STOPPED);
        assertFalse(host.isConnected());
        // The board went away with the game, so a second join is refused with BOARD_DOESNT_EXIST
        // and ends in STOPPED, while the guest stays logged in.
        guest.joinGame(game);
        assertEquals(ErrorCode.BOARD_DOESNT_EXIST, ((ProtocolException) next(guestEvents, ProtocolException.class)).errorType);
        expect(guestEvents, ServerEventType.STOPPED);
        assertTrue(guest.isLoggedIn());
    }

    @Test
    public void wrongPasswordAndOtherProtocolAreRefused() throws Exception {
        BlockingQueue events = new LinkedBlockingQueue();
        InternetConnection connection = logIn("alice", "wrong", events);
        assertEquals(ErrorCode.INVALID_LOGIN_PASSWORD, ((ProtocolException) next(events, ProtocolException.class)).errorType);
        expect(events, ServerEventType.SERVERLIST_CHANGED);
        assertFalse(connection.isLoggedIn());
        // a request without a session is answered at once
        connection.send(new StatusMessage(StatusMessage.LIST, null), (s, type, arg) -> events.add(arg));
        // A LIST request without a session fails at once with ErrorCode.IO, reported through the
        // request's callback.
        assertEquals(ErrorCode.IO, ((ProtocolException) next(events, ProtocolException.class)).errorType);

        // a server of another protocol, then a new session on this one
        ServerSocket other = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket s = other.accept()) {
                s.getOutputStream().write("HTTP/1.0 400 Bad Request\r\n\r\n".getBytes());
            } catch (IOException e) {
                // the event is missed
            }
        }).start();
        connection.connect("127.0.0.1", other.getLocalPort(), null, null, null, 0);
        assertEquals(ErrorCode.INCOMPATIBLE_VERSION, ((ProtocolException) next(events, ProtocolException.class)).errorType);
        expect(events, ServerEventType.SERVERLIST_CHANGED);
        other.close();
        // The same InternetConnection connects again and logs in, and the earlier incompatibility
        // is not kept.
        connection.connect("127.0.0.1", server.getPort(), "alice", "secret", null, 0);
        expect(events, ServerEventType.SERVERLIST_CHANGED);
        assertTrue(connection.isLoggedIn());
        assertFalse(connection.isIncompatible());
    }

    /** The connect window logs in, lists the waiting game, joins it and plays it on the board. */
    @Test
    public void dialogJoinsAGameFromTheList() throws Exception {
        BlockingQueue hostEvents = new LinkedBlockingQueue();
        InternetConnection host = logIn(null, null, hostEvents);
        expect(hostEvents, ServerEventType.SERVERLIST_CHANGED);
        host.hostGame(3, 6, false);
        expect(hostEvents, ServerEventType.SERVER_STARTED);

        // Loopback broadcast keeps the dialog's local discovery on this machine.
        System.setProperty("discovery.address", "127.255.255.255");
        NetworkGameManager manager = NetworkGameManager.getInstance();
        // On the event thread: startup, manager init, then the dialog is filled with this test's
        // server and login and confirmed.
        NetworkDialog dialog = onEdt(() -> {
            startUp();
            manager.init(false, false);
            NetworkDialog d = new NetworkDialog();
            d.otherServerBox.setSelected(true);
            d.hostField.setText("127.0.0.1");
            d.portField.setText(Integer.toString(server.getPort()));
            d.loginField.setText("alice");
            d.passwordField.setText("secret");
            d.confirmButton.doClick();
            return d;
        });
        ServerTableModel model = (ServerTableModel) dialog.listPanel.serverTable.getModel();
        waitFor(() -> model.getRowCount() == 1 && dialog.mode == 132);
        // The host logged in without a name and is listed as guest1.
        assertEquals("guest1", onEdt(() -> model.getValueAt(0, 1)));

        onEdt(() -> {
            dialog.listPanel.serverTable.setRowSelectionInterval(0, 0);
            dialog.listPanel.connectButton.doClick();
            return null;
        });
        next(hostEvents, GameStartInfo.class);
        waitFor(() -> manager.isConnected());
        // The joining side is the first player and has taken the host's game type 3.
        assertTrue(onEdt(() -> manager.isFirstPlayer() && Options.getInstance().gameType == 3
            && manager.getConnectionType() == ConnectionType.INTERNET));

        // the joining side plays white: its move and a chat line reach the host
        GameController controller = GameController.getInstance();
        String move = onEdt(() -> {
            // pathLabel(0, true) gives the first move the board offers, so no opening move is
            // hard-coded.
            String m = controller.getDraughtsBoard().pathLabel(0, true);
            controller.perform(ActionType.MAKE_MOVE, m);
            manager.sendChat("good luck");
            return m;
        });
        assertEquals(move, ((MoveMessage) next(hostEvents, MoveMessage.class)).move);
        assertEquals("good luck", ((StringMessage) next(hostEvents, StringMessage.class)).text);

        // disconnect leaves the game, a second one logs out
        onEdt(() -> {
            // The first disconnect only leaves the game: the host sees DISCONNECTED and the
            // manager's connection type becomes NONE.
            dialog.disconnectButton.doClick();
            return null;
        });
        expect(hostEvents, ServerEventType.DISCONNECTED);
        waitFor(() -> manager.getConnectionType() == ConnectionType.NONE && dialog.mode == 132);
        onEdt(() -> {
            // The second disconnect logs out, and the shared game type goes back to 2 after this
            // test set it to 3.
            dialog.disconnectButton.doClick();
            Options.getInstance().gameType = 2;
            return null;
        });
        waitFor(() -> dialog.mode == 130 && !manager.isLoggedIn());
    }

    private InternetConnection logIn(String login, String password, BlockingQueue events) {
        InternetConnection connection = new InternetConnection();
        // Events with an argument queue the argument and others queue their type, so a test can
        // wait for either a message or an event type.
        connection.setCallback((s, type, arg) -> events.add(arg != null ? arg : type));
        connection.connect("127.0.0.1", server.getPort(), login, password, null, 0);
        return connection;
    }
}
