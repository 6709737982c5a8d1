package unnamed;

import java.util.Arrays;
import java.util.Vector;

/**
 * The board of the current game type: the cells, the side to move, the legal moves of the position
 * with their squares, playing a move, the end of the game, and the computer's search. One move
 * generator, driven by the flags of {@link BoardLayout}, serves all game types. The flags are read
 * as follows.
 * <ul>
 * <li>getCaptureType(): 0 taken pieces are removed, 2 the top piece of the taken stack goes under
 * the capturer (towers), 4 the taken piece turns to the capturer's colour; 1 and 3 are the race
 * games: nothing is taken, a piece steps or jumps over any single piece (in a chain), and the first
 * side to fill the other's starting corner wins.</li>
 * <li>isWhiteFirst(): white moves first. removesTakenAtEnd(): taken pieces stay on the board until
 * the move ends, so they block the way and cannot be taken twice.</li>
 * <li>getKingMoves(): kings move 0 one square, 1 any distance diagonally, 2 any distance
 * orthogonally, 3 any distance both ways. getExtraManSteps(): on the boards that use every square,
 * men step forwards, plus sideways (bit 0) and diagonally forwards (bit 1).</li>
 * <li>getPromotionRule(): 0 men take backwards too and are crowned as they pass the last row during
 * a capture; 1 men take forwards only; 2 men take backwards too, crowned only where the move ends.
 * </li>
 * <li>getCaptureChoice(): which capture must be chosen: 0 any, 1 the most pieces, 2 then the most
 * kings, 3 then one made by a king; 4 the most pieces, then by a king, the most kings, a king
 * first. canMenTakeKings(): men may take kings. isLosingGame(): the side that cannot move wins.</li>
 * <li>isDrawable() with getKingMovesToDraw(): a draw after that many king moves of each side with
 * no capture; in a race game, a draw when the second side fills its corner with the move that
 * answers the first side's. getSearchDepths(level), getCellValue() and fillRatings(): the
 * computer's depths and evaluation.</li>
 * </ul>
 * A cell is one int: bit 0 white on top, bits 1-5 the white pieces, bits 6-10 the black pieces,
 * bits 11 up the kings (bit 11 the top piece); 0 is an empty square.
 */
public abstract class BoardBase {
    /**
     * Bit 11 marks the top piece as a king; the bits above it mark the lower pieces of a stack.
     */
    private static final int KING = 1 << 11;
    /**
     * Mate scores are WIN minus the ply, so ±2*WIN lies beyond any score.
     */
    private static final int WIN = 1000000;
    private static final int[] NONE = {};
    private static final int[][] DIAGONAL = {{1, 1}, {-1, 1}, {1, -1}, {-1, -1}};
    private static final int[][] ORTHOGONAL = {{0, 1}, {1, 0}, {-1, 0}, {0, -1}};
    private static final int[][] BOTH = {{1, 1}, {-1, 1}, {1, -1}, {-1, -1}, {0, 1}, {1, 0}, {-1, 0}, {0, -1}};
    /**
     * Indexed by bit 0 king, bit 2 white, bits 3-6 the white count and bits 7-10 the black count,
     * each capped at 15; the highest index is 2045.
     */
    private static final int[] RATINGS = new int[2048];

    static {
        BoardLayout.fillRatings(RATINGS);
    }

    /** The rules of the game type. */
    final BoardLayout rules = new BoardLayout(0);
    /** Set to end a running search, which then answers with the best move found so far. */
    volatile boolean stopped;
    /** The positions the last search looked at. */
    int searched;
    private int width;
    private int height;
    private int[] cells;
    /** Per square: 1 a white, 2 a black starting square. */
    private int[] start;
    private boolean whiteToMove;
    private int outcome;
    private boolean captures;
    private final Vector moves = new Vector();
    /** Per history index: king moves in a row with no capture, and the position they belong to. */
    private int[] quiet = new int[0];
    private int[] quietKeys = new int[0];
    private int captureType;
    private int promotionRule;
    private boolean race;
    private boolean flying;
    private boolean removeAtEnd;
    private int[][] kingDirs;
    private int[][] manSteps;
    private int[][] manTakes;
    private int[][] raceDirs;

