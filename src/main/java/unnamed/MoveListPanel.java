package unnamed;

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
        this.moveList.addKeyListener(new MoveListKeyListener(this));
        this.sendButton.addActionListener(new ButtonActionListener(this));
    }

    /**
     * Does nothing when no move is selected.
     */
    void sendSelectedMove() {
        final String selectedValue = (String) this.moveList.getSelectedValue();
        if (selectedValue != null) {
            GameController.getInstance().perform(GameAction.MAKE_MOVE,
                    selectedValue);
        }
    }

    final JList moveList = ComponentFactory.createList();
    final JButton sendButton = ComponentFactory
            .createButton();
}
