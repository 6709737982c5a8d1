package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * A side panel of the main window: a title over the content. It is registered for the change
 * bits: update gets every bit, localize runs again when the language changes.
 */
public abstract class ToolPanel extends RegisteredView {
    private final GridPanel panel = new GridPanel(1, 0, 1);
    private final JLabel title = ComponentFactory.createLabel();

    protected ToolPanel() {
        super();
        // Derived from the label's own font, so family and size follow the look and feel.
        this.title.setFont(this.title.getFont().deriveFont(Font.BOLD));
        // Appended first, so the title is the top row and content() adds below it.
        this.panel.append(this.title);
        this.panel.setPadding(5);
    }

    /** The content goes in the row below the title, which takes the extra height. */
    final GridPanel content() {
        return this.panel;
    }

    final Component titleComponent() {
        return this.title;
    }

    public final Component getComponent() {
        return this.panel;
    }

    protected abstract void localize();

    /**
     * Empty by default; subclasses override it for the bits they care about.
     */
    protected void update(final int mask) {
    }

    @Override
    protected final void onRefresh() {
        // Texts are rebuilt here, so localize must set every visible string, not only the first
        // time.
        this.localize();
    }

    @Override
    protected final void dispatch(final int mask) {
        // The base dispatch runs before update, so the registered handling comes first.
        super.dispatch(mask);
        this.update(mask);
    }
}
