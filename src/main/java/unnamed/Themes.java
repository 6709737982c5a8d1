package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the board skins by name; registering a name again replaces its skin.
 */
final class Themes {
    /**
     * getNames follows the map's hash order, not the order of registration.
     */
    private static final Map styles = new HashMap();

    private Themes() {
    }

    static void register(String name, BoardStyle style) {
        styles.put(name, style);
    }

    /**
     * @return  the skin of the given name, or null when none is registered.
     */
    static BoardStyle find(String name) {
        return  (BoardStyle)styles.get(name);
    }

    /**
     * This is a live key view: names registered later appear in it, and removing a name here drops
     * its skin.
     */
    static Collection getNames() {
        return  styles.keySet();
    }
}