    /** One legal move: its squares, the squares it takes from in ascending order, its rank for the choice. */
    private static final class Move {
        final int[] path;
        final int[] taken;
        final long rank;

        Move(int[] path, int[] taken, long rank) {
            this.path = path;
            // Sorted copy, so Arrays.equals in addAll compares the taken squares whatever the
            // capture order.
            this.taken = taken.clone();
            Arrays.sort(this.taken);
            this.rank = rank;
        }
    }

    /**
     * The argument is not used.
     */
    BoardBase(boolean ignored) {
        resetPosition();
    }

    /** The index of the current position in the history. */
    public abstract int getHistoryIndex();

    /** The text of the legal move with the given index, its captures shortened or not. */
    public abstract String pathLabel(int index, boolean shortened);

    /** Takes the size and the rules of the current game type, and empties the board. */
    public final void resetPosition() {
        width = rules.getWidth();
        height = rules.getHeight();
        cells = new int[width * height];
        start = new int[cells.length];
        for (int i = 0; i < cells.length; i++) {
            start[i] = rules.getStartingSide(squareColumn(i), squareRow(i));
        }
        captureType = rules.getCaptureType();
        promotionRule = rules.getPromotionRule();
        race = (captureType & 1) != 0;
        removeAtEnd = rules.removesTakenAtEnd();
        int kingMoves = rules.getKingMoves();
        flying = kingMoves != 0;
        kingDirs = kingMoves == 2 ? ORTHOGONAL : kingMoves == 3 ? BOTH : DIAGONAL;
        // Both (0,0) and (1,0) are playable only on boards that use every square.
        boolean everySquare = rules.isPlayable(0, 0) && rules.isPlayable(1, 0);
        raceDirs = everySquare ? ORTHOGONAL : DIAGONAL;
        Vector steps = new Vector();
        if (everySquare) {
            int extra = rules.getExtraManSteps();
            // Straight forward; dy is positive forward for white and is flipped for black when
            // moves are made.
            steps.add(ORTHOGONAL[0]);
            if ((extra & 1) != 0) {
                steps.add(ORTHOGONAL[1]);
                steps.add(ORTHOGONAL[2]);
            }
            if ((extra & 2) != 0) {
                steps.add(DIAGONAL[0]);
                steps.add(DIAGONAL[1]);
            }
        } else {
            steps.add(DIAGONAL[0]);
            steps.add(DIAGONAL[1]);
        }
        manSteps = (int[][]) steps.toArray(new int[0][]);
        Vector takes = new Vector();
        for (int i = 0; i < manSteps.length; i++) {
            int[] d = manSteps[i];
            takes.add(d);
            // Unless men take forwards only, each forward direction also gets its backward mirror;
            // sideways steps have none.
            if (promotionRule != 1 && d[1] > 0) {
                takes.add(new int[] {d[0], -d[1]});
            }
        }
        // Runs backwards so removals keep the remaining indices valid.
        for (int i = takes.size() - 1; i >= 0; i--) {
            int[] d = (int[]) takes.get(i);
            // Men capture only along the kinds of line the kings use; with BOTH nothing is
            // dropped, and kingMoves 0 counts as diagonal.
            if (d[0] != 0 && d[1] != 0 ? kingDirs == ORTHOGONAL : kingDirs == DIAGONAL) {
                takes.remove(i);
            }
        }
        manTakes = (int[][]) takes.toArray(new int[0][]);
        clearBoard();
    }

    /** Empties the board. */
    public final void clearBoard() {
        Arrays.fill(cells, 0);
    }

    public final int squareIndex(int x, int y) {
        return y * width + x;
    }

    public final int squareColumn(int index) {
        return index % width;
    }

    public final int squareRow(int index) {
        return index / width;
    }

    public final boolean isWhiteToMove() {
        return whiteToMove;
    }

    public final void setWhiteToMove(boolean white) {
        whiteToMove = white;
    }

    /** 0 while the game goes on, 1 white wins, 2 black wins, 3 a draw. */
    public final int getOutcome() {
        return outcome;
    }

    /** Whether the game type has kings (the race games have none). */
    public final boolean hasPromotion() {
        return !race;
    }

    /** Whether the legal moves of the position are captures. */
    public final boolean hasCaptures() {
        return captures;
    }

    public final int moveCount() {
        return moves.size();
    }

