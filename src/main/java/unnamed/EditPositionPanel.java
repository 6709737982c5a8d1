/*
 * Tool panel that puts a PositionEditor in its content area and localizes the title and the
 * editor's white, black and clear buttons. It reacts to update event masks by refreshing the
 * editor or by enabling or disabling those buttons.
 */
package unnamed;

import java.awt.Component;

public final class EditPositionPanel
        extends ToolPanel {
    public EditPositionPanel() {
        super();
        this.content().append(this.editor,
                ComponentFactory.GROW_ALL);

        this.localize();
    }

    @Override
    protected final void localize() {
        Localization
                .applyTexts(
                        new String[] {
                                "frame.editposition.title",
                                "frame.editposition.rbutton.whitecolor.text",
                                "frame.editposition.rbutton.blackcolor.text",
                                "frame.editposition.button.clear.text", },
                        new Component[] { this.titleComponent(), this.editor.whiteButton,
                                this.editor.blackButton,
                                this.editor.clearButton });
    }

    @Override
    protected final void update(final int events) {
        // The base class handles the same mask first.
        super.update(events);
        final GameController controller = GameController.getInstance();

        // Mask 3 matches bit 1 or bit 2. Events 10, which is 8 plus 2, both refresh the editor and
        // set the buttons, while events 8 alone only sets the buttons.
        if ((events & 3) != 0) {
            this.editor.refresh();
        }

        if ((events & 8) != 0) {
            // The three buttons are enabled only while the controller is not busy.
            final boolean enabled = !controller.isBusy();

            this.editor.whiteButton.setEnabled(enabled);
            this.editor.blackButton.setEnabled(enabled);
            this.editor.clearButton.setEnabled(enabled);
        }
    }

    public final PositionEditor editor = new PositionEditor();
}
