package unnamed;

/**
 * Kinds of lines in the chat view.
 */
enum MessageKind {
    /**
     * Reordering changes the ordinals of all three kinds.
     */
    SYSTEM,
    INCOMING,
    OUTGOING
}
