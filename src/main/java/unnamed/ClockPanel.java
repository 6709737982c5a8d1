/*
 * Shows both players' names, a green or white turn marker and each player's remaining clock in a
 * GameInfoLayout. All values are read from the GameController and NetworkGameManager singletons.
 * The whole display is rewritten at construction, on refresh and whenever a dispatched signal has
 * bit 1 or 64 set. The rotateBoard option moves each player's name, color and clock as a group
 * between the board slot and the info slot.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class ClockPanel extends RegisteredView {
	private static final Color GREEN = new Color(112, 255, 112);
	private static final Color WHITE_COLOR = Color.WHITE;
	/**
	 * Formats millisecond durations as minutes and seconds, e.g. 65000 becomes "01:05".
	 */
	private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("mm:ss");
	static {
		//clock values are durations, not local times
		TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	private final GameInfoLayout clockPanel = new GameInfoLayout();

	public ClockPanel() {
		super();
		updateClocks();
	}
	
	@Override
	protected final void onRefresh() {
		updateClocks();
	}
	
	@Override
	public final void dispatch(final int signals) {
		super.dispatch(signals);
		// super.dispatch already handles the refresh bit 4; this adds an update when either bit in
		// 0x41 (1 or 64) is set.
		if ((signals & 0x41) != 0) {
			updateClocks();
		}
	}
	
	private void updateClocks() {
		final GameController gameController = GameController.getInstance();
		final NetworkGameManager session = NetworkGameManager.getInstance();
		Game game = gameController.toPdnGame();
		DraughtsBoard board = gameController.getBoard();
		String name1 = (String) game.getTags().get("White");
		String name2 = (String) game.getTags().get("Black");
		// Only the side to move is painted green; the other box is white.
		Color color1 = board.isWhiteToMove() ? GREEN : WHITE_COLOR;
		Color color2 = board.isWhiteToMove() ? WHITE_COLOR : GREEN;
		String clock1 = formatTime(session.getFirstTimeLeft());
		String clock2 = formatTime(session.getSecondTimeLeft());
		// Without rotation the white player takes the board slot and black the info slot; rotation
		// swaps all three values together, so a name, its color and its clock never separate.
		if (!Options.getInstance().rotateBoard) {
			clockPanel.boardLabel.setText(name1);
			clockPanel.infoLabel.setText(name2);
			clockPanel.boardBox.setBackground(color1);
			clockPanel.infoBox.setBackground(color2);
			clockPanel.boardValue.setText(clock1);
			clockPanel.infoValue.setText(clock2);
		}
		else {
			clockPanel.boardLabel.setText(name2);
			clockPanel.infoLabel.setText(name1);
			clockPanel.boardBox.setBackground(color2);
			clockPanel.infoBox.setBackground(color1);
			clockPanel.boardValue.setText(clock2);
			clockPanel.infoValue.setText(clock1);
		}
	}
	
	/**
	 * Integer.MAX_VALUE is shown as "--:--". Negative values get a minus sign, and 1000 ms is
	 * added to the magnitude first, e.g. -500 formats 1500 as "-00:01".
	 */
	private static String formatTime(final int clock) {
		if (clock == Integer.MAX_VALUE) {
			return "--:--";
		}
		else if (clock >= 0) {
			return TIME_FORMAT.format(new Date(clock));
		}
		else {
			return "-" + TIME_FORMAT.format(new Date(-clock + 1000));
		}
	}
	
	public final Component getComponent() {
		return clockPanel;
	}
}
