package unnamed;

import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * A row of buttons of equal size; the buttons are added with add(JButton).
 */
public final class ButtonBar extends JPanel {
    /**
     * One row of count columns, with 5 pixels between the buttons.
     */
    public ButtonBar(int count) {
        super(new GridLayout(1, count, 5, 0));
    }
}
