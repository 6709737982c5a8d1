/*
 * Network events become lines in the chat view: chat text is shown as an incoming message, and the
 * opening and closing of a connection as system messages.
 */
package unnamed;

/**
 * Shows incoming chat lines, and the start and end of a connection, in the chat view.
 */
final class ChatNetworkListener implements NetworkListener {
    private final ChatPanel panel;

    ChatNetworkListener(ChatPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onEvent(Object source, Object eventType, Object arg) {
        // eventType must be a ConnectionEvent; every event other than the three handled below
        // falls to default and adds nothing.
        switch ((ConnectionEvent) eventType) {
            case CHAT_MESSAGE:
                panel.appendMessage(MessageKind.INCOMING, (String) arg);
                break;
            case CONNECTED:
                // formatOne puts the opponent's name into the localized text.
                panel.appendMessage(MessageKind.SYSTEM, MathUtils.formatOne(Localization.getText("network.connectionready"),
                    NetworkGameManager.getInstance().getOpponentName()));
                break;
            case DISCONNECTED:
                panel.appendMessage(MessageKind.SYSTEM, Localization.getText("network.disconnected"));
                break;
            default:
                break;
        }
    }
}
