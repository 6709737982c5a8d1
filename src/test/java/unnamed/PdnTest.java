/*
 * Tests the PDN reading and writing of PdnPatterns. Each game is built by playing the first legal
 * move again and again on a DraughtsGame, turned into a Game record, then written to text or to a
 * temporary file and read back. The helpers play, board, read and readError are shared by all the
 * tests, and readError fails the test unless parsing throws a CheckersException. The checks cover
 * a round trip with tags, comments and annotations, a set-up start replayed through loadRecord,
 * errors that report their line, the default game type option, and edited move text that is only
 * rejected when validated.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PdnTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Plays the first legal move count times on a board of the type. */
    static DraughtsGame play(DraughtsGame board, int count) {
        for (int i = 0; i < count; i++) {
            // pathLabel(0, false) names the first listed legal move and goTo plays it, so the
            // moves depend only on the type and the count.
            board.goTo(board.pathLabel(0, false));
        }
        return board;
    }

    static DraughtsGame board(int type) {
        DraughtsGame board = new DraughtsGame();
        // The type is the game type number that setMode takes; 2 is the type a new DraughtsGame
        // starts with.
        board.setMode(type);
        return board;
    }

    static List read(String text) throws Exception {
        // Parses PDN text held in memory, so these tests need no file on disk.
        return PdnPatterns.readGames(new BufferedReader(new StringReader(text)), "test");
    }

    static CheckersException readError(String text) throws Exception {
        try {
            read(text);
        } catch (CheckersException e) {
            return e;
        }
        // Reached only when read returned without throwing; fail throws, so the return after it
        // exists only to satisfy the compiler.
        fail("accepted: " + text);
        return null;
    }

    @Test
    public void gamesWrittenAndReadBackAreTheSame() throws Exception {
        Game first = play(board(2), 7).toGameRecord();
        // The embedded quotes check that tag values are escaped on writing and unescaped on
        // reading.
        first.getTags().put("Event", "Club \"Spring\" cup");
        first.getTags().put("White", "Ann");
        first.setComment("A quiet opening");
        HistoryEntry second = (HistoryEntry) first.getMoves().get(1);
        second.hint = "a comment long enough to be wrapped over more than one line of the text, "
            + "so that the reader has to join it again";
        ((HistoryEntry) first.getMoves().get(2)).annotation = "!";
        // A second game of another type with a draw result shows that one file holds several
        // games, each with its own type and result.
        Game other = play(board(1), 4).toGameRecord();
        other.setResult(GameResult.DRAW);
        File file = folder.newFile("games.pdn");
        PdnPatterns.writeGames(file, Arrays.asList(first, other));

        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        List games = PdnPatterns.readGames(file);
        // Formatting the games read back must give the file's exact UTF-8 text, so reading loses
        // nothing that writing put out.
        assertEquals(text, PdnPatterns.format(games));
        Game back = (Game) games.get(0);
        assertEquals(second.hint, ((HistoryEntry) back.getMoves().get(1)).hint);
        assertEquals("!", ((HistoryEntry) back.getMoves().get(2)).annotation);
        assertEquals("A quiet opening", back.getComment());
        assertEquals("Club \"Spring\" cup", back.getTags().get("Event"));
        assertEquals(1, ((Game) games.get(1)).getGameType());
        assertEquals(GameResult.DRAW, ((Game) games.get(1)).getResult());
    }

    @Test
    public void setUpStartWithCommentsIsReplayed() throws Exception {
        DraughtsGame board = play(board(2), 4);
        board.clearHistory();
        Game game = play(board, 3).toGameRecord();
        String fen = (String) game.getTags().get("FEN");
        assertNotNull(fen);
        game.setComment("a set-up position");
        ((HistoryEntry) game.getMoves().get(0)).hint = "from the set-up position";
        ((HistoryEntry) game.getMoves().get(2)).annotation = "?";

        Game read = (Game) read(PdnPatterns.format(game)).get(0);
        DraughtsGame replay = new DraughtsGame();
        replay.loadRecord(read);
        Game back = replay.toGameRecord();
        assertEquals(fen, back.getTags().get("FEN"));
        // Comparing formatMoves output checks that the hint and annotation survive format, read,
        // loadRecord and toGameRecord.
        assertEquals(PdnPatterns.formatMoves(game), PdnPatterns.formatMoves(back));
    }

    @Test
    public void badPdnFailsWithItsLine() throws Exception {
        List moves = play(board(2), 2).toGameRecord().getMoves();
        String first = ((HistoryEntry) moves.get(0)).text;
        String reply = ((HistoryEntry) moves.get(1)).text;
        String tags = "[GameType \"2\"]\n\n";

        CheckersException e = readError(tags + "1. " + first + " " + reply + "\n3. " + first + " *\n");
        assertEquals(ImportError.PDN_INVALID_FORMAT, e.type);
        assertEquals("4", e.detail);

        e = readError("[Event \"a\"]\n[Event \"b\"]\n\n1. " + first + " *\n");
        assertEquals(ImportError.PDN_INVALID_FORMAT, e.type);
        assertEquals("2", e.detail);

        e = readError(tags + "1. " + first + "\n99-98 *\n");
        assertEquals(ImportError.PDN_INVALID_HISTORY, e.type);
        assertTrue(e.detail, e.detail.endsWith("99-98 (line 4)"));
    }

    @Test
    public void gameWithoutTypeGetsTheDefaultWhenAsked() throws Exception {
        List moves = play(board(2), 1).toGameRecord().getMoves();
        String text = "[Event \"x\"]\n\n1. " + ((HistoryEntry) moves.get(0)).text + " *\n";
        // Options is one shared instance, so the finally block sets the flag back to false for
        // later tests.
        Options options = Options.getInstance();
        options.usePdnDefaultGameType = false;
        // With no GameType tag and the default turned off, the missing tag is reported as
        // PDN_INVALID_TAG.
        assertEquals(ImportError.PDN_INVALID_TAG, readError(text).type);
        options.usePdnDefaultGameType = true;
        try {
            Game game = (Game) read(text).get(0);
            assertEquals(options.pdnDefaultGameType, game.getGameType());
            // A game that was given the default type is marked as modified.
            assertTrue(game.isModified());
        } finally {
            options.usePdnDefaultGameType = false;
        }
    }

    @Test
    public void editedMoveTextIsParsedAndValidated() throws Exception {
        Game game = play(board(2), 3).toGameRecord();
        String text = PdnPatterns.formatMoves(game);
        Game edited = new Game();
        // The edited record starts as a copy of game before the move text is parsed into it.
        edited.copyFrom(game);
        // Text in braces before the first move becomes the game's comment.
        PdnPatterns.parse("{start} " + text, edited);
        edited.validate();
        assertEquals("start", edited.getComment());
        assertEquals(3, edited.getMoves().size());
        // Parsing alone accepts the unplayable 99-98; only validate replays the moves and throws
        // PDN_INVALID_HISTORY.
        PdnPatterns.parse(text + " 99-98", edited);
        try {
            edited.validate();
            fail();
        } catch (CheckersException e) {
            assertEquals(ImportError.PDN_INVALID_HISTORY, e.type);
        }
    }
}
