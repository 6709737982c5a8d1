package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * An icon button whose rollover look is cleared on each click, so a button that its own action
 * disables or moves does not stay highlighted; listener, when set, runs after that.
 */
final class RolloverButton {
    final JButton button;
    ActionListener listener;

    RolloverButton(JButton button) {
        this.button = button;
        // The rollover reset and listener both run through this one action listener, reset first.
        button.addActionListener(new RolloverListener(this));
    }
}
