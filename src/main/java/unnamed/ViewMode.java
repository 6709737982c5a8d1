package unnamed;

/**
 * The side panels of the main window; the ordinal indexes MainWindow.panels.
 */
public enum ViewMode {
    /**
     * The declaration order is the panel index, so inserting or reordering changes which panel
     * each mode shows.
     */
    HISTORY,
    MOVES_LIST,
    EDIT_POSITION,
    NETWORK
}
