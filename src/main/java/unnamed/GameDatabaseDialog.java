/*
 * Builds the games database window: the database menu, one tab for each settings page and the
 * shared info panel below the tabs. The menu actions work on owner.games and hand loading to
 * GameDatabaseWindow. Saving writes owner.games as a pdn file, clears each game's modified flag
 * and records the file among the recent files. Tab changes and pageDirty together decide when a
 * page is disposed.
 */
package unnamed;

import java.awt.Window;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The games database window: the database menu, the tabs of pages and the info panel.
 */
final class GameDatabaseDialog extends BaseDialog {
	final GameDatabaseWindow owner;
	final JMenu databaseMenu = new JMenu();
	final JMenuItem loadItem = new JMenuItem();
	final JMenuItem saveItem = new JMenuItem();
	final JMenu recentFilesMenu = new JMenu();
	final JMenuItem clearItem = new JMenuItem();
	final JTabbedPane tabs = new JTabbedPane();
	/**
	 * getGameList relies on the GameListPanel staying at index 0; pageDirty takes its length from
	 * this array.
	 */
	final SettingsPage[] pages = { new GameListPanel() };
	/**
	 * A dirty page is brought up to date when its tab is selected.
	 */
	final boolean[] pageDirty = new boolean[pages.length];

	GameDatabaseDialog(final GameDatabaseWindow owner, final Window parent, final boolean modal) {
		super(parent, modal);
		this.owner = owner;
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		saveItem.setEnabled(false);
		clearItem.setEnabled(false);
		databaseMenu.add(loadItem);
		databaseMenu.add(saveItem);
		databaseMenu.add(recentFilesMenu);
		databaseMenu.addSeparator();
		databaseMenu.add(clearItem);
		final JMenuBar menuBar = new JMenuBar();
		menuBar.add(databaseMenu);
		setJMenuBar(menuBar);
		for (int i = 0; i < pages.length; i++) tabs.addTab(null, pages[i].getComponent());
		// A one-column grid with grow column 0 and grow row 0: the tabs sit in row 0 and take the
		// extra height, while the info panel in row 1 keeps its preferred height; both fill the
		// width.
		setContentPane(new GridPanel(1, 0, 0).append(tabs).append(owner.infoPanel));
		databaseMenu.addChangeListener(e -> {
			// The recent files submenu is refilled each time the database menu opens, so it
			// follows the current options.
			if (databaseMenu.isSelected()) GameDatabaseWindow.fillRecentFiles(recentFilesMenu, false);
		});
		tabs.addChangeListener(e -> {
			final int i = tabs.getSelectedIndex();
			// getSelectedIndex is -1 when no tab is selected, so the check keeps pageDirty from
			// being indexed at -1.
			if (i >= 0 && pageDirty[i]) {
				pageDirty[i] = false;
				pages[i].dispose();
			}
		});
		loadItem.addActionListener(e -> {
			final JFileChooser chooser = createChooser("frame.gamedb.dialog.load.title");
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) GameDatabaseWindow.loadFile(false, chooser.getSelectedFile().getPath());
		});
		saveItem.addActionListener(e -> {
			final JFileChooser chooser = createChooser("frame.gamedb.dialog.save.title");
			if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return;
			// The same returned file is both written and recorded as recent.
			final File file = MainFrame.withExtension(chooser.getSelectedFile(), "pdn");
			try {
				PdnPatterns.writeGames(file, owner.games);
			} catch (IOException ex) {
				ComponentUtils.showError(this, "frame.gamedb.menu.database.item.save.error.exception.text", ex);
				// On failure the modified flags and the recent files stay as they were.
				return;
			}
			// Flags are cleared only after a successful write; the repaint lets the tabs redraw
			// with them.
			for (final Object game : owner.games) ((Game) game).setModified(false);
			Options.getInstance().addRecentFile(file.getAbsolutePath());
			tabs.repaint();
		});
		clearItem.addActionListener(e -> {
			owner.games.clear();
			// The table is refreshed after clearing, so it shows no rows.
			owner.refreshGameList(true);
		});
	}

	private static JFileChooser createChooser(final String titleKey) {
		final JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(Localization.getText(titleKey));
		chooser.setFileFilter(new FileNameExtensionFilter(Localization.getText("frame.main.filechooser.pdn.text"), "pdn"));
		return chooser;
	}

	final GameListPanel getGameList() {
		return (GameListPanel) pages[0];
	}

	final void clearState() {
		release();
	}
}