    public final void readCell(int x, int y, CellState out) {
        fillSquare(cells[squareIndex(x, y)], out);
    }

    /** Puts the stack on the square; null or an empty stack clears it. */
    public final void setCell(int x, int y, CellState state) {
        // For example, a single white king is 1 | 1<<1 | 1<<11 = 2051; the ranges are not checked
        // here but in isValidCell.
        cells[squareIndex(x, y)] = state == null || state.isEmpty() ? 0 : (state.white ? 1 : 0)
                | state.whiteCount << 1 | state.blackCount << 6 | state.kings << 11;
    }

    /** Reads a cell code of {@link #saveState()} into out. */
    final void fillSquare(int code, CellState out) {
        out.white = (code & 1) != 0;
        out.whiteCount = code >> 1 & 31;
        out.blackCount = code >> 6 & 31;
        // Unsigned shift, so a king bit at bit 31 does not sign-extend.
        out.kings = code >>> 11;
    }

    /** Whether the stack may stand on a square of this game type. */
    final boolean isValidCell(CellState c) {
        int size = c.size();
        // A stack of size n may mark only its n lowest kings, and at most 21 (bits 11 to 31); the
        // top colour must have a piece.
        return size > 0 && (size == 1 || captureType == 2) && c.whiteCount >= 0 && c.blackCount >= 0
                && c.whiteCount < 32 && c.blackCount < 32 && (c.white ? c.whiteCount : c.blackCount) > 0
                && (c.kings & -1 << Math.min(size, 21)) == 0 && (!race || c.kings == 0);
    }

