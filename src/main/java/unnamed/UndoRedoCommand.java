package unnamed;

/**
 * The history directions GameController.canPerform answers for.
 */
public enum UndoRedoCommand {
    /**
     * UNDO is false on a new game and true after one move; REDO is true after an undo.
     */
    UNDO,
    REDO
}
