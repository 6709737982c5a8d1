/*
 * Starts the application in a fixed order. It checks for Java 6 or newer and initializes the log
 * and the resource table, exiting if either the version check or the resource load fails. It then
 * creates Settings and registers the built-in language catalogs before loading external ones. Next
 * it registers three built-in themes, loads external skins and then reads the saved settings.
 * Finally it initializes networking, sets the look and feel, opens the main frame with a new game
 * and adds a shutdown hook. An IOException from any step is reported and ends the sequence.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import ppa.checkersland.pc.Main;

public final class StartupTask implements Runnable {
	@Override
	public final void run() {
		try {
			if (!ComponentUtils.checkJavaVersion(6)) {
				JOptionPane.showMessageDialog(null, MathUtils.formatOne("The program requires java version 1.%s or higher.", "6"), "Error", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}
			ErrorReporter.init("checkersland.log");
			if (!EntryTable.loadResource("/re.class", 0)) {
				System.exit(0);
			}
			Settings.getInstance();
			for (final Iterator iterator = Localization.getResourceIds().entrySet().iterator(); iterator.hasNext();) {
				final Map.Entry entry = (Map.Entry) iterator.next();
				// Each language id maps to an EntryTable entry whose bytes are read as that
				// catalog's text.
				LanguageCatalog.register((String) entry.getKey(), new ByteArrayInputStream(EntryTable.getEntry(((Integer) entry.getValue()).intValue())));
			}
			LanguageLoader.loadLanguages("./languages");
			// The arguments follow the skin.ini order: background color, tower bottom offset,
			// draught height, height rule, 3 on-board and 13 around-board notation numbers, the
			// same counts loadSkins enforces.
			Themes.register(".default.", new BoardStyle(SkinLoader.loadBuiltinSkin(".default."), 12632256, 10, 14, new int[] {10, 14, 10, 6}, new int[] {1, 55, 59}, new int[] {1, 34, 0, 4, 34, -1, 0, 34, 0, -2, 34, 0, 0}));
			Themes.register(".blackwhite.", new BoardStyle(SkinLoader.loadBuiltinSkin(".blackwhite."), 16777215, 3, 7, null, new int[] {1, 23, 1}, new int[] {1, 34, 0, 4, 34, -1, 0, 34, 0, -2, 34, 0, 0}));
			// This theme has no notation parameters, so both arrays are null.
			Themes.register(".mobile16.", new BoardStyle(SkinLoader.loadBuiltinSkin(".mobile16."), 0, 1, 4, new int[] {8, 3}, null, null));
			SkinLoader.loadSkins("./skins");
			SettingsLoader.loadSettings("checkersland.ini");
			
			final GameController gameController = GameController.getInstance();
			NetworkGameManager.getInstance().init(true, true);
			if (System.getProperty("swing.defaultlaf") == null) {//look and feel could be customized with a command line switch
				try {
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); 
				} catch (Exception e) {
					ErrorReporter.report(e);
				}
			}
			MainFrame mainFrame = MainFrame.getInstance();
			gameController.perform(ActionType.NEW_GAME, null);
			// Passing null centers the frame on the screen.
			mainFrame.getFrame().setLocationRelativeTo(null);
			mainFrame.getFrame().setVisible(true);
			Runtime.getRuntime().addShutdownHook(Main.createShutdownHook());
		} catch (IOException e) {
			ErrorReporter.report(e);
		}
	}
}
