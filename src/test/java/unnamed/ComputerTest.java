/*
 * Tests the computer player and the move history through the shared GameController singleton,
 * running each controller action on the Swing event thread with invokeAndWait. Before each test a
 * new game of type 2 is started with move animation speed 0 and computer level 1. After each test
 * the opponents option is reset and pending controller work is cancelled, since the singleton
 * keeps state from one test to the next. Two tests drive AiPlayer directly on their own
 * DraughtsGame and wait on a latch that its callback counts down.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The computer player, and undo, through GameController.
 */
public class ComputerTest {
    private final GameController controller = GameController.getInstance();
    private final DraughtsGame board = controller.getDraughtsBoard();

    /**
     * Runs the action on the event thread and requires a null result; a failed assertion there
     * comes back through invokeAndWait and still fails the test.
     */
    private void perform(final ActionType action, final Object argument) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                assertNull(controller.perform(action, argument));
            }
        });
    }

    @Before
    public void newGame() throws Exception {
        Options options = Options.getInstance();
        options.gameType = 2;
        options.opponents = 1;
        options.moveAnimationSpeed = 0;
        options.computerLevel = 1;
        perform(ActionType.NEW_GAME, null);
    }

    @After
    public void humansOnly() throws Exception {
        Options.getInstance().opponents = 1;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                controller.cancelPending();
            }
        });
    }

    @Test
    public void computerAnswersAHumanMove() throws Exception {
        Options.getInstance().opponents = 3;
        perform(ActionType.NEW_GAME, null);
        assertEquals(PlayerState.MAN, controller.getPlayerState());
        perform(ActionType.MAKE_MOVE, "c3-d4");
        final PlayerState[] state = new PlayerState[1];
        // Polls the player state on the event thread every 50 ms, up to 100 times (about 5
        // seconds), until the turn is back with the human.
        for (int i = 0; i < 100 && state[0] != PlayerState.MAN; i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    state[0] = controller.getPlayerState();
                }
            });
        }
        assertEquals(PlayerState.MAN, state[0]);
        assertEquals(2, board.nodes.size());
        // White to move again confirms that the computer's reply to c3-d4 was played.
        assertTrue(board.isWhiteToMove());
    }

    @Test
    public void higherLevelSearchesDeeper() {
        DraughtsGame game = new DraughtsGame();
        assertTrue(game.indexOfPath(game.search(0)) >= 0);
        // The searched count after depth 0 is the baseline that the depth 3 search must exceed.
        int shallow = game.searched;
        assertTrue(game.indexOfPath(game.search(3)) >= 0);
        assertTrue(game.searched > shallow);
    }

    @Test
    public void cancelStopsTheSearch() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        AiPlayer player = new AiPlayer(new DraughtsGame(), new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        player.start(7);
        // The 200 ms pause lets the level 7 search get under way; cancel must then return within 2
        // seconds, never run the callback and leave result null.
        Thread.sleep(200);
        long start = System.currentTimeMillis();
        player.cancel();
        assertTrue(System.currentTimeMillis() - start < 2000);
        assertFalse(done.await(200, TimeUnit.MILLISECONDS));
        assertNull(player.result);
    }

    @Test
    public void computerTakesACompulsoryCapture() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        DraughtsGame game = RulesTest.board(2, true, "2 2 w 3 3 b 0 0 w 6 0 w 7 7 b");
        AiPlayer player = new AiPlayer(game, new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        player.start(2);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The position from RulesTest.board holds a capture, and c3xe5 is the only answer
        // accepted.
        assertEquals("c3xe5", player.result);
    }

    @Test
    public void undoRestoresThePosition() throws Exception {
        // The state saved before the move must equal the state after HISTORY_MOVE -1, which steps
        // back one move and makes REDO possible.
        int[] start = board.saveState();
        assertFalse(controller.canPerform(UndoRedoCommand.UNDO));
        perform(ActionType.MAKE_MOVE, "c3-d4");
        assertFalse(board.isWhiteToMove());
        assertTrue(controller.canPerform(UndoRedoCommand.UNDO));
        perform(ActionType.HISTORY_MOVE, Integer.valueOf(-1));
        assertArrayEquals(start, board.saveState());
        assertTrue(board.isWhiteToMove());
        assertTrue(controller.canPerform(UndoRedoCommand.REDO));
        assertEquals(7, board.moveCount());
    }
}
