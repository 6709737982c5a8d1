/*
 * Reads PDN games one at a time from a line reader. readGame collects tag lines into the game's
 * map. readMoves then parses move numbers, moves with optional annotations, brace comments and the
 * closing result. The current line and the line count persist across calls, so a line read ahead
 * by one method is handled by the next. moveLines records where each move was written, so that
 * replay can report the line of an illegal move. Format errors are logged with the source and
 * line, then thrown as PDN_INVALID_FORMAT.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

final class PdnReader {
    private final BufferedReader reader;
    private final String sourceName;
    /**
     * Number of lines read so far, which is the 1-based number of currentLine. It is incremented
     * even when the read hits the end of input.
     */
    private int lineNumber;
    /**
     * Line read ahead. Null means the next line must still be read, or input has ended.
     */
    private String currentLine;
    /**
     * Line of the current game's first tag, used by replay for errors not tied to a move.
     */
    private int gameLine;
    /**
     * Line number of each move in order, cleared at the start of readMoves.
     */
    private final List moveLines = new ArrayList();

    /**
     * Returns null at end of input only if no tag was read. Blank lines before the first tag are
     * skipped. The first line that is not a tag starts the move text.
     */
    public final Game readGame() throws IOException, CheckersException {
        final Game game = new Game();
        final Map tags = game.getTags();
        while (true) {
            this.readLine();
            // fail always throws, so the loop never goes on with a null line.
            if (this.currentLine == null) {
                if (tags.isEmpty()) {
                    return null;
                }
                this.fail("the last game doesn't have move text");
            }
            if (PdnPatterns.blankLinePattern.matcher(this.currentLine).matches()) {
                if (tags.isEmpty()) {
                    continue;
                }
                // A blank line after the tags ends the header. Clearing it makes readMoves read
                // the next line itself.
                this.currentLine = null;
            }
            else {
                final Matcher matcher;
                if ((matcher = PdnPatterns.tagPattern.matcher(this.currentLine)).matches()) {
                    if (tags.isEmpty()) {
                        this.gameLine = this.lineNumber;
                    }
                    // put returns the earlier value, so a second tag with the same name is an
                    // error.
                    if (tags.put(matcher.group(1), matcher.group(2)) != null) {
                        this.fail("duplicate tag");
                    }
                    continue;
                }
            }
            break;
        }
        this.readMoves(game, false);
        final Options instance = Options.getInstance();
        // A game type of -1 means none was given, so the configured default is applied and the
        // game is marked modified.
        if (game.getGameType() == -1 && instance.usePdnDefaultGameType) {
            game.setGameType(instance.pdnDefaultGameType);
            game.setModified(true);
        }
        return game;
    }

    /**
     * With b true it reads to the end of input, treats no token as a result and needs no result.
     * With b false it stops at the result token and then requires a blank line or the end of
     * input. n is 1 right after a move number has been read.
     */
    public final void readMoves(final Game game, final boolean b) throws IOException, CheckersException {
        final List moves = game.getMoves();
        this.moveLines.clear();
        int n = 0;
        GameResult result = null;
        StringBuilder sb = null;
        while (result == null) {
            if (this.currentLine == null) {
                this.readLine();
            }
            if (b) {
                if (this.currentLine == null) {
                    if (sb != null) {
                        this.fail("comment is not finished");
                    }
                    return;
                }
            }
            else if (this.currentLine == null || PdnPatterns.blankLinePattern.matcher(this.currentLine).matches()) {
                this.fail("GameResult not found");
            }
            String rest = this.currentLine;
            while (rest.length() > 0) {
                if (sb != null) {
                    final int end;
                    // Without a '}' the comment continues onto the next line, joined by a
                    // space.
                    if ((end = rest.indexOf('}')) < 0) {
                        sb.append(rest);
                        sb.append(' ');
                        break;
                    }
                    sb.append(rest.substring(0, end));
                    // A comment before any move belongs to the game, and after a move it becomes
                    // that move's hint. A second comment in either place fails.
                    if (moves.isEmpty()) {
                        if (game.getComment() == null) {
                            game.setComment(sb.toString());
                        }
                        else {
                            this.fail("doubled comment");
                        }
                    }
                    else {
                        final HistoryEntry historyEntry = (HistoryEntry)moves.get(moves.size() - 1);
                        if (historyEntry.hint == null) {
                            historyEntry.hint = sb.toString();
                        }
                        else {
                            this.fail("doubled comment");
                        }
                    }
                    sb = null;
                    // Parsing resumes just after the closing brace, on the same line.
                    rest = rest.substring(end + 1);
                }
                final String skipSpaces;
                if ((skipSpaces = PdnPatterns.skipSpaces(rest)).length() == 0) {
                    break;
                }
                if (skipSpaces.charAt(0) == '{') {
                    // A comment between a move number and its move is rejected.
                    if (n != 0) {
                        this.fail("comment cannot be after move number");
                    }
                    sb = new StringBuilder();
                    rest = skipSpaces.substring(1);
                    continue;
                }
                int index;
                if ((index = skipSpaces.indexOf(' ')) < 0) {
                    index = skipSpaces.length();
                }
                String token = skipSpaces.substring(0, index);
                rest = PdnPatterns.skipSpaces(skipSpaces.substring(index));
                // only the last token of a line may be the game result
                if (!b && rest.length() == 0) {
                    final GameResult[] copyValues = GameResult.copyValues();
                    for (int length = copyValues.length, i = 0; i < length; ++i) {
                        if (copyValues[i].getNotation().equals(token)) {
                            result = copyValues[i];
                            break;
                        }
                    }
                    if (result != null) {
                        break;
                    }
                }
                // With an even move count and no pending number, the token must be a move number
                // equal to moves/2 + 1, with its last character dropped before parsing. For
                // example, after 4 moves the number must be 3. Odd counts take the second move
                // without a number.
                if (moves.size() % 2 == 0 && n == 0) {
                    if (!PdnPatterns.moveNumberPattern.matcher(token).matches()) {
                        this.fail("invalid move number");
                    }
                    try {
                        if (Integer.parseInt(token.substring(0, token.length() - 1)) != moves.size() / 2 + 1) {
                            this.fail("invalid move number");
                        }
                    }
                    catch (NumberFormatException ex) {
                        this.fail("invalid move number");
                    }
                    n = 1;
                    continue;
                }
                // A trailing '!', '?' or '*' is split off as the annotation. For example, '32-28!'
                // gives the move '32-28' with the annotation '!'.
                String annotation = token.substring(token.length() - 1);
                if (!"!".equals(annotation) && !"?".equals(annotation) && !"*".equals(annotation)) {
                    annotation = null;
                }
                else {
                    token = token.substring(0, token.length() - 1);
                }
                final HistoryEntry historyEntry2 = new HistoryEntry(token);
                historyEntry2.annotation = annotation;
                moves.add(historyEntry2);
                this.moveLines.add(this.lineNumber);
                n = 0;
            }
            // The whole line is used up, so the loop reads the next one.
            this.currentLine = null;
        }
        this.readLine();
        if (this.currentLine != null && !PdnPatterns.blankLinePattern.matcher(this.currentLine).matches()) {
            this.fail("an empty line between two games not found");
        }
        final String notation;
        // The result token becomes the Result tag, and an earlier Result tag with a different
        // value fails.
        if ((notation = (String)game.getTags().put("Result", result.getNotation())) != null && !notation.equals(result.getNotation())) {
            this.fail("uncoordinated game result");
        }
    }

    /**
     * Replays a game read; an illegal move fails with its line, a bad tag with the game's first
     * line.
     */
    final void replay(final Game game) throws CheckersException {
        final DraughtsGame board = new DraughtsGame();
        try {
            board.loadRecord(game);
        }
        catch (CheckersException e) {
            final int i = board.nodes.size();
            // For an invalid history, nodes.size() indexes moveLines. For example, 5 nodes report
            // the line of moveLines entry 5. Other errors, or an index past the list, report the
            // game's first tag line.
            final Object line = e.type == ImportError.PDN_INVALID_HISTORY && i < this.moveLines.size() ? this.moveLines.get(i) : this.gameLine;
            ErrorReporter.logError("Error while loading PDN, " + this.sourceName + ':' + line + ", " + e.detail);
            throw new CheckersException(e.type, e.detail + " (line " + line + ')');
        }
    }

    private void readLine() throws IOException {
        this.currentLine = this.reader.readLine();
        ++this.lineNumber;
    }

    private void fail(final String message) throws CheckersException {
        final String string;
        ErrorReporter.logError("Error while loading PDN, " + this.sourceName + ':' + (string = Integer.toString(this.lineNumber)) + ", " + message);
        // The thrown exception carries only the line number, and the message goes only to the log.
        throw new CheckersException(ImportError.PDN_INVALID_FORMAT, string);
    }

    PdnReader(final BufferedReader reader, final String sourceName) {
        this.reader = reader;
        this.sourceName = sourceName;
    }
}
