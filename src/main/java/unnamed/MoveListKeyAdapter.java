/*
 * Lets the keyboard send the move list's selected move: typing a space or a newline character
 * triggers the same send as the button.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class MoveListKeyAdapter extends KeyAdapter {
    private MoveListPanel owner;

    MoveListKeyAdapter(MoveListPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void keyTyped(KeyEvent keyEvent) {
        if (keyEvent.getKeyChar() == ' ' || keyEvent.getKeyChar() == '\n') {
            owner.sendSelectedMove();
        }
    }
}
