package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Helpers shared by the windows.
 */
public final class ComponentUtils {
    /** Orders objects by their texts, as the user's language sorts them. */
    public static final Comparator COMPARATOR = new Comparator() {
        // A collator of the default locale, fixed when the class loads and shared by every caller
        // of COMPARATOR.
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(Object a, Object b) {
            // String.valueOf lets null compare as the text "null".
            return collator.compare(String.valueOf(a), String.valueOf(b));
        }
    };

    private ComponentUtils() {
    }

    /**
     * Selects the item equal to value, or the LanguageItem holding it; else the selection stays.
     */
    public static void selectItem(JComboBox box, Object value) {
        for (int i = 0; i < box.getItemCount(); i++) {
            Object item = box.getItemAt(i);
            if (item != null && (item.equals(value)
                    || item instanceof LanguageItem && ((LanguageItem) item).value != null && ((LanguageItem) item).value.equals(value))) {
                box.setSelectedIndex(i);
                return;
            }
        }
    }

    public static void selectById(JComboBox box, int id) {
        // The id is boxed, so it matches Integer items or LanguageItem values.
        selectItem(box, Integer.valueOf(id));
    }

    public static void sortItems(List items) {
        Collections.sort(items, COMPARATOR);
    }

    /**
     * Shows the text of key with the error described; the text takes the description at its
     * "%s", or below it.
     */
    public static void showError(Component parent, String key, Exception e) {
        String text = Localization.getText(key);
        String detail = Localization.describe(e);
        // For example "Cannot open: %s" takes the description in place of %s; a text without %s
        // gets it on a new line.
        text = text.indexOf("%s") >= 0 ? MathUtils.formatOne(text, detail) : text + "\n" + detail;
        JOptionPane.showMessageDialog(parent, text, Localization.getText("dialog.error.title"), JOptionPane.ERROR_MESSAGE);
    }

    public static void initDialog(Window window) {
        window.pack();
    }

    /**
     * The distinct values of the tags in the games (each a Game), sorted.
     */
    public static String[] collectValues(List games, String... tags) {
        // Ordered by COMPARATOR, so values the collator counts as equal are kept once.
        TreeSet values = new TreeSet(COMPARATOR);
        for (Iterator iterator = games.iterator(); iterator.hasNext();) {
            Map gameTags = ((Game) iterator.next()).getTags();
            for (int i = 0; i < tags.length; i++) {
                String value = (String) gameTags.get(tags[i]);
                // Missing and empty values are left out.
                if (value != null && value.length() > 0) {
                    values.add(value);
                }
            }
        }
        return (String[]) values.toArray(new String[values.size()]);
    }

    public static void setTitle(JFrame frame, String title) {
        frame.setTitle(title);
    }

    /**
     * A host name or an IPv4 or IPv6 address, checked by its characters only.
     */
    public static boolean isValidHost(String host) {
        // Letters, digits, dot, underscore, colon, hyphen and brackets only; null and the empty
        // string fail.
        return host != null && host.matches("[A-Za-z0-9._:\\-\\[\\]]+");
    }

    public static boolean isKnownLanguage(String code) {
        return code != null && LanguageCatalog.find(code) != null;
    }

    /**
     * The image of the embedded table entry id, or null when there is none.
     */
    public static Icon getIcon(int id) {
        byte[] data = EntryTable.getEntry(id);
        return data == null ? null : new ImageIcon(data);
    }

    /**
     * A map of the {key, value} pairs; every key and value must be of the class given.
     */
    public static Map createMap(Class keyClass, Class valueClass, Object[][] entries) {
        Map map = new HashMap();
        for (int i = 0; i < entries.length; i++) {
            // A key or value of another class throws ClassCastException; a later duplicate key
            // replaces the earlier one.
            map.put(keyClass.cast(entries[i][0]), valueClass.cast(entries[i][1]));
        }
        return map;
    }

    /**
     * True when the running Java is at least version 1.minor (so 17 passes for 6).
     */
    public static boolean checkJavaVersion(int minor) {
        String version = System.getProperty("java.specification.version", "0");
        // Older runtimes report "1.6", newer ones "17"; dropping "1." gives 6 and 17.
        if (version.startsWith("1.")) {
            version = version.substring(2);
        }
        // An unparsable version counts as 0 and fails every positive minor.
        return MathUtils.parseIntOrDefault(version, 0) >= minor;
    }
}
