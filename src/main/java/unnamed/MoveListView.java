package unnamed;

/**
 * Tool panel with the legal moves of the position (MoveListPanel).
 */
final class MoveListView extends ToolPanel {
    final MoveListPanel list = new MoveListPanel();

    MoveListView() {
        super();
        this.content().append(this.list, ComponentFactory.GROW_ALL);
        // Texts and moves are filled at once, not left for the first update.
        this.localize();
        this.list.updateMoves();
    }

    @Override
    protected final void localize() {
        // Keys and targets are paired by index.
        Localization.applyTexts(new String[] { "frame.moveslist.title", "frame.moveslist.button.send.text" },
                new Object[] { this.titleComponent(), this.list.sendButton });
    }

    @Override
    protected final void update(final int mask) {
        // Bit 1: the position changed; bit 0x20: capture shortening changed the move names.
        if ((mask & 0x21) != 0) {
            this.list.updateMoves();
        }
        // Bit 8: no move can be chosen while the controller is busy.
        if ((mask & 8) != 0) {
            this.list.moveList.setEnabled(!GameController.getInstance().isBusy());
        }
    }
}
