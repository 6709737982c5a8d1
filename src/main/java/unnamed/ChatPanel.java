/*
 * Chat view that stacks a system label, a scrolling styled text pane, a chat label and an input
 * field in one column. Messages come in through appendMessage, which shows system lines in italic
 * and other lines plain, prefixes incoming lines with "> ", and appends each message as its own
 * line at the end of the document. Key presses in the input field go to a ChatKeyListener. The
 * panel's network listener is registered with the shared NetworkGameManager during construction.
 */
package unnamed;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

final class ChatPanel extends GridPanel {
    public ChatPanel() {
        super(1, 0, 1);

        this.append(this.systemLabel)
                .append(
                        ComponentFactory
                                .createScrollPane(this.chatTextPane),
                        ComponentFactory.GROW)
                .append(this.chatLabel)
                .append(this.chatInputField,
                        ComponentFactory.GROW);

        this.setPadding(5);

        {
            // The base set is copied after each change, so systemStyle keeps italic on and
            // messageStyle keeps it off. If both used baseStyle itself, both would share its last
            // setting.
            final SimpleAttributeSet baseStyle = new SimpleAttributeSet();
            StyleConstants.setItalic(baseStyle, true);
            this.systemStyle = new SimpleAttributeSet(baseStyle);

            StyleConstants.setItalic(baseStyle, false);
            this.messageStyle = new SimpleAttributeSet(baseStyle);
        }

        this.chatInputField.addKeyListener(new ChatKeyListener(this));
        NetworkGameManager.getInstance().addListener(this.networkListener);
    }

    void appendMessage(final MessageKind kind, final String message) {
        String text = message;
        final AttributeSet style;

        switch (kind) {
            case SYSTEM:
                style = this.systemStyle;
                break;
            case INCOMING:
                style = this.messageStyle;
                text = "> " + text;
                break;
            case OUTGOING:
                style = this.messageStyle;
                break;
            default:
                // Any other kind reaches MathUtils.fail and returns before the document is
                // touched.
                MathUtils.fail();
                return;
        }

        final StyledDocument document = (StyledDocument) this.chatTextPane
                .getDocument();
        try {
            // Inserting at the current length appends, and the trailing newline puts each message
            // on its own line.
            document.insertString(document.getLength(), text + '\n', style);
        } catch (final BadLocationException exception) {
            ErrorReporter.report(exception);
        }

        // Moving the caret to the new end brings the latest message into view.
        this.chatTextPane.setCaretPosition(document.getLength());
    }

    final JLabel systemLabel = ComponentFactory.createLabel();
    final JTextField chatInputField = ComponentFactory
            .createTextField(false);

    final JLabel chatLabel = ComponentFactory.createLabel();
    final JTextPane chatTextPane = ComponentFactory
            .createTextPane(true);

    final AttributeSet systemStyle;
    final AttributeSet messageStyle;

    /**
     * Created with this panel as its target, and registered by the constructor.
     */
    final NetworkListener networkListener = new ChatNetworkListener(this);
}
