package unnamed;

import javax.swing.JComponent;

/**
 * A tab of the settings dialog.
 */
interface SettingsTab {
    /**
     * Shown as the page of the tab.
     */
    JComponent getComponent();

    /** Shows the current options. */
    void loadSettings();

    /**
     * Returns the first control with a bad value (a Component), another object when the change
     * needs the user's consent, or null.
     */
    Object validateInput();

    /** Stores the shown values into the options. */
    void saveSettings();

    /** Sets the texts of the current language. */
    void localize();

    /**
     * Read after localize, so it follows the language.
     */
    String getTitle();
}
