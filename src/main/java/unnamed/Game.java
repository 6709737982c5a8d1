package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A game record: the tags in their order (the game type and the result are kept as the GameType
 * and Result tags), the moves with their hints and annotations, the comment before the first
 * move and the record fields.
 */
public final class Game {
    /**
     * LinkedHashMap keeps the tags in the order they were first put.
     */
    private final Map tags = new LinkedHashMap();
    private final List moves = new ArrayList();
    private final Map extras = new HashMap();
    /**
     * A single field serves as both the start notation and the comment, so setting either one
     * changes both.
     */
    private String comment;

    public final Map getTags() {
        return tags;
    }

    /**
     * The GameType tag, or -1 when it is missing or names no game type.
     */
    public final int getGameType() {
        try {
            // A missing tag gives null, which parseInt rejects with NumberFormatException, so that
            // case also returns -1.
            final int type = Integer.parseInt((String) tags.get("GameType"));
            return RangeChecks.isValidGameType(type) ? type : -1;
        }
        catch (NumberFormatException e) {
            return -1;
        }
    }

    public final void setGameType(final int type) {
        tags.put("GameType", Integer.toString(type));
    }

    /**
     * The Result tag; a missing or unknown one is UNKNOWN.
     */
    public final GameResult getResult() {
        final GameResult[] results = GameResult.copyValues();
        for (int i = 0; i < results.length; ++i) {
            // The first result whose notation equals the tag wins; a missing tag equals none and
            // falls through to UNKNOWN.
            if (results[i].getNotation().equals(tags.get("Result")))
                return results[i];
        }
        return GameResult.UNKNOWN;
    }

    public final void setResult(final GameResult result) {
        tags.put("Result", result.getNotation());
    }

    /**
     * The start notation is the comment before the first move.
     */
    public final String getStartNotation() {
        return comment;
    }

    public final void setStartNotation(final String notation) {
        comment = notation;
    }

    public final List getMoves() {
        return moves;
    }

    public final Map getExtras() {
        return extras;
    }

    public final String getComment() {
        return comment;
    }

    public final void setComment(final String text) {
        comment = text;
    }

    public final boolean hasMoves() {
        return !moves.isEmpty();
    }

    public final boolean isModified() {
        return Boolean.TRUE.equals(extras.get(RecordField.MODIFIED));
    }

    public final void setModified(final boolean modified) {
        extras.put(RecordField.MODIFIED, Boolean.valueOf(modified));
    }

    /**
     * The board of a game is known when its game type is.
     */
    public final boolean hasGameType() {
        return getGameType() != -1;
    }

    public final void copyFrom(final Game game) {
        // Only the containers are copied; both games then share the same move and value objects.
        tags.clear();
        tags.putAll(game.tags);
        moves.clear();
        moves.addAll(game.moves);
        extras.clear();
        extras.putAll(game.extras);
        comment = game.comment;
    }

    /**
     * Replays the game on a board; a bad start position or an illegal move throws.
     */
    public final void validate() throws CheckersException {
        // The replayed board is discarded; only a thrown exception matters.
        new DraughtsGame().loadRecord(this);
    }
}
