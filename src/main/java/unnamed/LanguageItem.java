package unnamed;

/**
 * A combo box item: a value shown under a text of the current language.
 */
public final class LanguageItem {
    public final Object value;
    public final String text;

    public LanguageItem(Object value, String text) {
        this.value = value;
        this.text = text;
    }

    /**
     * The value of an item that holds an Integer.
     */
    public int getId() {
        // Throws ClassCastException unless the value is an Integer, and NullPointerException when
        // it is null.
        return ((Integer) value).intValue();
    }

    @Override
    public String toString() {
        // The combo box shows this text.
        return text;
    }
}
