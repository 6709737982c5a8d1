package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * An icon button whose rollover look is cleared on each click, so a button that its own action
 * disables or moves does not stay highlighted; listener, when set, runs after that.
 */
final class RolloverButton {
    final JButton panel;
    ActionListener listener;

    RolloverButton(JButton panel) {
        this.panel = panel;
        panel.addActionListener(new RolloverListener(this));
    }
}
