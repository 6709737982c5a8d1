/*
 * One history move: its text, which must not be null, plus an optional hint and annotation.
 */
package unnamed;

public final class HistoryEntry {
    public HistoryEntry(final String text) {
        MathUtils.check(text != null);
        this.text = text;
    }

    public final String text;
    public String hint;
    public String annotation;
}
