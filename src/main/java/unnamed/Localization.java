package unnamed;

import java.awt.Dialog;
import java.awt.Frame;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Texts of the language chosen in Options; a key the language lacks comes from English, and a
 * key English lacks is shown as it is.
 */
public final class Localization {
    /** Entry ids of the built-in languages in the embedded table. */
    private static final Map resourceIds = Collections.singletonMap("en", Integer.valueOf(1));

    private Localization() {
    }

    /**
     * Unmodifiable: a put throws UnsupportedOperationException. Its one entry maps "en" to entry
     * id 1.
     */
    public static Map getResourceIds() {
        return resourceIds;
    }

    /**
     * Never returns null: a key no language has comes back unchanged, so a missing text shows as
     * its key.
     */
    public static String getText(String key) {
        String text = find(key);
        return text == null ? key : text;
    }

    /**
     * Returns null when neither the current language nor English has the key.
     */
    private static String find(String key) {
        // The language is read from Options on every call, so a change there takes effect at the
        // next lookup.
        TextProperties texts = LanguageCatalog.find(Options.getInstance().language);
        String text = texts == null ? null : texts.get(key);
        // English is tried even when it is already the current language; a missing catalog in
        // either step just gives null.
        if (text == null && (texts = LanguageCatalog.find("en")) != null) {
            text = texts.get(key);
        }
        return text;
    }

    /**
     * Sets the text of each target from the key at the same index: labels, buttons, check
     * boxes, radio buttons, menus and menu items, frame and dialog titles, titled borders.
     */
    public static void applyTexts(String[] keys, Object[] targets) {
        // Targets must be at least as long as keys; they are paired by index.
        for (int i = 0; i < keys.length; i++) {
            String text = getText(keys[i]);
            Object target = targets[i];
            // JLabel and AbstractButton are tested before the border case, so a label or button
            // with a titled border gets its text, not its border title. Targets of other types are
            // skipped.
            if (target instanceof JLabel) {
                ((JLabel) target).setText(text);
            } else if (target instanceof AbstractButton) {
                ((AbstractButton) target).setText(text);
            } else if (target instanceof Frame) {
                ((Frame) target).setTitle(text);
            } else if (target instanceof Dialog) {
                ((Dialog) target).setTitle(text);
            } else if (target instanceof TitledBorder) {
                ((TitledBorder) target).setTitle(text);
            } else if (target instanceof JComponent && ((JComponent) target).getBorder() instanceof TitledBorder) {
                ((TitledBorder) ((JComponent) target).getBorder()).setTitle(text);
                ((JComponent) target).repaint();
            }
        }
    }

    public static void setToolTips(String[] keys, JComponent[] targets) {
        for (int i = 0; i < keys.length; i++) {
            targets[i].setToolTipText(getText(keys[i]));
        }
    }

    /**
     * The table model's column names are the headers, in the current language.
     */
    public static void setHeaders(JTable table) {
        TableColumnModel columns = table.getColumnModel();
        // Headers come from the model index, so a column the user has moved keeps its own name.
        for (int i = 0; i < columns.getColumnCount(); i++) {
            TableColumn column = columns.getColumn(i);
            column.setHeaderValue(table.getModel().getColumnName(column.getModelIndex()));
        }
        // The header is null when the table was given none.
        if (table.getTableHeader() != null) {
            table.getTableHeader().repaint();
        }
    }

    /**
     * A language's name in that language; the code when the file names none.
     */
    public static String getLanguageName(String code) {
        TextProperties texts = LanguageCatalog.find(code);
        // Unlike getText there is no English fallback here.
        String name = texts == null ? null : texts.get("language.name");
        return name == null ? code : name;
    }

    /**
     * The display name of a skin; the folder name when the language has none.
     */
    public static String getDisplayName(String skinName) {
        // find, not getText, so a missing key yields the skin name rather than "skin." plus the
        // name.
        String text = find("skin." + skinName);
        return text == null ? skinName : text;
    }

    public static String getNotationTypeName(int notationType) {
        return getText("notationtype." + notationType);
    }

    public static String timeControlName(int timeControl) {
        return getText("timecontrol." + timeControl);
    }

    public static String resultText(GameResult result) {
        return getText("result." + result.name());
    }

    public static String gameTypeText(int gameType) {
        return getText("gametype." + gameType);
    }

    public static String errorText(ProtocolException e) {
        Throwable cause = e.getCause();
        // The cause's message is preferred; a null detail is passed as an empty string.
        String detail = cause != null ? cause.getMessage() : e.getMessage();
        return MathUtils.formatOne(getText("error.protocol." + e.errorType), detail == null ? "" : detail);
    }

    /**
     * An exception as a text for the user.
     */
    public static String describe(Exception e) {
        if (e instanceof CheckersException) {
            CheckersException ce = (CheckersException) e;
            return MathUtils.formatOne(getText("error.import." + ce.type), ce.detail == null ? "" : ce.detail);
        }
        if (e instanceof ProtocolException) {
            return errorText((ProtocolException) e);
        }
        // The two types above are tested first so they keep their own texts; a null IOException
        // message shows as "null".
        if (e instanceof IOException) {
            return MathUtils.formatOne(getText("error.io"), String.valueOf(e.getMessage()));
        }
        return MathUtils.formatOne(getText("error.unexpected"), e.toString());
    }

    /**
     * The main window title for a game state: 0 running, 1 white wins, 2 black wins, 3 draw.
     */
    public static String getWindowTitle(int state) {
        // State 0 uses the plain title; state 2, for instance, reads "frame.main.title.state.2".
        return getText(state == 0 ? "frame.main.title" : "frame.main.title.state." + state);
    }
}
