package unnamed;

import static org.junit.Assert.*;
import static unnamed.TestSupport.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;


import org.junit.Test;

/**
 * The local network game on loopback: NetworkGameManager hosts, a bare NetworkController joins.
 */
public class LanTest {
    private final BlockingQueue hostEvents = new LinkedBlockingQueue();
    private final BlockingQueue peerEvents = new LinkedBlockingQueue();

    @Test
    public void hostAndPeerPlayChatAndTimeOut() throws Exception {
        // loopback broadcast: reaches every copy on this machine and nothing else
        System.setProperty("discovery.address", "127.255.255.255");
        final NetworkGameManager manager = NetworkGameManager.getInstance();
        final GameController controller = GameController.getInstance();
        onEdt(() -> {
            Options.getInstance().setMoveAnimationSpeed(0);
            manager.init(false, true);
            // Chat events queue the text; all others queue the event type.
            manager.addListener((s, type, arg) -> hostEvents.add(type == ConnectionEvent.CHAT_MESSAGE ? arg : type));
            // The host plays white, so the peer is not the first player.
            manager.hostLocalGame(2, 8, true);
            return null;
        });
        NetworkController peer = new NetworkController();
        peer.addListener((s, type, arg) -> peerEvents.add(arg != null ? arg : type));
        expect(hostEvents, ConnectionEvent.SERVER_STARTED);

        // discovery lists the waiting host
        long end = System.currentTimeMillis() + 5000;
        // Polls every 100 ms for up to 5 s until discovery has seen the host.
        while (!Arrays.asList(peer.getAddresses()).contains("127.0.0.1") && System.currentTimeMillis() < end)
            Thread.sleep(100);
        assertTrue(Arrays.asList(peer.getAddresses()).contains("127.0.0.1"));

        // game type, time control and colours reach the joining side
        peer.startClient("127.0.0.1");
        GameStartInfo info = (GameStartInfo) next(peerEvents, GameStartInfo.class);
        assertEquals(2, info.variant);
        assertEquals(8, info.timeSetting);
        assertFalse(info.firstPlayer);
        expect(hostEvents, ConnectionEvent.CONNECTED);
        assertTrue(onEdt(() -> manager.isConnected() && manager.isFirstPlayer() && Options.getInstance().gameType == 2));

        // the host's move crosses with the host's time (3 minutes + 2 seconds increment)
        String move = onEdt(() -> {
            String m = controller.getDraughtsBoard().pathLabel(0, true);
            controller.perform(ActionType.MAKE_MOVE, m);
            return m;
        });
        MoveMessage sent = (MoveMessage) next(peerEvents, MoveMessage.class);
        assertEquals(move, sent.move);
        // Time control 8 is 3 min + 2 s, so the limit is 180000 + 2000 = 182000. The lower bound
        // allows time spent before the move.
        assertTrue(sent.timeLeft > 170000 && sent.timeLeft <= 182000);
        assertEquals(PlayerState.NETWORK, onEdt(() -> controller.getPlayerState()));

        // the peer's answer is played on the host's board and sets the peer's clock
        MoveMessage answer = new MoveMessage();
        answer.move = onEdt(() -> controller.getDraughtsBoard().pathLabel(0, true));
        answer.timeLeft = 170000;
        peer.send(answer);
        // nodeIndex 2 means both moves were played and the host is to move again.
        waitFor(() -> controller.getDraughtsBoard().nodeIndex == 2 && controller.getPlayerState() == PlayerState.MAN);
        assertEquals(170000, (int) onEdt(() -> manager.getSecondTimeLeft()));

        // clicks on the board while the host thinks do not stop the host's clock
        int before = onEdt(() -> manager.getFirstTimeLeft());
        // 25 clicks × 100 ms is about 2.5 s, so the host's clock must have lost at least 1 s.
        for (int i = 0; i < 25; i++) {
            onEdt(() -> controller.perform(ActionType.ADD_POINTER, new Position(7, 3)));
            Thread.sleep(100);
        }
        assertTrue(onEdt(() -> manager.getFirstTimeLeft()) <= before - 1000);

        // a man with one move is played by one click through the ready delay: the time sent with
        // it is charged once and gains the 2 seconds increment once
        int beforeMove = onEdt(() -> {
            controller.perform(ActionType.ADD_POINTER, new Position(1, 3));
            return manager.getFirstTimeLeft();
        });
        int timeLeft = ((MoveMessage) next(peerEvents, MoveMessage.class)).timeLeft;
        // The increment is added once, so the time sent lies above the time before the move and at
        // most 2000 ms over it.
        assertTrue(timeLeft > beforeMove && timeLeft <= beforeMove + 2000);
        answer.move = onEdt(() -> controller.getDraughtsBoard().pathLabel(0, true));
        peer.send(answer);
        waitFor(() -> controller.getDraughtsBoard().nodeIndex == 4 && controller.getPlayerState() == PlayerState.MAN);

        // chat both ways
        onEdt(() -> {
            manager.sendChat("hello");
            return null;
        });
        assertEquals("hello", ((StringMessage) next(peerEvents, StringMessage.class)).text);
        StringMessage chat = new StringMessage();
        chat.text = "hi";
        peer.send(chat);
        expect(hostEvents, "hi");

        // the host's clock runs out: the host sees white lose and tells the peer
        onEdt(() -> manager.firstTimeLeft = 1);
        assertEquals(0, ((IntPayload) next(peerEvents, IntPayload.class)).value);
        assertEquals(2, (int) onEdt(() -> controller.getOutcome()));
        // a move after the time-out is neither played nor sent
        onEdt(() -> controller.perform(ActionType.MAKE_MOVE, controller.getDraughtsBoard().pathLabel(0, true)));
        // Watches the peer for 1 s; no MoveMessage may arrive.
        end = System.currentTimeMillis() + 1000;
        Object event;
        while ((event = peerEvents.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            assertFalse(event instanceof MoveMessage);
        }
        assertEquals(4, (int) onEdt(() -> controller.getDraughtsBoard().nodeIndex));

        // an illegal move drops the connection on both sides and ends the network game
        MoveMessage illegal = new MoveMessage();
        // Not a move on the board, so the host drops the connection.
        illegal.move = "zz";
        peer.send(illegal);
        expect(hostEvents, ConnectionEvent.STOPPED);
        expect(peerEvents, ServerEventType.STOPPED);
        assertEquals(ConnectionType.NONE, onEdt(() -> manager.getConnectionType()));
    }

    @Test
    public void codecRejectsUnknownMessagesAndKeepsNullStrings() throws Exception {
        // The codec with the message types a NetworkController registers.
        MessageCodec codec = new NetworkController().messageTypes;
        GameTypeMessage message = new GameTypeMessage();
        message.gameType = 23;
        message.timeControl = 11;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        codec.writeMessage(bytes, message);
        GameTypeMessage read = (GameTypeMessage) codec.readMessage(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals(23, read.gameType);
        assertEquals(11, read.timeControl);
        // A null string is read back as null, not as an empty string.
        assertNull(read.hostName);
        try {
            codec.readMessage(new ByteArrayInputStream(new byte[] { 9 }));
            fail();
        } catch (FormatException e) {
            // an id nothing registered
        }
    }
}
