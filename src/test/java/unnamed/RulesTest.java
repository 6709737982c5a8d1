package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules of the game types, played on real positions through DraughtsGame.
 */
public class RulesTest {
    /** A board of the type with the pieces given as "x y stack ..." (stack top first: w, b, W, B kings). */
    static DraughtsGame board(int type, boolean whiteToMove, String pieces) {
        DraughtsGame game = new DraughtsGame();
        game.setMode(type);
        game.clearBoard();
        String[] p = pieces.split(" ");
        // The pieces come as triples of column, row and stack. Column 0 is a and row 0 is rank 1,
        // so "2 2" is c3.
        for (int i = 0; i < p.length; i += 3) {
            CellState cell = new CellState();
            String stack = p[i + 2];
            // The cell takes the colour of its top piece.
            cell.white = Character.toLowerCase(stack.charAt(0)) == 'w';
            for (int k = 0; k < stack.length(); k++) {
                char c = stack.charAt(k);
                if (Character.toLowerCase(c) == 'w') {
                    cell.whiteCount++;
                } else {
                    cell.blackCount++;
                }
                // Bit k marks a king at stack index k, with the top at 0. For example, "bW" gives
                // whiteCount 1, blackCount 1, kings 2 and a black cell.
                cell.kings |= Character.isUpperCase(c) ? 1 << k : 0;
            }
            game.setCell(Integer.parseInt(p[i]), Integer.parseInt(p[i + 1]), cell);
        }
        game.setWhiteToMove(whiteToMove);
        // The set-up position becomes the start, with no moves before it.
        game.clearHistory();
        game.updateView();
        return game;
    }

    static CellState cell(DraughtsGame game, int x, int y) {
        CellState cell = new CellState();
        game.readCell(x, y, cell);
        return cell;
    }

    /** Plays the move step by step, as GameController does with a move animation speed. */
    static void play(DraughtsGame game, String move) {
        // The move text is the failure message, so a mistyped or illegal move names itself.
        assertTrue(move, game.indexOfPath(move) >= 0);
        game.selectPath(move);
        // stepForward returns true once the last step is done, so a capture of several pieces
        // takes several calls.
        while (!game.stepForward()) {
        }
    }

