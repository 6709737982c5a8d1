package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JRadioButton;

/**
 * The position editor: the palette of pieces put by a click on the board, the side to move and
 * the clear button.
 */
final class PositionEditor extends GridPanel implements ActionListener {
    final ButtonPanel palette = new ButtonPanel();
    final JRadioButton whiteButton = ComponentFactory.createRadioButton();
    final JRadioButton blackButton = ComponentFactory.createRadioButton();
    final JButton clearButton = ComponentFactory.createButton();

    PositionEditor() {
        super(1);
        // The group keeps at most one side selected.
        final ButtonGroup group = new ButtonGroup();
        group.add(this.whiteButton);
        group.add(this.blackButton);
        this.append(this.palette, Alignment.CENTER).append(this.whiteButton).append(this.blackButton).append(this.clearButton);
        this.whiteButton.addActionListener(this);
        this.blackButton.addActionListener(this);
        this.clearButton.addActionListener(this);
        // Shows the board's side to move from the start.
        this.refresh();
    }

    /** The piece chosen in the palette; null clears the square. */
    final CellState getSelectedCell() {
        return this.palette.getSelectedCell();
    }

    /** Shows the side to move; the palette is drawn again, as the skin and game type shape it. */
    final void refresh() {
        final boolean white = GameController.getInstance().getBoard().isWhiteToMove();
        // setSelected fires no action event, so a refresh never sends a position change.
        this.whiteButton.setSelected(white);
        this.blackButton.setSelected(!white);
        this.palette.revalidate();
        this.palette.repaint();
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        // Any source but the clear button is a side button; white is chosen only when the source
        // is the white button.
        final PositionChange change = event.getSource() == this.clearButton ? new PositionChange(EditAction.CLEAR, false)
                : new PositionChange(EditAction.CHANGE_WHITE_MOVE, event.getSource() == this.whiteButton);
        // Errors come back as a value rather than thrown; null means no error.
        final CheckersException error = GameController.getInstance().perform(ActionType.CHANGE_POSITION, change);
        if (error != null) {
            ComponentUtils.showError(this, "frame.editposition.error.changeposition.text", error);
        }
    }
}
