/*
 * Defines eight named action constants that carry no fields or behaviour of their own.
 */
package unnamed;

/**
 * The actions GameController performs.
 */
public enum ActionType {
    HISTORY_MOVE,
    HISTORY_PLAY_MOVE,
    MAKE_MOVE,
    ADD_POINTER,
    SET_PDN_GAME,
    NEW_GAME,
    CHANGE_POSITION,
    SELECT_MOVE
}
