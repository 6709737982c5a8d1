/*
 * Enumerates three position-editing actions and returns a copy of their value array.
 */
package unnamed;

public enum EditAction {
    CLEAR,
    CHANGE_WHITE_MOVE,
    SET_TOWER; 
    public static EditAction[] copyValues() {
        return values().clone();
    }
}
