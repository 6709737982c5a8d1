package unnamed;

/**
 * Tool panel of a network game: the names and clocks of both players, and the chat.
 */
final class NetworkView extends ToolPanel {
    final ClockPanel clock = new ClockPanel();
    final ChatPanel chat = new ChatPanel();

    NetworkView() {
        super();
        // Clock first, then the chat; the chat and the grid take the space they are given.
        this.content().append(new GridPanel(1, 0, 1).append(this.clock.getComponent()).append(this.chat, ComponentFactory.GROW_ALL),
                ComponentFactory.GROW_ALL);
        // Texts are set once the chat labels exist, as localize writes into them.
        this.localize();
    }

    @Override
    protected final void localize() {
        // Keys and targets pair up by index, so both arrays must keep the same order.
        Localization.applyTexts(new String[] { "frame.network.title", "frame.network.label.messages.text", "frame.network.label.chat.text" },
                new Object[] { this.titleComponent(), this.chat.systemLabel, this.chat.chatLabel });
    }
}
