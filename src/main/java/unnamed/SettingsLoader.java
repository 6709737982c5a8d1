/*
 * Reads a UTF-8 settings file of "key = value" lines into a map, then applies each known key to
 * the Options singleton. For numeric and boolean keys, the current option value is the fallback.
 * After loading, an unknown skin or language is replaced with a built-in default; this also
 * happens when the file is missing or unreadable. The writeSetting overloads write lines in the
 * same "key = value" form, and the loader trims both sides when reading them back.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

// Loads the settings file and writes its entries
public final class SettingsLoader {
    // constructor: private -> is private to hide it from view.
    private SettingsLoader() {
        super();
    }

    public static void loadSettings(final String fileName) {
        MathUtils.check(true);
        final Options options = Options.getInstance();
        // With duplicate keys, the later line overwrites the earlier one.
        final Map<String, String> map = new HashMap<String, String>();
        BufferedReader reader = null;
        try {
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
                String s;
                while ((s = reader.readLine()) != null) {
                    // Lines without an '=', or starting with it, are
                    // skipped. Only the first '=' splits, so values may contain more.
                    final int pos = s.indexOf('=');
                    if (pos > 0) {
                        map.put(s.substring(0, pos).trim(), s.substring(pos+1).trim());
                    }
                }
                // A missing string key passes null to its setter. The skin and language checks
                // after loading cover values the lookups do not find.
                options.setLanguage(map.get("language"));
                options.setGameType(MathUtils.parseIntOrDefault(map.get("game_type"), options.gameType));
                options.quickMoveInput = MathUtils.parseBoolean(map.get("quick_move_input"), options.quickMoveInput);
                options.captureShortening = MathUtils.parseBoolean(map.get("capture_shortening"), options.captureShortening);
                options.setMoveAnimationSpeed(MathUtils.parseIntOrDefault(map.get("move_animation_speed"), options.moveAnimationSpeed));
                options.setReadyMoveDelay(MathUtils.parseIntOrDefault(map.get("ready_move_delay"), options.readyMoveDelay));
                options.setComputerLevel(MathUtils.parseIntOrDefault(map.get("computer_level"), options.computerLevel));
                options.setSkin(map.get("skin"));
                options.setNotationType(MathUtils.parseIntOrDefault(map.get("notation_type"), options.notationType));
                options.showMoveHighlighters = MathUtils.parseBoolean(map.get("show_move_highlighters"), options.showMoveHighlighters);
                options.rotateBoard = MathUtils.parseBoolean(map.get("rotate_board"), options.rotateBoard);
                options.setOpponents(MathUtils.parseIntOrDefault(map.get("opponents"), options.opponents));
                options.httpProxyEnabled = MathUtils.parseBoolean(map.get("http_proxy_enabled"), options.httpProxyEnabled);
                options.setHttpProxy(map.get("http_proxy"));
                options.setHttpProxyPort(MathUtils.parseIntOrDefault(map.get("http_proxy_port"), options.httpProxyPort));
                options.setInternetLogin(map.get("internet_login"));
                options.usePdnDefaultGameType = MathUtils.parseBoolean(map.get("use_pdn_default_game_type"), options.usePdnDefaultGameType);
                options.setPdnDefaultGameType(MathUtils.parseIntOrDefault(map.get("pdn_default_game_type"), options.pdnDefaultGameType));

                final String recentFiles = map.get("recent_files");
                // The value holds quoted names separated by a space. For example, "\"a.pdn\"
                // \"b.pdn\"" loses its outer quotes and splits on quote-space-quote into a.pdn and
                // b.pdn. A value of length 2 or less, such as an empty pair of quotes, is skipped.
                if (recentFiles != null && recentFiles.length() > 2) {
                    final String[] files = recentFiles.substring(1, recentFiles.length() - 1).split("\" \"");
                    // Names are added from last to first, so the first name in the file is added
                    // last.
                    for (int i = files.length - 1; i >= 0; --i) {
                        if (files[i].length() > 0) {
                            options.addRecentFile(files[i]);
                        }
                    }
                }
            }
            finally {
                // The reader is closed even when reading fails. An IOException from close is
                // caught by the outer handler.
                if (reader != null) {
                    reader.close();
                }
            }
        }
        catch (FileNotFoundException ex) {
            // no settings file yet: the defaults stay
        }
        catch (IOException ex2) {
            ErrorReporter.report("Error while loading settings file: " + fileName, ex2);
        }
        // The options are read again from the singleton, which is the same object as options.
        if (Themes.find(Options.getInstance().skin) == null) {
            options.setSkin(".default.");
        }
        if (LanguageCatalog.find(Options.getInstance().language) == null) {
            options.setLanguage("en");
        }
    }

    public static void writeSetting(final PrintWriter writer, final String key, final String value) {
        // The spaces around '=' are trimmed on load, so written values read back unchanged, unless
        // they have leading or trailing spaces.
        writer.print(key);
        writer.print(" = ");
        writer.println(value);
    }

    public static void writeSetting(final PrintWriter writer, final String key, final int value) {
        writeSetting(writer, key, Integer.toString(value));
    }

    public static void writeSetting(final PrintWriter writer, final String key, final boolean value) {
        writeSetting(writer, key, Boolean.toString(value));
    }
}
