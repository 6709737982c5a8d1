package unnamed;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;

/**
 * List of moves with a button that sends the selected move.
 */
final class MoveListPanel
        extends GridPanel {
    public MoveListPanel() {
        super(1, 0, 0);

        this
                .append(ComponentFactory.createScrollPane(this.moveList))
                .append(this.sendButton, Alignment.LAST);

        this.moveList.addListSelectionListener(new ListSelectionHandler(this));
        this.moveList.addMouseListener(new DoubleClickListener(this));
        this.moveList.addKeyListener(new MoveListKeyAdapter(this));
        this.sendButton.addActionListener(new ButtonActionListener(this));
    }

    /**
     * Does nothing when no move is selected.
     */
    void sendSelectedMove() {
        final String selectedValue = (String) this.moveList.getSelectedValue();
        if (selectedValue != null) {
            GameController.getInstance().perform(ActionType.MAKE_MOVE,
                    selectedValue);
        }
    }

    /**
     * Lists the legal moves of the position, a capture named by its ends when capture
     * shortening is on.
     */
    void updateMoves() {
        final DraughtsGame board = GameController.getInstance().getDraughtsBoard();
        final Vector moves = new Vector();
        for (int i = 0; i < board.moveCount(); i++) {
            moves.add(board.pathLabel(i, Options.getInstance().captureShortening));
        }
        this.filling = true;
        this.moveList.setListData(moves);
        this.filling = false;
        this.sendButton.setEnabled(false);
    }

    /** True while the list is refilled: its selection is not a choice of the user then. */
    boolean filling;
    final JList moveList = ComponentFactory.createList();
    final JButton sendButton = ComponentFactory
            .createButton();
}
