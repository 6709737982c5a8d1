/*
 * Passes each selection change in the owner's move list to GameController as SELECT_MOVE, enabling
 * the send button only while an item is selected.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ListSelectionHandler implements ListSelectionListener {
	private MoveListPanel owner;
	
	//selects the move chosen in the owner's move list
	ListSelectionHandler(final MoveListPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public final void valueChanged(ListSelectionEvent event) {
		// While the owner is filling its list, selection events are ignored, so repopulating sends
		// no moves.
		if (owner.filling) {
			return;
		}
		String item = (String) owner.moveList.getSelectedValue();
		owner.sendButton.setEnabled(item != null);
		GameController gameController = GameController.getInstance();
		gameController.perform(ActionType.SELECT_MOVE, item);
	}
}
