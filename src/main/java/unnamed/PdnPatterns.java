package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Reading and writing games as PDN text.
 */
final class PdnPatterns {
    /**
     * A blank line: it separates the tags from the move text and one game from the next.
     */
    static final Pattern blankLinePattern = Pattern.compile("\\s*");
    /**
     * Group 1 is the tag name, group 2 the value. The match is greedy, so the value runs to the
     * last quote and bracket: [Event "a"b"] gives a"b.
     */
    static final Pattern tagPattern = Pattern.compile("\\s*\\[(\\w+)\\s+\"(.*)\"\\]\\s*");
    /**
     * A move number such as 12. needs its dot.
     */
    static final Pattern moveNumberPattern = Pattern.compile("\\d+\\.");
    /**
     * Written text uses the platform's line ending.
     */
    static final String NEWLINE = System.getProperty("line.separator");

    private PdnPatterns() {
    }

    /**
     * Removes leading whitespace only; an all-blank text gives an empty string.
     */
    static String skipSpaces(final String text) {
        int i = 0;
        while (i < text.length() && Character.isWhitespace(text.charAt(i)))
            ++i;
        return text.substring(i);
    }

    /**
     * All games of a file, each replayed; the first error fails the whole file.
     */
    static List readGames(final File file) throws IOException, CheckersException {
        // Read as UTF-8 whatever the platform charset; the file is closed on error too.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            return readGames(in, file.getPath());
        }
    }

    static List readGames(final BufferedReader in, final String sourceName) throws IOException, CheckersException {
        final PdnReader reader = new PdnReader(in, sourceName);
        final List games = new ArrayList();
        Game game;
        // readGame returns null at the end of the input.
        while ((game = reader.readGame()) != null) {
            // Replayed before being added, so a bad game throws and no list is returned.
            reader.replay(game);
            games.add(game);
        }
        return games;
    }

    /**
     * Replaces the moves and the comment of the game with those of the move text.
     */
    static void parse(final String moveText, final Game game) throws CheckersException {
        // Cleared before reading, so a failed parse leaves the game without its old moves.
        game.getMoves().clear();
        game.setComment(null);
        try {
            new PdnReader(new BufferedReader(new StringReader(moveText)), "move text").readMoves(game, true);
        }
        catch (IOException e) {
            // A StringReader does not fail on reading, so this path is not expected.
            MathUtils.rethrow(e);
        }
    }

    static void writeGames(final File file, final List games) throws IOException {
        // The whole text is built in memory, then written as UTF-8, replacing an existing file.
        Files.write(file.toPath(), format(games).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The games one after another, a blank line between two.
     */
    static String format(final List games) {
        final StringBuilder text = new StringBuilder();
        for (int i = 0; i < games.size(); ++i) {
            // Each game already ends with a newline, so this one makes the blank line.
            if (i > 0)
                text.append(NEWLINE);
            text.append(format((Game) games.get(i)));
        }
        return text.toString();
    }

    /**
     * The tags, a blank line, then the move text ending with the result.
     */
    static String format(final Game game) {
        final StringBuilder text = new StringBuilder();
        for (final Iterator i = game.getTags().entrySet().iterator(); i.hasNext();) {
            final Map.Entry tag = (Map.Entry) i.next();
            text.append('[').append(tag.getKey()).append(" \"").append(tag.getValue()).append("\"]").append(NEWLINE);
        }
        // The blank line is written even when the game has no tags.
        text.append(NEWLINE);
        final TextWrapper wrapper = appendMoves(game, text);
        // The result is wrapped like any other token.
        wrapper.append(game.getResult().getNotation());
        // The last line held by the wrapper is added here.
        return text.append(wrapper.line).append(NEWLINE).toString();
    }

    /**
     * The comment and the moves with numbers, annotations and hints, without the result.
     */
    static String formatMoves(final Game game) {
        final StringBuilder text = new StringBuilder();
        return text.append(appendMoves(game, text).line).toString();
    }

    private static TextWrapper appendMoves(final Game game, final StringBuilder text) {
        final TextWrapper wrapper = new TextWrapper(text);
        if (game.getComment() != null)
            wrapper.append('{' + game.getComment() + '}');
        final List moves = game.getMoves();
        for (int i = 0; i < moves.size(); ++i) {
            final HistoryEntry entry = (HistoryEntry) moves.get(i);
            // A number goes before each even index: index 0 gives 1., index 2 gives 2., index 4
            // gives 3.
            if (i % 2 == 0)
                wrapper.append(Integer.toString(i / 2 + 1) + '.');
            // The annotation is joined to the move with no space between.
            wrapper.append(entry.annotation == null ? entry.text : entry.text + entry.annotation);
            if (entry.hint != null)
                wrapper.append('{' + entry.hint + '}');
        }
        return wrapper;
    }
}