    /** The pieces as pairs of square index and cell code, in the order of the squares. */
    public final int[] saveState() {
        // Counted first so the array has exactly two ints per occupied square.
        int n = 0;
        for (int i = 0; i < cells.length; i++) {
            n += cells[i] != 0 ? 2 : 0;
        }
        int[] state = new int[n];
        n = 0;
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] != 0) {
                state[n++] = i;
                state[n++] = cells[i];
            }
        }
        return state;
    }

    /** Sets the pieces saved by {@link #saveState()}; the side to move is left as it is. */
    public final void restoreState(int[] state) {
        clearBoard();
        for (int i = 0; i < state.length; i += 2) {
            // The indices must fit this board's size.
            cells[state[i]] = state[i + 1];
        }
    }

    /** Lists the legal moves of the position and works out whether the game has ended. */
    public final void updateView() {
        moves.removeAllElements();
        captures = generate(cells, whiteToMove, moves);
        outcome = outcome(cells, whiteToMove, moves.isEmpty());
        int h = getHistoryIndex();
        // Both sides must have made that many quiet king moves, so the count is 2n plies; for
        // example, 15 each gives 30.
        if (outcome == 0 && rules.isDrawable() && h < quiet.length && quietKeys[h] == key()
                && quiet[h] >= 2 * rules.getKingMovesToDraw()) {
            outcome = 3;
        }
        if (outcome != 0) {
            // A finished game offers no moves.
            moves.removeAllElements();
        }
    }

    /** Plays the legal move with the given index; the other side is to move then. */
    public final void applyMove(int index) {
        Move m = (Move) moves.elementAt(index);
        int h = getHistoryIndex();
        if (h >= quiet.length) {
            // Grows 64 past h, so the arrays are not copied on every move.
            quiet = Arrays.copyOf(quiet, h + 64);
            quietKeys = Arrays.copyOf(quietKeys, h + 64);
        }
        // The count carries on only when the previous entry belongs to this position; otherwise it
        // starts at 0.
        int before = h > 0 && quietKeys[h - 1] == key() ? quiet[h - 1] : 0;
        // Read before play, since the piece then leaves the first square; a man's move or any
        // capture resets the count.
        boolean kingMove = m.taken.length == 0 && (cells[m.path[0]] & KING) != 0;
        play(cells, m);
        whiteToMove = !whiteToMove;
        quiet[h] = kingMove ? before + 1 : 0;
        quietKeys[h] = key();
    }

    /**
     * Adds the squares of the move as a Position[] to v: mode 3 every square, mode 2 a capture
     * named by its first and last squares where no other move has the same ends.
     */
    public final void collectPaths(Vector v, int index, int mode) {
        int[] p = ((Move) moves.elementAt(index)).path;
        if (mode == 2 && shortens(index)) {
            p = new int[] {p[0], p[p.length - 1]};
        }
        Position[] squares = new Position[p.length];
        for (int i = 0; i < p.length; i++) {
            squares[i] = new Position(squareColumn(p[i]), squareRow(p[i]));
        }
        v.addElement(squares);
    }

    /** Whether the squares name the move: all its squares, or (mode 1) a capture by its ends. */
    public final boolean matchesPath(int[] squares, int index, int mode) {
        int[] p = ((Move) moves.elementAt(index)).path;
        // A full path always matches; in mode 1 a two-square path matches a capture only when its
        // ends are unique.
        return Arrays.equals(squares, p) || mode == 1 && squares.length == 2 && shortens(index)
                && squares[0] == p[0] && squares[1] == p[p.length - 1];
    }

    /**
     * Finds the computer's move for the side to move: an alpha-beta search to the depths of the
     * level (0 to 7, BoardLayout.getSearchDepths), deepened one ply at a time until done or stopped.
     *
     * @return the move's text, null when there is no move
     */
    public final String search(int level) {
        // An invalid level falls back to level 0.
        Offset depths = rules.getSearchDepths(RangeChecks.isValidLevel(level) ? level : 0);
        searched = 0;
        int[] order = new int[moves.size()];
        if (order.length == 0) {
            return null;
        }
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        // Ties keep the earlier index, so the shuffle decides among equal moves and play varies.
        MathUtils.shuffle(order);
        // A single legal move is played without any search.
        for (int depth = 1; depth <= depths.depth && order.length > 1; depth++) {
            int alpha = -2 * WIN;
            int best = 0;
            for (int i = 0; i < order.length && !stopped; i++) {
                int[] b = cells.clone();
                play(b, (Move) moves.elementAt(order[i]));
                // Negamax: the child's score is negated and seen from the other side, with the
                // window flipped.
                int v = -value(b, !whiteToMove, depth - 1, 1, depths.limit, -2 * WIN, -alpha);
                if (v > alpha) {
                    alpha = v;
                    best = i;
                }
            }
            // A depth cut short is dropped, and the order from the last full depth stands.
            if (stopped) {
                break;
            }
            // The best move goes first, so the next deeper search tries it first.
            int m = order[best];
            // Shifts the moves before best one place to the right; for example, {3,1,4} with best
            // 2 becomes {4,3,1}.
            System.arraycopy(order, 0, order, 1, best);
            order[0] = m;
        }
        return pathLabel(order[0], false);
    }

    private int value(int[] b, boolean white, int depth, int ply, int limit, int alpha, int beta) {
        searched++;
        Vector list = new Vector();
        boolean taking = generate(b, white, list);
        int end = outcome(b, white, list.isEmpty());
        if (end != 0) {
            // A nearer win scores higher and a nearer loss lower; the side to move on b is the one
            // given.
            return end == 3 ? 0 : (end == 1) == white ? WIN - ply : ply - WIN;
        }
        // At depth 0, captures are still followed until ply reaches the limit; a stopped search
        // returns the evaluation at once.
        if (stopped || depth <= 0 && (!taking || ply >= limit)) {
            return evaluate(b, white);
        }
        for (int i = 0; i < list.size() && alpha < beta; i++) {
            int[] next = b.clone();
            play(next, (Move) list.elementAt(i));
            alpha = Math.max(alpha, -value(next, !white, depth - 1, ply + 1, limit, -beta, -alpha));
        }
        return alpha;
    }

    /** The position seen by the side given: material (fillRatings), kings and cell values. */
    private int evaluate(int[] b, boolean white) {
        int sum = 0;
        for (int i = 0; i < b.length; i++) {
            int c = b[i];
            if (c == 0) {
                continue;
            }
            boolean w = (c & 1) != 0;
            // Black's coordinates are mirrored, so cell values and race progress are seen from
            // each side's own start.
            int x = w ? squareColumn(i) : width - 1 - squareColumn(i);
            int y = w ? squareRow(i) : height - 1 - squareRow(i);
            int v = (c & KING) != 0 ? (flying ? 150 : 50) : rules.getCellValue(x, y);
            if (race) {
                v += y;
            } else {
                int rating = RATINGS[(c >> 11 & 1) | (w ? 4 : 0) | Math.min(c >> 1 & 31, 15) << 3
                        | Math.min(c >> 6 & 31, 15) << 7];
                int material = 100 + (w ? -rating : rating);
                v += rules.isLosingGame() ? -material : material;
            }
            // Summed from white's side, then negated below for black.
            sum += w ? v : -v;
        }
        return white ? sum : -sum;
    }

    /** 0 while the game goes on, 1 white wins, 2 black wins, 3 a draw (race games). */
    private int outcome(int[] b, boolean white, boolean noMoves) {
        if (race) {
            // Each side aims at the other's starting zone: white at 2, black at 1.
            boolean whiteHome = filled(b, 2, true);
            boolean blackHome = filled(b, 1, false);
            boolean first = rules.isWhiteFirst();
            if (whiteHome && blackHome) {
                return 3;
            }
            // Where a draw is possible, the second side gets one move to fill its corner too.
            if ((whiteHome || blackHome) && (whiteHome != first || !rules.isDrawable() || white == first)) {
                return whiteHome ? 1 : 2;
            }
        }
        if (noMoves) {
            // With no moves the side to move loses, or wins in a losing game.
            return white == rules.isLosingGame() ? 1 : 2;
        }
        return 0;
    }

    /** Whether every starting square of the zone holds a piece of the given side. */
    private boolean filled(int[] b, int zone, boolean white) {
        for (int i = 0; i < b.length; i++) {
            if (start[i] == zone && (b[i] == 0 || ((b[i] & 1) != 0) != white)) {
                return false;
            }
        }
        return true;
    }

    /** The position and side to move, as the key of a quiet move count. */
    private int key() {
        // A hash, so two positions can share a key; the low bit holds the side to move.
        return Arrays.hashCode(cells) * 2 + (whiteToMove ? 1 : 0);
    }

    /** Whether the capture with the given index may be named by its first and last squares. */
    private boolean shortens(int index) {
        Move m = (Move) moves.elementAt(index);
        int last = m.path.length - 1;
        // Non-captures and single jumps (a path shorter than 3) are never shortened.
        if (m.taken.length == 0 || last < 2) {
            return false;
        }
        for (int i = 0; i < moves.size(); i++) {
            int[] p = ((Move) moves.elementAt(i)).path;
            if (i != index && p[0] == m.path[0] && p[p.length - 1] == m.path[last]) {
                return false;
            }
        }
        return true;
    }

    /** Adds the legal moves of the side on b to out and tells whether they are captures. */
    private boolean generate(int[] b, boolean white, Vector out) {
        if (!race) {
            for (int i = 0; i < b.length; i++) {
                // Captures are tried first; if any exist, only they are legal, and only those of
                // the highest rank remain.
                if (b[i] != 0 && ((b[i] & 1) != 0) == white) {
                    take(b, new int[] {i}, NONE, (b[i] & KING) != 0, -1, 0, out);
                }
            }
            if (!out.isEmpty()) {
                long best = Long.MIN_VALUE;
                // With capture choice 0 every rank is 0, so all captures stay.
                for (int i = 0; i < out.size(); i++) {
                    best = Math.max(best, ((Move) out.elementAt(i)).rank);
                }
                for (int i = out.size() - 1; i >= 0; i--) {
                    if (((Move) out.elementAt(i)).rank < best) {
                        out.removeElementAt(i);
                    }
                }
                return true;
            }
        }
        for (int i = 0; i < b.length; i++) {
            if (b[i] == 0 || ((b[i] & 1) != 0) != white) {
                continue;
            }
            if (race) {
                reach(b, i, out);
                continue;
            }
            boolean king = (b[i] & KING) != 0;
            int[][] dirs = king ? kingDirs : manSteps;
            for (int d = 0; d < dirs.length; d++) {
                int dy = white ? dirs[d][1] : -dirs[d][1];
                // Goes on until blocked or off the board; men and non-flying kings stop after one
                // square.
                for (int to = next(i, dirs[d][0], dy); to >= 0 && b[to] == 0; to = next(to, dirs[d][0], dy)) {
                    out.add(new Move(new int[] {i, to}, NONE, 0));
                    if (!king || !flying) {
                        break;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Follows the captures of the piece on the last square of the path; adds the finished
     * captures to out and tells whether one more piece could be taken from there.
     */
    private boolean take(int[] b, int[] path, int[] taken, boolean byKing, int firstKing, int kings, Vector out) {
        int at = path[path.length - 1];
        int mover = b[at];
        boolean white = (mover & 1) != 0;
        boolean king = (mover & KING) != 0;
        boolean far = king && flying;
        int[][] dirs = king ? kingDirs : manTakes;
        boolean any = false;
        for (int d = 0; d < dirs.length; d++) {
            int dx = dirs[d][0];
            int dy = white ? dirs[d][1] : -dirs[d][1];
            int over = next(at, dx, dy);
            // A flying king slides over empty squares up to the piece it takes.
            while (far && over >= 0 && b[over] == 0) {
                over = next(over, dx, dy);
            }
            // Skips when off the board, empty, own colour, already taken while taken pieces stay,
            // or a king a man may not take.
            if (over < 0 || b[over] == 0 || ((b[over] & 1) != 0) == white
                    || removeAtEnd && contains(taken, over) || !king && !rules.canMenTakeKings() && (b[over] & KING) != 0) {
                continue;
            }
            Vector going = new Vector();
            Vector ending = new Vector();
            // Men and non-flying kings land only on the first square beyond; flying kings land on
            // any empty one in line.
            for (int land = next(over, dx, dy); land >= 0 && b[land] == 0; land = next(land, dx, dy)) {
                int[] after = b.clone();
                if (removeAtEnd) {
                    // The taken piece stays on the board until the move ends; the mover is crowned
                    // here only under rule 0.
                    after[land] = promote(mover, land, false);
                    after[at] = 0;
                } else {
                    step(after, at, land, false, true);
                }
                int[] path2 = Arrays.copyOf(path, path.length + 1);
                path2[path.length] = land;
                int[] taken2 = Arrays.copyOf(taken, taken.length + 1);
                taken2[taken.length] = over;
                boolean isKing = (b[over] & KING) != 0;
                Vector found = new Vector();
                // firstKing is the capture index of the first king taken, -1 until one is.
                boolean more = take(after, path2, taken2, byKing, firstKing < 0 && isKing ? taken.length : firstKing,
                        kings + (isKing ? 1 : 0), found);
                addAll(more ? going : ending, found);
                any = true;
                if (!far) {
                    break;
                }
            }
            // A capture that can go on must go on: landing squares that end it are dropped then.
            addAll(out, going.isEmpty() ? ending : going);
        }
        // A path that cannot go on and has taken something is a finished capture; a piece with no
        // capture adds nothing.
        if (!any && taken.length > 0) {
            long rank;
            int count = taken.length;
            int k = byKing ? 1 : 0;
            switch (rules.getCaptureChoice()) {
            case 0:
                rank = 0;
                break;
            case 1:
                rank = count;
                break;
            case 2:
                rank = count * 64L + kings;
                break;
            case 3:
                // For example, 2 pieces, 1 king, by a king: (2*64+1)*2+1 = 259.
                rank = (count * 64L + kings) * 2 + k;
                break;
            default:
                // An earlier first king ranks higher; for example, 3 pieces by a king, 1 king,
                // first at capture 1: (7*64+1)*256+254 = 115198.
                rank = ((count * 2L + k) * 64 + kings) * 256 + (firstKing < 0 ? 0 : 255 - firstKing);
            }
            out.add(new Move(path, taken, rank));
        }
        return any;
    }

    /** Adds the race moves of the piece on square from: a step, or a chain of jumps over pieces. */
    private void reach(int[] b, int from, Vector out) {
        // Breadth-first over jump chains; seen stops loops and keeps the piece from landing back
        // on its start.
        boolean[] seen = new boolean[b.length];
        int[] queue = new int[b.length];
        int n = 0;
        queue[n++] = from;
        seen[from] = true;
        for (int d = 0; d < raceDirs.length; d++) {
            int to = next(from, raceDirs[d][0], raceDirs[d][1]);
            if (to >= 0 && b[to] == 0) {
                out.add(new Move(new int[] {from, to}, NONE, 0));
            }
        }
        for (int q = 0; q < n; q++) {
            for (int d = 0; d < raceDirs.length; d++) {
                int over = next(queue[q], raceDirs[d][0], raceDirs[d][1]);
                // The piece never jumps over itself, since its start square still holds it.
                int to = over < 0 || over == from || b[over] == 0 ? -1 : next(over, raceDirs[d][0], raceDirs[d][1]);
                if (to >= 0 && b[to] == 0 && !seen[to]) {
                    seen[to] = true;
                    queue[n++] = to;
                    // Only the start and end squares are kept, not the chain of jumps.
                    out.add(new Move(new int[] {from, to}, NONE, 0));
                }
            }
        }
    }

    /** Plays the move on b, one step after the other. */
    private void play(int[] b, Move m) {
        for (int i = 1; i < m.path.length; i++) {
            // last lets rules 1 and 2 crown only where the move ends; the capture flag makes step
            // treat the squares passed.
            step(b, m.path[i - 1], m.path[i], i == m.path.length - 1, m.taken.length > 0);
        }
    }

    /** Plays one step of a move on b, as GameNavigator.stepForward shows it. */
    private void step(int[] b, int from, int to, boolean last, boolean capture) {
        int mover = b[from];
        b[from] = 0;
        // One square along the line in index terms; for example, on a width 8 board one step up
        // and right is 1 + 8 = 9.
        int dir = MathUtils.signum(squareColumn(to) - squareColumn(from)) + width * MathUtils.signum(squareRow(to) - squareRow(from));
        for (int i = from + dir; capture && i != to; i += dir) {
            int c = b[i];
            if (c == 0) {
                continue;
            }
            if (captureType == 2) {
                // The top piece goes under the capturer; the taken stack turns once its top colour runs out.
                int size = (mover >> 1 & 31) + (mover >> 6 & 31);
                if ((c & KING) != 0 && size < 21) {
                    mover |= KING << size;
                }
                int wc = c >> 1 & 31;
                int bc = c >> 6 & 31;
                boolean w = (c & 1) != 0;
                // A white capturer adds a black under its stack, and the taken stack loses a black
                // and turns white when none remain; the reverse holds for black.
                if ((mover & 1) != 0) {
                    mover += 1 << 6;
                    w |= --bc == 0;
                } else {
                    mover += 1 << 1;
                    w &= --wc != 0;
                }
                // The top piece's king bit is dropped and the lower bits move down one place; an
                // emptied stack becomes 0.
                b[i] = wc + bc == 0 ? 0 : (w ? 1 : 0) | wc << 1 | bc << 6 | c >>> 12 << 11;
            } else if (captureType == 4) {
                // The piece turns colour (3 is a white on top with one white), and the king bits
                // are kept.
                b[i] = ((c & 1) == 0 ? 3 : 1 << 6) | c & -KING;
            } else {
                b[i] = 0;
            }
        }
        b[to] = promote(mover, to, last);
    }

    /** The piece crowned if it stands on its last row where the promotion rule crowns it. */
    private int promote(int piece, int square, boolean last) {
        int y = squareRow(square);
        // Rule 0 crowns on any step, even mid-capture, the others only on the last; white's last
        // row is height-1 and black's is 0.
        return !race && (promotionRule == 0 || last) && ((piece & 1) != 0 ? y == height - 1 : y == 0) ? piece | KING : piece;
    }

    /** The square one step from the given one, -1 off the board. */
    private int next(int square, int dx, int dy) {
        int x = squareColumn(square) + dx;
        int y = squareRow(square) + dy;
        return x < 0 || x >= width || y < 0 || y >= height ? -1 : squareIndex(x, y);
    }

    /** Adds the moves to out, leaving out those with the same ends and taken pieces as one there. */
    private static void addAll(Vector out, Vector found) {
        for (int i = 0; i < found.size(); i++) {
            Move m = (Move) found.elementAt(i);
            boolean known = false;
            for (int j = 0; j < out.size() && !known; j++) {
                Move o = (Move) out.elementAt(j);
                // The same start, end and taken squares count as one move, so different routes
                // round the same pieces are listed once.
                known = o.path[0] == m.path[0] && o.path[o.path.length - 1] == m.path[m.path.length - 1]
                        && Arrays.equals(m.taken, o.taken);
            }
            if (!known) {
                out.add(m);
            }
        }
    }

    private static boolean contains(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return true;
            }
        }
        return false;
    }
}
