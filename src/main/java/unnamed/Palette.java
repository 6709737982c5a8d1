package unnamed;

import java.awt.Color;

/**
 * Colours used outside the skins.
 */
final class Palette {
    /** Frame around the chosen piece of the position editor's palette. */
    static final Color HIGHLIGHT = Color.RED;

    /**
     * Never instantiated; the class only holds constants.
     */
    private Palette() {
    }
}
