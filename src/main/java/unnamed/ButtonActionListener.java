/*
 * Forwards a button press to the move list panel, which sends its selected move.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonActionListener implements ActionListener {
    private MoveListPanel owner;

    ButtonActionListener(MoveListPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.sendSelectedMove();
    }
}
