/*
 * Writes the current Options to checkersland.ini as UTF-8 settings, on its own thread once
 * started. run passes each option through SettingsLoader.writeSetting, joins the recent file list
 * into one value, then flushes and checks for errors. Any IOException is passed to ErrorReporter
 * and the writer is closed in every case. ErrorReporter.close is called at the end whether or not
 * saving succeeded.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;

/**
 * Writes the settings file in a separate thread.
 */
public final class SettingsSaver extends Thread {
	/**
	 * This constructs a new instance of SettingsSaver.
	 */
	public SettingsSaver() {
		super();
	}

	@Override
	public final void run() {
		// A relative name, so the file is placed in the working directory.
		String fileName = "checkersland.ini";
		MathUtils.check(true);
		PrintWriter printWriter = null;
		try {
			final Options options = Options.getInstance();
			// FileOutputStream replaces any existing file, and the UTF-8 encoding must match what
			// the reader expects.
			printWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"));
			SettingsLoader.writeSetting(printWriter, "language", options.language);
			SettingsLoader.writeSetting(printWriter, "game_type", options.gameType);
			SettingsLoader.writeSetting(printWriter, "quick_move_input", options.quickMoveInput);
			SettingsLoader.writeSetting(printWriter, "capture_shortening", options.captureShortening);
			SettingsLoader.writeSetting(printWriter, "move_animation_speed", options.moveAnimationSpeed);
			SettingsLoader.writeSetting(printWriter, "ready_move_delay", options.readyMoveDelay);
			SettingsLoader.writeSetting(printWriter, "computer_level", options.computerLevel);
			SettingsLoader.writeSetting(printWriter, "skin", options.skin);
			SettingsLoader.writeSetting(printWriter, "notation_type", options.notationType);
			SettingsLoader.writeSetting(printWriter, "show_move_highlighters", options.showMoveHighlighters);
			SettingsLoader.writeSetting(printWriter, "rotate_board", options.rotateBoard);
			SettingsLoader.writeSetting(printWriter, "opponents", options.opponents);
			SettingsLoader.writeSetting(printWriter, "http_proxy_enabled", options.httpProxyEnabled);
			SettingsLoader.writeSetting(printWriter, "http_proxy", options.httpProxy);
			SettingsLoader.writeSetting(printWriter, "http_proxy_port", options.httpProxyPort);
			SettingsLoader.writeSetting(printWriter, "internet_login", options.internetLogin);
			SettingsLoader.writeSetting(printWriter, "use_pdn_default_game_type", options.usePdnDefaultGameType);
			SettingsLoader.writeSetting(printWriter, "pdn_default_game_type", options.pdnDefaultGameType);
			// Each recent file is quoted and the entries are separated by spaces, e.g. a.pdn and b
			// c.pdn become "a.pdn" "b c.pdn", so names with spaces stay whole.
			StringBuilder recentFiles = new StringBuilder();
			for (Iterator iter = options.recentFiles.iterator(); iter.hasNext();) {
				String item = (String) iter.next();
				if (recentFiles.length() > 0) {
					recentFiles.append(' ');
				}
				recentFiles.append('"').append(item).append('"');
			}
			SettingsLoader.writeSetting(printWriter, "recent_files", recentFiles.toString());
			printWriter.flush();
			// PrintWriter keeps write errors to itself until asked.
			if (printWriter.checkError()) {
				// Turning checkError into an IOException sends write failures to the same report
				// as failures to open the file.
				throw new IOException("write failed");
			}
		} catch (IOException e) {
			ErrorReporter.report("Error while saving settings file: " + fileName, e);
		} finally {
			if (printWriter != null) {
				printWriter.close();
			}
		}
		// Reached after both success and failure, because the catch does not rethrow.
		ErrorReporter.close();
	}
}
