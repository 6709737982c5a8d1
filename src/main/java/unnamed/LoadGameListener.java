/*
 * Starts the game selected in the database dialog: it sets opponents to 1, passes the game to the
 * controller, then hides the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LoadGameListener implements ActionListener {
	
	private PlayerInfoPanel panel;
	
	LoadGameListener(final PlayerInfoPanel infoPanel, final GameDatabaseWindow window) {
		super();
		panel = infoPanel;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		final Game game;
		// Throws a RuntimeException if nothing is selected.
		MathUtils.check((game = panel.owner.view.getGameList().getSelectedGame()) != null);
		Options.getInstance().setOpponents(1);
		MathUtils.check(GameController.getInstance().perform(ActionType.SET_PDN_GAME, game) == null);
		panel.owner.view.setVisible(false);
	}
}
