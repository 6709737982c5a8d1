/*
 * Settings tab for the game type, language, two input checkboxes and two sliders. loadSettings
 * copies Options into the controls, and validateInput returns the first invalid control or a
 * marker when the game type changed. saveSettings writes the controls back, and localize relabels
 * everything and rebuilds both combo lists while keeping their selections.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSlider;

final class GeneralSettingsPanel extends GridPanel implements SettingsTab {
    private final JLabel gameTypeLabel = ComponentFactory.createLabel();
    private final JComboBox gameTypeBox = ComponentFactory.createComboBox();
    private final JLabel languageLabel = ComponentFactory.createLabel();
    private final JComboBox languageBox = ComponentFactory.createComboBox();
    private final JCheckBox quickMoveCheck = ComponentFactory.createCheckBox();
    private final JCheckBox captureShortenCheck = ComponentFactory.createCheckBox();
    private final JLabel moveSpeedLabel = ComponentFactory.createLabel();
    /**
     * Both sliders run from 0 to 10, and each step stands for 100 units in Options.
     */
    private final JSlider moveSpeedSlider = ComponentFactory.createSlider(0, 10);
    private final JLabel readyDelayLabel = ComponentFactory.createLabel();
    private final JSlider readyDelaySlider = ComponentFactory.createSlider(0, 10);
    /**
     * Draws a tick at every step and long ticks 10 apart, which on a 0 to 10 range fall only at
     * the two ends; snapping keeps the value on whole steps.
     */
    private static void configureSlider(JSlider control) {
        control.setPaintTicks(true);
        control.setMajorTickSpacing(10);
        control.setMinorTickSpacing(1);
        control.setSnapToTicks(true);
    }
    public GeneralSettingsPanel() {
        super(1, 0, 4);
        GeneralSettingsPanel foregroundPanel = this;
        configureSlider(foregroundPanel.moveSpeedSlider);
        configureSlider(foregroundPanel.readyDelaySlider);
        GridPanel left = (new GridPanel(2).append(foregroundPanel.gameTypeLabel).append(foregroundPanel.gameTypeBox).append(foregroundPanel.languageLabel).append(foregroundPanel.languageBox));
        GridPanel right = (new GridPanel(2, 1).append(foregroundPanel.moveSpeedLabel).append(foregroundPanel.moveSpeedSlider).append(foregroundPanel.readyDelayLabel).append(foregroundPanel.readyDelaySlider));
        foregroundPanel.append(left).append(foregroundPanel.quickMoveCheck).append(foregroundPanel.captureShortenCheck).append(right).finishLayout();
        foregroundPanel.setPadding(5);
    }
    @Override
    public final JComponent getComponent() {
        return this;
    }
    @Override
    public final void loadSettings() {
        Options store = Options.getInstance();
        ComponentUtils.selectById(gameTypeBox, store.gameType);
        ComponentUtils.selectItem(languageBox, (Object) store.language);
        quickMoveCheck.setSelected(store.quickMoveInput);
        captureShortenCheck.setSelected(store.captureShortening);
        // Integer division drops remainders, so a stored speed of 350 shows as 3 and is saved back
        // as 300.
        moveSpeedSlider.setValue(store.moveAnimationSpeed / 100);
        readyDelaySlider.setValue(store.readyMoveDelay / 100);
    }
    /**
     * Returns the control to focus when input is invalid, Integer 1 when the input is valid but
     * the game type differs from the stored one, or null when nothing needs attention.
     */
    @Override
    public final Object validateInput() {
        if (!RangeChecks.isValidGameType(getSelectedGameType()))
            return gameTypeBox;

        if (!ComponentUtils.isKnownLanguage(getSelectedLanguage()))
            return languageBox;

        Options store = Options.getInstance();
        // A changed game type is reported separately from invalid input
        if (getSelectedGameType() != (store.gameType))
            return new Integer(1);

        return null;
    }
    @Override
    public final void saveSettings() {
        Options store;
        (store = Options.getInstance()).setGameType(getSelectedGameType());
        store.setLanguage(getSelectedLanguage());
        store.quickMoveInput = quickMoveCheck.isSelected();
        store.captureShortening = captureShortenCheck.isSelected();
        store.setMoveAnimationSpeed(moveSpeedSlider.getValue() * 100);
        store.setReadyMoveDelay(readyDelaySlider.getValue() * 100);
    }
    @Override
    public final void localize() {
        // Keys and components are paired by position, so the two arrays must stay in the same
        // order.
        String[] literal = new String[] {"frame.settings.tab.general.label.gametype.text", "frame.settings.tab.general.label.language.text", "frame.settings.tab.general.checkbox.quickmoveinput.text", "frame.settings.tab.general.checkbox.captureshortening.text", "frame.settings.tab.general.label.moveanimationspeed.text", "frame.settings.tab.general.label.readymovedelay.text"};
        Object[] recover = new Object[] {gameTypeLabel, languageLabel, quickMoveCheck, captureShortenCheck, moveSpeedLabel, readyDelayLabel};
        Localization.applyTexts(literal, recover);
        // The current language is read before the list model is replaced and selected again
        // afterwards, so relabelling keeps the user's choice; the game type list follows the same
        // order of steps.
        String memento = (getSelectedLanguage());
        List names = (new ArrayList());
        for (String code : (Set<String>) LanguageCatalog.getCodes()) {
            names.add(new LanguageItem(code, Localization.getLanguageName(code)));
        }
        // The language items are passed through sortItems, while game types keep their numeric
        // order from 1 to 23.
        ComponentUtils.sortItems(names);
        languageBox.setModel(new ComboListModel(names));
        ComponentUtils.selectItem(languageBox, (Object) memento);
        int mode = (getSelectedGameType());
        // Game types 1 to 23 are listed under their names in the current language.
        List types = new ArrayList();
        for (int i = 1; i <= 23; i++) {
            types.add(new LanguageItem(i, Localization.gameTypeText(i)));
        }
        gameTypeBox.setModel(new ComboListModel(types));
        ComponentUtils.selectById(gameTypeBox, mode);
    }
    @Override
    public final String getTitle() {
        return Localization.getText("frame.settings.tab.general.title");
    }
    /**
     * Returns -1 when nothing is selected, otherwise the item's id, which in this list is the game
     * type number.
     */
    private int getSelectedGameType() {
        LanguageItem name = (LanguageItem) gameTypeBox.getSelectedItem();
        int index = -1;
        if (name == null)
            return index;

        return name.getId();
    }
    /**
     * Returns null when nothing is selected, otherwise the language code stored in the item.
     */
    private String getSelectedLanguage() {
        LanguageItem name = (LanguageItem) languageBox.getSelectedItem();
        String c = ((name == null ? null : (String) ((LanguageItem)name).value));
        return c;
    }
}
