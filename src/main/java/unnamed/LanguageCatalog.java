package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The registered languages: code to its texts.
 */
public final class LanguageCatalog {
    /**
     * A TreeMap, so the codes come out sorted.
     */
    private static final Map languages = new TreeMap();

    private LanguageCatalog() {
    }

    /**
     * Reads and closes the stream; a language registered again replaces the old texts.
     */
    public static synchronized void register(String code, InputStream in) throws IOException {
        languages.put(code, new TextProperties(in));
    }

    /**
     * Returns null for an unknown code.
     */
    public static synchronized TextProperties find(String code) {
        return (TextProperties) languages.get(code);
    }

    public static synchronized Set getCodes() {
        // The map's own key view, in code order; it changes as languages are registered.
        return languages.keySet();
    }
}
