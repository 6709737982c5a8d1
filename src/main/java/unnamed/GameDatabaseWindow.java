/*
 * Keeps a lazily created singleton that owns a modal game database dialog, a player info panel and
 * the list of loaded games. loadFile reads a file into that list, renumbers the games through
 * refreshGameList and records the file as recent. When loadFile is called from the game menu with
 * a single game that has moves, it hands that game to the controller instead of showing the
 * dialog. showGameInfo copies the selected game's result and tags into the info panel, and
 * dispatch calls it for event types with bit 0x8 set.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;

public final class GameDatabaseWindow extends RegisteredView {
	
	private static GameDatabaseWindow instance;
	public final GameDatabaseDialog view;
	final PlayerInfoPanel infoPanel = new PlayerInfoPanel(this);
	final List games = new ArrayList();
	
	/**
	 * Synchronized so that concurrent first calls create only one window.
	 */
	public static synchronized GameDatabaseWindow getInstance() {
		if (instance == null) return GameDatabaseWindow.instance = new GameDatabaseWindow();
		return GameDatabaseWindow.instance;
	}
	
	@Override
	protected final void dispatch(final int type) {
		super.dispatch(type);
		// Only types with bit 0x8 set refresh the info panel: 0x9 does, 0x4 does not.
		if ((type & 0x8) == 0x0) return;
		showGameInfo();
	}
	
	public static void loadFile(final boolean fromGameMenu, final String path) {
		final GameDatabaseWindow window = getInstance();
		final File file = new File(path);
		List loaded;
		// If the read fails, the error key depends on which menu started the load, and the current
		// list is left unchanged.
		try {
			loaded = PdnPatterns.readGames(file);
		} catch (Exception e) {
			ComponentUtils.showError(MainFrame.getInstance().getFrame(), fromGameMenu ? "frame.main.menu.game.item.loadgame.error.exception.text" : "frame.gamedb.menu.database.item.load.error.exception.text", e);
			return;
		}
		// The list is replaced, not merged, and only after a successful read.
		window.games.clear();
		window.games.addAll(loaded);
		window.refreshGameList(true);
		Options.getInstance().addRecentFile(file.getAbsolutePath());
		if (fromGameMenu) {
			Game game;
			// Exactly one game with moves starts play directly with opponents set to 1; otherwise
			// the dialog opens so the user can choose.
			if (window.games.size() == 1 && (game = (Game) window.games.get(0)).hasMoves()) {
				Options.getInstance().setOpponents(1);
				// check throws a RuntimeException if perform returns anything other than null.
				MathUtils.check(GameController.getInstance().perform(ActionType.SET_PDN_GAME, game) == null);
				return;
			}
			window.view.setVisible(true);
		}
	}
	
	public static void fillRecentFiles(final JMenu menu, final boolean open) {
		menu.removeAll();
		final Options options;
		final List fileNames = (options = Options.getInstance()).recentFiles;
		// An empty recent list leaves the menu empty and disabled; each name becomes a
		// SettingAction that carries the open flag.
		menu.setEnabled(!fileNames.isEmpty());
		for (final String fileName : (List<String>) fileNames) menu.add(new SettingAction(fileName, open, fileName));
	}
	
	private GameDatabaseWindow() {
		view = new GameDatabaseDialog(this, MainFrame.getInstance().getFrame(), true);
		onRefresh();
		ComponentUtils.initDialog(view);
		// The size after initDialog becomes the minimum, and the window then grows by 100 by 50
		// pixels.
		view.setMinimumSize(view.getSize());
		view.setSize(view.getWidth() + 100, view.getHeight() + 50);
		view.setLocationRelativeTo(null);
	}
	
	@Override
	protected final void onRefresh() {
		// The key array and the component array are parallel, so the i-th text goes to the i-th
		// component and both arrays must change together.
		Localization.applyTexts(new String[] { "frame.gamedb.title", "frame.gamedb.menu.database.text", "frame.gamedb.menu.database.item.load.text", "frame.gamedb.menu.database.item.save.text", "frame.gamedb.menu.database.item.recentfiles.text", "frame.gamedb.menu.database.item.clear.text", "frame.gamedb.button.load.text", "frame.gamedb.label.gametype.text", "frame.gamedb.label.event.text", "frame.gamedb.label.site.text", "frame.gamedb.label.date.text", "frame.gamedb.label.round.text", "frame.gamedb.label.white.text", "frame.gamedb.label.black.text", "frame.gamedb.label.result.text" }, new Object[] { view, view.databaseMenu, view.loadItem, view.saveItem, view.recentFilesMenu, view.clearItem, infoPanel.loadButton, infoPanel.gameTypeLabel, infoPanel.eventLabel, infoPanel.siteLabel, infoPanel.dateLabel, infoPanel.roundLabel, infoPanel.whiteLabel, infoPanel.blackLabel, infoPanel.resultLabel });
		// Each tab title is taken from its page, and then the page is updated.
		for (int i = 0; i < view.pages.length; i++) {
			final SettingsPage page = view.pages[i];
			view.tabs.setTitleAt(i, page.getTitle());
			page.update();
		}
	}
	
	@Override
	protected final void unregister() {
		// Dialog state is cleared before the base class unregisters.
		view.clearState();
		super.unregister();
	}
	
	final void showGameInfo() {
		final Game game = view.getGameList().getSelectedGame();
		final boolean selected = (game != null);
		// With no selection every field is blanked, and the load button below stays disabled.
		if (!selected) {
			infoPanel.resultValue.setText(null);
			infoPanel.eventValue.setText(null);
			infoPanel.siteValue.setText(null);
			infoPanel.dateValue.setText(null);
			infoPanel.roundValue.setText(null);
			infoPanel.whiteValue.setText(null);
			infoPanel.blackValue.setText(null);
			infoPanel.gameTypeValue.setText(null);
		} else {
			final Map tags = game.getTags();
			final GameResult result = game.getResult();
			// An unknown result leaves the field blank.
			infoPanel.resultValue.setText((result == GameResult.UNKNOWN) ? null : Localization.resultText(result));
			infoPanel.eventValue.setText((String) tags.get("Event"));
			infoPanel.siteValue.setText((String) tags.get("Site"));
			infoPanel.dateValue.setText((String) tags.get("Date"));
			infoPanel.roundValue.setText((String) tags.get("Round"));
			infoPanel.whiteValue.setText((String) tags.get("White"));
			infoPanel.blackValue.setText((String) tags.get("Black"));
			infoPanel.gameTypeValue.setText(Localization.gameTypeText(game.getGameType()));
		}
		// Loading needs a selected game with moves and a controller that is not busy.
		infoPanel.loadButton.setEnabled(selected && game.hasMoves() && !GameController.getInstance().isBusy());
	}
	
	final void refreshGameList(final boolean reloaded) {
		if (reloaded) {
			int i;
			if (games != null) {
				// Serial numbers start at 1 in list order, so the third game gets 3; they are
				// rewritten on every reload.
				for (i = 0; i < games.size(); ++i) {
					final Map record;
					(record = ((Game) games.get(i)).getExtras()).put(RecordField.SERIAL_NUMBER, i + 1);
				}
			}
			// Save and clear are enabled only while the list holds at least one game.
			final boolean hasGames = games != null && !games.isEmpty();
			view.saveItem.setEnabled(hasGames);
			view.clearItem.setEnabled(hasGames);
		}
		final int selectedIndex = view.tabs.getSelectedIndex();
		// Every tab except the selected one is marked dirty: with three tabs and tab 1 selected,
		// tabs 0 and 2 are flagged.
		for (int j = 0; j < view.pageDirty.length; ++j) if (j != selectedIndex) view.pageDirty[j] = true;
		view.getGameList().dispose();
	}
}