    @Test
    public void defaultGameIsPlayedToItsEnd() {
        DraughtsGame game = new DraughtsGame();
        assertEquals(2, game.getMode());
        assertEquals(7, game.moveCount());
        assertTrue(game.isWhiteToMove());
        int plies = 0;
        while (game.getOutcome() == 0) {
            // Walking the move index with the ply count varies the game, and the modulo keeps the
            // index below moveCount.
            play(game, game.pathLabel(plies % game.moveCount(), false));
            plies++;
        }
        assertEquals(0, game.moveCount());
        // Each ply played adds exactly one node.
        assertEquals(plies, game.nodes.size());
        CellState c = new CellState();
        int white = 0, black = 0;
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                game.readCell(x, y, c);
                white += c.whiteCount;
                black += c.blackCount;
            }
        }
        // The side to move has lost: no pieces left or none can move.
        assertEquals(game.isWhiteToMove() ? 2 : 1, game.getOutcome());
        // Fewer than the 24 pieces of the start shows that captures were played.
        assertTrue(white + black < 24);
    }

    @Test
    public void captureMustBeTakenAndMenTakeBackwardsByType() {
        // Russian draughts: the capture is the only move, backwards too.
        DraughtsGame game = board(2, true, "2 2 w 3 3 b 6 0 w 1 1 b");
        assertTrue(game.hasCaptures());
        assertEquals(2, game.moveCount());
        assertTrue(game.indexOfPath("c3xe5") >= 0);
        assertTrue(game.indexOfPath("c3xa1") >= 0);
        // g1 has a quiet move, but the capture takes its place.
        assertEquals(-1, game.indexOfPath("g1-h2"));
        // English draughts: men take forwards only.
        game = board(4, true, "2 2 w 3 3 b 6 0 w 1 1 b");
        assertEquals(1, game.moveCount());
        play(game, game.pathLabel(0, false));
        // The taken man on d4 is cleared and the white man lands on e5.
        assertTrue(cell(game, 3, 3).isEmpty());
        assertTrue(cell(game, 4, 4).white);
    }

    @Test
    public void kingTakesFromAfarAndMustGoOn() {
        // The king on a1 takes d4; only the landing square f6 lets it take g5 too.
        DraughtsGame game = board(2, true, "0 0 W 3 3 b 6 4 b");
        assertEquals(1, game.moveCount());
        assertEquals("a1xf6xh4", game.pathLabel(0, false));
        // With true the label keeps only the first and last squares, and indexOfPath finds the
        // move by that form too.
        assertEquals("a1xh4", game.pathLabel(0, true));
        assertEquals(0, game.indexOfPath("a1xh4"));
        // A path left after its first step gives the board back; one played at once after its
        // first step (the move animation speed set to 0 meanwhile) is played from that board.
        game.selectPath("a1xh4");
        // This returns false because the capture has steps left after the first.
        assertFalse(game.stepForward());
        game.selectPath(null);
        // The king is back on a1 and d4 still holds its black man.
        assertEquals(1, cell(game, 0, 0).kings);
        assertEquals(1, cell(game, 3, 3).blackCount);
        game.selectPath("a1xh4");
        assertFalse(game.stepForward());
        game.goTo("a1xh4");
        // h4 holds the king after both captures.
        assertEquals(1, cell(game, 7, 3).kings);
        assertTrue(cell(game, 3, 3).isEmpty() && cell(game, 6, 4).isEmpty());
        // Short kings only take the piece next to them.
        game = board(4, true, "0 0 W 3 3 b 6 4 b");
        assertFalse(game.hasCaptures());
    }

    @Test
    public void towerTakesTheTopPiece() {
        // Towers: white c3 takes the black top of the stack on d4, which turns white.
        DraughtsGame game = board(1, true, "2 2 w 3 3 bw 7 7 b");
        play(game, "c3xe5");
        CellState tower = cell(game, 4, 4);
        assertTrue(tower.white);
        // The tower on e5 is the white man with the taken black piece under it.
        assertEquals(1, tower.whiteCount);
        assertEquals(1, tower.blackCount);
        CellState rest = cell(game, 3, 3);
        // d4 keeps the white piece that was under the black top.
        assertTrue(rest.white);
        assertEquals(1, rest.size());
        // Towers show stack details.
        assertTrue(game.showDetails());
    }

    @Test
    public void takenPieceChangesColour() {
        DraughtsGame game = board(22, true, "2 2 w 3 3 B 7 7 b");
        play(game, "c3xe5");
        // d4 is not emptied; the taken piece stays on it as one white piece.
        CellState turned = cell(game, 3, 3);
        assertTrue(turned.white);
        assertEquals(1, turned.whiteCount);
        assertEquals(0, turned.blackCount);
        assertTrue(cell(game, 4, 4).white);
        assertFalse(game.isWhiteToMove());
    }

    @Test
    public void promotionDuringACaptureByType() {
        // b6 takes c7 and lands on d8: Russian rules crown it there and it goes on to take f6.
        String pieces = "1 5 w 2 6 b 5 5 b 1 7 b";
        DraughtsGame game = board(2, true, pieces);
        // After taking f6 the man can land on g5 or on h4, which makes the two moves.
        assertEquals("b6xd8xg5", game.pathLabel(0, false));
        assertEquals(2, game.moveCount());
        play(game, "b6xd8xh4");
        // Crowned on d8, the piece ends on h4 as a king.
        assertEquals(1, cell(game, 7, 3).kings);
        // International rules on 8x8: a man stays a man during the capture, crowned where it ends.
        game = board(7, true, pieces);
        assertEquals(1, game.moveCount());
        play(game, game.pathLabel(0, false));
        // It is crowned on d8, where the capture ends, and f6 keeps its black man.
        assertEquals(1, cell(game, 3, 7).kings);
        assertFalse(cell(game, 5, 5).isEmpty());
    }

    @Test
    public void mostPiecesMustBeTaken() {
        // International rules: c3 can take d4 or b4 and then d6; only the longer capture is legal.
        DraughtsGame game = board(7, true, "2 2 w 3 3 b 1 3 b 1 5 b 7 7 b");
        assertEquals(1, game.moveCount());
        // Two captures give a label of three squares joined by "x".
        assertEquals(3, game.pathLabel(0, false).split("x").length);
        // Russian rules leave the choice.
        assertEquals(2, board(2, true, "2 2 w 3 3 b 1 3 b 1 5 b 7 7 b").moveCount());
    }

    @Test
    public void giveawayIsWonByLosingAllPieces() {
        DraughtsGame game = board(3, true, "2 2 w 3 3 b");
        play(game, "c3xe5");
        // Black, left with no pieces, wins. Outcome 2 is a black win, as
        // defaultGameIsPlayedToItsEnd shows with the side to move losing.
        assertEquals(2, game.getOutcome());
    }

    @Test
    public void cornersRaceIsWonByFillingTheFarCorner() {
        StringBuilder pieces = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            // Black fills the 3x3 block from a3 to c5. White fills the block from f6 to h8 except
            // f6, which i 0 leaves out.
            if (i != 0) {
                pieces.append(5 + i % 3).append(' ').append(5 + i / 3).append(" w ");
            }
            pieces.append(i % 3).append(' ').append(2 + i / 3).append(" b ");
        }
        // The white man on f5 is the one that can step to f6.
        DraughtsGame game = board(19, true, pieces.append("5 4 w").toString());
        assertFalse(game.hasCaptures());
        // f5 steps into the corner and wins.
        assertTrue(game.indexOfPath("f5-f6") >= 0);
        game.goTo("f5-f6");
        assertEquals(1, game.getOutcome());
        // No piece is crowned in this type.
        assertFalse(game.hasPromotion());
        // A jump over a piece keeps it.
        game = board(19, false, pieces.toString());
        // Black on a4 jumps over a5 to a6.
        game.goTo("a4-a6");
        assertEquals(1, cell(game, 0, 4).size());
        assertEquals(1, cell(game, 0, 5).size());
    }

    @Test
    public void quietKingMovesEndInADraw() {
        DraughtsGame game = board(2, true, "2 0 W 7 7 B");
        String[] moves = {"c1-d2", "h8-g7", "d2-c1", "g7-h8"};
        // Four moves bring both kings home, so positions repeat without ending the game. Only the
        // 60th quiet move gives the draw, outcome 3.
        for (int i = 0; i < 59; i++) {
            game.goTo(moves[i % 4]);
            assertEquals(0, game.getOutcome());
        }
        game.goTo(moves[59 % 4]);
        assertEquals(3, game.getOutcome());
        assertEquals(0, game.moveCount());
    }
}
