/*
 * Lays out five history navigation buttons above a comment label and a scrolled move table. Each
 * button gets its own listener, and each listener receives this panel. The buttons are enabled
 * from the shared GameController's undo and redo state.
 */
package unnamed;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

final class EditToolbarPanel extends GridPanel {
	
	final MoveTable moveList = new MoveTable();
	final JButton firstButton = ComponentFactory.createButton(100);
	final JButton previousButton = ComponentFactory.createButton(101);
	final JButton playButton = ComponentFactory.createButton(104);
	final JButton forwardButton = ComponentFactory.createButton(102);
	final JButton endButton = ComponentFactory.createButton(103);
	final JLabel commentLabel = ComponentFactory.createLabel();
	
	EditToolbarPanel() {
		super(1, 0, 2);
		final EditToolbarPanel panel = this;
		panel.commentLabel.setHorizontalTextPosition(JLabel.LEFT);
		final GridPanel buttons;
		(buttons = new GridPanel(5, 4)).append(panel.firstButton).append(panel.previousButton).append(panel.playButton).append(panel.forwardButton).append(panel.endButton, Alignment.FIRST);
		panel.append(buttons);
		final JScrollPane pane;
		(pane = ComponentFactory.createScrollPane(panel.moveList)).setBorder(null);
		panel.append(panel.commentLabel).append(pane);
		panel.firstButton.addActionListener(new HistoryStartListener(panel));
		panel.previousButton.addActionListener(new HistoryBackListener(panel));
		panel.playButton.addActionListener(new HistoryPlayListener(panel));
		panel.forwardButton.addActionListener(new HistoryForwardListener(panel));
		panel.endButton.addActionListener(new GoToStartAction(panel));
		// Runs once here so the buttons match the controller's state before any history change
		// calls it again.
		updateButtons();
	}
	
	/**
	 * Backward buttons follow undo availability, play, forward and end buttons follow redo
	 * availability; call after any history change.
	 */
	public final void updateButtons() {
		// With an empty history both flags are false, so all five buttons start disabled.
		final GameController controller = GameController.getInstance();
		final boolean canUndo = controller.canPerform(UndoRedoCommand.UNDO);
		final boolean canRedo = controller.canPerform(UndoRedoCommand.REDO);
		firstButton.setEnabled(canUndo);
		previousButton.setEnabled(canUndo);
		playButton.setEnabled(canRedo);
		forwardButton.setEnabled(canRedo);
		endButton.setEnabled(canRedo);
	}
}
