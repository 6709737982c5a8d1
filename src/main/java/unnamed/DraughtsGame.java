/*
 * Converts the navigated draughts game to and from a portable game record. Export maps the outcome
 * to a result and writes a FEN tag only when the starting side or squares differ from the
 * variant's default. It then copies the start comment, the moves and the current history index.
 * Import sets the mode, then either rebuilds the default start position or parses the FEN setup,
 * and replays each move by looking up its path. checkMove validates one square's stack and also
 * guards each square while a setup is parsed. encodeSquares and the setup parser share a
 * one-character-per-piece format with kings in upper case.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public final class DraughtsGame extends GameNavigator implements DraughtsBoard {
    public DraughtsGame() {
        super(true);
    }
    public final Game toGameRecord() {
        Game origam_record = new Game();
        origam_record.setGameType(getMode());
        // Outcome 1 becomes a first-player win when white moves first and a second-player win
        // otherwise, and outcome 2 the reverse; 3 is a draw and any other value is unknown.
        switch (getOutcome()) {
            case 1:
                origam_record.setResult(isWhiteFirst() ? GameResult.FIRST_WINS : GameResult.SECOND_WINS);

                break;
            case 2:
                origam_record.setResult(isWhiteFirst() ? GameResult.SECOND_WINS : GameResult.FIRST_WINS);

                break;
            case 3:
                origam_record.setResult(GameResult.DRAW);

                break;
            default:
                origam_record.setResult(GameResult.UNKNOWN);
        }
        Map tags = origam_record.getTags();
        DraughtsGame game = this;
        Vector nodestored = nodeData;
        int[] setup;
        boolean white;
        // With no stored nodes, the current position and side to move serve as the start.
        if (nodestored.isEmpty()) {
            white = isWhiteToMove();
            setup = saveState();
        }
        else {
            // Steps back nodeIndex half-moves to find the starting side, so an odd index flips the
            // current side; for example, index 3 with white to move gives black as the starter.
            white = (nodeIndex % 2 != 0 ^ isWhiteToMove());
            setup = (int[]) nodestored.elementAt(0);

            // A missing first snapshot falls back to the second one, which is one half-move later,
            // so the starting side flips again.
            if (setup == null) {
                setup = (int[]) nodestored.elementAt(1);

                white = !(white);
            }
        }
        DraughtsGame initial = new DraughtsGame();
        initial.setMode(getMode());
        int[] draughtSquares = setup;
        boolean whit = (white);
        // FEN is written only when the side or the squares differ from a fresh game of the same
        // mode.
        if (whit != rules.isWhiteFirst() || !Arrays.equals(initial.saveState(), draughtSquares)) {
            draughtSquares = (setup);
            whit = (white);
            game = this;
            // The setup array holds pairs: a square index, then the value fillSquare turns into
            // that square's stack, so its length must be even.
            MathUtils.check((draughtSquares.length & 1) == 0);
            StringBuilder fen = new StringBuilder(whit ? "White" : "Black");
            CellState cell = new CellState();
            for (int c = 0; c < draughtSquares.length; c += 2) {
                game.fillSquare(draughtSquares[c + 1], cell);
                MathUtils.check(!cell.isEmpty());
                if (fen.length() > 0)
                    fen.append(' ');

                // Each pair appends a space, the square's label, '#' and the encoded stack after
                // the leading side word.
                fen.append(game.rules.getLabel(squareColumn(draughtSquares[c]), squareRow(draughtSquares[c]))).append('#').append(encodeSquares(cell));
            }
            tags.put("FEN", fen.toString());
        }
        DraughtsGame variant = this;
        origam_record.setStartNotation(startComment);
        List moves = origam_record.getMoves();
        DraughtsGame nav = this;
        moves.addAll(nodes);
        Map extras = origam_record.getExtras();
        RecordField board_type = RecordField.HISTORY_INDEX;
        DraughtsGame game1 = this;
        // Stores the current position within the history under the key that HistoryClickListener
        // reads to compute its step.
        extras.put(board_type, nodeIndex);
        return origam_record;
    }
    /**
     * Replaces the game with the record's contents and throws CheckersException when the game type
     * is missing, when the FEN starts with neither side word, when the setup is rejected, or when
     * a move is not found from the position reached so far.
     */
    public final void loadRecord(Game record) throws CheckersException {
        if (record.getGameType() == -1)
            throw new CheckersException(ImportError.PDN_INVALID_TAG, "GameType");

        setMode(record.getGameType());
        String fen = (String) record.getTags().get("FEN");
        // Without a FEN tag, the mode's default start position is rebuilt.
        if (fen == null) {
            rebuild();
        }
        else {
            boolean white = (fen.startsWith("White"));
            if (!(white) && !(fen.startsWith("Black")))
                throw new CheckersException(ImportError.PDN_INVALID_TAG, "FEN");

            // The side to move follows the FEN, so the start position's mover is drawn
            // accordingly.
            setSideToMove(white);
            int index;
            if (white)
                index = "White".length();
            else
                index = "Black".length();

            String squares = fen.substring(index);
            // The character after the side word is skipped as the separator, and a bare side word
            // skips setup parsing altogether.
            if (squares.length() > 0 && !parseSetup(squares.substring(1)))
                throw new CheckersException(ImportError.PDN_INVALID_TAG, "FEN");

        }
        String text = record.getStartNotation();
        DraughtsGame foregroundGameStatus = this;
        startComment = (text);
        List ignoreMoves = record.getMoves();
        DraughtsGame game = this;
        Vector moves = nodes;
        for (HistoryEntry historyEntry : (List<HistoryEntry>) ignoreMoves) {
            HistoryEntry entry;
            // A leading "..." stands for a skipped half-move and is accepted only when the side to
            // move is not the side that normally moves first.
            if (moves.isEmpty() && historyEntry.text.equals("...")) {
                if (isWhiteToMove() == isWhiteFirst())
                    throw new CheckersException(ImportError.PDN_INVALID_HISTORY, "1. ...");

                entry = new HistoryEntry("...");
                moves.add(entry);
            }
            else {
                String move = historyEntry.text;
                int index = game.indexOfPath(move);
                if (index < 0) {
                    // The error names the move as notation would: with 3 moves recorded it reads
                    // "2. ... move", and with 2 it reads "2. move".
                    StringBuilder fenError = new StringBuilder(Integer.toString(moves.size() / 2 + 1) + '.');
                    if ((moves.size() & 1) != 0)
                        fenError.append(" ...");

                    fenError.append(' ').append(move);
                    throw new CheckersException(ImportError.PDN_INVALID_HISTORY, fenError.toString());
                }
                // pushNode appends the played entry, so the last element is the one that receives
                // the imported hint and annotation.
                game.pushNode(index, move);
                entry = (HistoryEntry) moves.elementAt(moves.size() - 1);
            }
            entry.hint = historyEntry.hint;
            entry.annotation = historyEntry.annotation;
        }
    }
    /**
     * Decides whether placing stack on (x, y) is allowed; a null or empty stack means clearing the
     * square, which counts as a change only when the square is occupied.
     */
    public MoveResult checkMove(int x, int y, CellState stack) {
        if (!rules.isPlayable(x, y))
            return MoveResult.INVALID_PARAMETERS;

        CellState current = new CellState();
        readCell(x, y, current);
        if (stack == null || stack.isEmpty()) {
            if (current.isEmpty())
                return MoveResult.POSITION_NOT_CHANGED;

            return MoveResult.SUCCESS;
        }
        if (!isValidCell(stack))
            return MoveResult.INVALID_PARAMETERS;

        // With promotion enabled, an unpromoted first piece (bit 0 of kings clear) may not stand
        // on its own promotion row, the top row for white and row 0 for black.
        if (hasPromotion() && ((stack.white && y == getHeight() - 1) || (!(stack.white) && y == 0)) && (stack.kings & 1) == 0)
            return MoveResult.INVALID_PARAMETERS;

        CellState tile;
        int whites = (stack.whiteCount);
        int blacks = (stack.blackCount);
        tile = new CellState();
        // Adds the pieces on every other square to the proposed stack, so the limit covers the
        // whole board, including squares placed earlier during a setup.
        int c = rules.getWidth();
        while (c-- > 0) {
            int r = rules.getHeight();
            while (r-- > 0) {
                if (c == x && r == y)
                    continue;

                readCell(c, r, tile);
                if (!tile.isEmpty()) {
                    whites += tile.whiteCount;
                    blacks += tile.blackCount;
                }
            }
        }
        int maxDraughts = (rules.getPiecesPerSide());
        // Capture type 4 caps both colours together at twice the pieces per side; other capture types
        // cap each colour separately.
        if (rules.getCaptureType() == 4) {
            // With 12 pieces per side, capture type 4 allows 24 pieces in any mix, such as 15
            // white and 9 black.
            if (whites + blacks > maxDraughts << 1)
                return MoveResult.TOO_MANY_DRAUGHTS;

        }
        else if (whites > maxDraughts || blacks > maxDraughts)
            return MoveResult.TOO_MANY_DRAUGHTS;

        // A stack identical to the current one counts as no change rather than success, so a
        // repeated identical token makes setup parsing fail.
        if (current.equals(stack))
            return MoveResult.POSITION_NOT_CHANGED;

        return MoveResult.SUCCESS;
    }
    /**
     * Clears the board and history, then places each space-separated label#pieces token. It
     * returns false at the first bad token, leaving earlier tokens placed.
     */
    private boolean parseSetup(String text) {
        resetPosition();
        clearHistory();
        int index = 0;
        try {
            while (index < text.length()) {
                int separator = text.indexOf(' ', index);
                if (separator < 0)
                    separator = text.length();

                String token = text.substring(index, separator);
                int slash = token.lastIndexOf('#');
                // The token must contain '#' followed by at least one piece character.
                if (slash < 0 || slash == token.length() - 1) {
                    index = 0;
                    return false;
                }
                Position origam_position = rules.parseCoordinate(token.substring(0, slash));
                CellState payload = null;
                String draughts = token.substring(slash + 1, token.length());
                payload = (draughts.length() == 0 ? null : new CellState());

                if (payload != null) {
                    CellState target = (payload);
                    char mover = draughts.charAt(0);
                    // The first character decides which colour leads the stack.
                    target.white = (Character.toLowerCase(mover) == 'w');
                    for (int c = 0; c < draughts.length(); c++) {
                        char pieceCode = draughts.charAt(c);
                        boolean whitePiece = (Character.toLowerCase(pieceCode) == 'w');
                        // Pieces of the side named first must come before the other side's pieces
                        if (("wWbB").indexOf(pieceCode) >= 0 && !(target.white && whitePiece && target.blackCount > 0) && ((target).white || whitePiece || target.whiteCount <= 0)) {
                            if (whitePiece)
                                target.whiteCount++;
                            else
                                target.blackCount++;

                            // Each piece shifts the bits left, so the first character ends up
                            // highest until the final reversal.
                            target.kings <<= 1;

                            if (Character.isUpperCase(pieceCode))
                                target.kings |= 1;

                            continue;
                        }
                        // An unknown character or a colour out of order rejects the whole token.
                        payload = null;
                        break;
                    }
                    if (payload != null)
                        target.kings = MathUtils.reverseBits(target.kings, (target).size());
                }

                CellState next = payload;
                // Validation runs before setCell, so each stack is checked against the pieces
                // already placed.
                if (origam_position == null || next == null || next.isEmpty() || checkMove(origam_position.x, origam_position.y, next) != MoveResult.SUCCESS) {
                    index = 0;
                    return false;
                }
                setCell(origam_position.x, origam_position.y, next);
                index = separator + 1;
            }
            return true;
        }
        finally {
            // The view is refreshed whether parsing succeeds, fails or throws.
            updateView();
        }
    }
    @Override
    public final String getNotation(int column, int row) {
        return rules.getLabel(column, row);
    }
    @Override
    public final boolean isValidSquare(int column, int row) {
        return rules.isPlayable(column, row);
    }
    @Override
    public final boolean isDarkSquare(int column, int row) {
        return rules.isLightSquare(column, row); // the playable colour, drawn as the dark squares
    }
    @Override
    public final int getPiecesPerSide() {
        return rules.getPiecesPerSide();
    }
    /**
     * Writes the leading colour's pieces and then the other colour's, consuming one kings bit per
     * piece from bit 0 upward and upper-casing kings; for example, a white-led stack with one
     * white piece, two black pieces and kings binary 100 gives "wbB".
     */
    private static String encodeSquares(CellState squares) {
        StringBuilder outcome = new StringBuilder();
        int bitmask = (squares.kings);
        int symbol = (squares.white ? 'w' : 'b');
        int piece = 0;
        for (piece = 0; piece < (squares.white ? squares.whiteCount : squares.blackCount); piece++) {
            char draughts = (char) symbol;
            if ((bitmask & 1) != 0)
                draughts = Character.toUpperCase(draughts);

            outcome.append(draughts);
            bitmask >>>= 1;
        }
        symbol = (squares.white ? 'b' : 'w');
        for (piece = 0; piece < (squares.white ? squares.blackCount : squares.whiteCount); piece++) {
            char col = (char) symbol;
            if ((bitmask & 1) != 0)
                col = Character.toUpperCase(col);

            outcome.append(col);
            bitmask >>>= 1;
        }
        return outcome.toString();
    }
}
