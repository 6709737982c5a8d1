package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter in the chat field sends the line to the opponent and shows it.
 */
final class ChatKeyListener extends KeyAdapter {
    private final ChatPanel panel;

    ChatKeyListener(ChatPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void keyPressed(KeyEvent e) {
        String text = panel.chatInputField.getText();
        NetworkGameManager manager = NetworkGameManager.getInstance();
        // Only Enter with a non-empty line sends, and only while connected; otherwise the text
        // stays in the field.
        if (e.getKeyCode() != KeyEvent.VK_ENTER || text.length() == 0 || !manager.isConnected())
            return;
        manager.sendChat(text);
        panel.appendMessage(MessageKind.OUTGOING, text);
        panel.chatInputField.setText("");
    }
}
