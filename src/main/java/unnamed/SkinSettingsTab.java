/*
 * Settings tab for the skin, the notation type, board rotation and move highlighters. loadSettings
 * copies Options into the controls, validateInput returns the first invalid control or null, and
 * saveSettings writes the controls back to Options. localize rewrites the texts and rebuilds both
 * combo models, keeping the current selections. Selections made by loadSettings only find items
 * once localize has filled the combos.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

final class SkinSettingsTab extends GridPanel implements SettingsTab {
	private final JLabel skinNameLabel = ComponentFactory.createLabel();
	private final JComboBox skinCombo = ComponentFactory.createComboBox();
	private final JLabel notationLabel = ComponentFactory.createLabel();
	private final JComboBox notationCombo = ComponentFactory.createComboBox();
	private final JCheckBox rotateBoardCheck = ComponentFactory.createCheckBox();
	private final JCheckBox highlightCheck = ComponentFactory.createCheckBox();
	
	public SkinSettingsTab() {
		super(1, 0, 3);
		// A nested two-column grid holds the label and combo pairs, followed by the two
		// checkboxes; the padding is set after the layout is finished.
		this.append(new GridPanel(2).append(skinNameLabel).append(skinCombo).append(notationLabel).append(notationCombo)).append(rotateBoardCheck).append(highlightCheck, ComponentFactory.LABEL_CONSTRAINT).finishLayout();
		this.setPadding(5);
	}
	
	@Override
	public final JComponent getComponent() {
		return this;
	}
	
	@Override
	public final void loadSettings() {
		Options options = Options.getInstance();
		ComponentUtils.selectItem(skinCombo, options.skin);
		ComponentUtils.selectById(notationCombo, options.notationType);
		rotateBoardCheck.setSelected(options.rotateBoard);
		highlightCheck.setSelected(options.showMoveHighlighters);
	}
	
	@Override
	public final Object validateInput() {
		// The skin is checked first: a missing or unregistered skin returns the skin combo.
		// Otherwise an invalid notation type returns the notation combo, and null means both are
		// valid.
		return (Themes.find(selectedSkinName()) == null) ? skinCombo : !RangeChecks.isValidNotationType(selectedNotationType()) ? notationCombo : null;
	}
	
	@Override
	public final void saveSettings() {
		Options options = Options.getInstance();
		options.setSkin(selectedSkinName());
		options.setNotationType(selectedNotationType());
		boolean rotateBoard = rotateBoardCheck.isSelected();
		{
			options.rotateBoard = rotateBoard;
		}
		boolean showMoveHighlighters = highlightCheck.isSelected();
		{
			options.showMoveHighlighters = showMoveHighlighters;
		}
	}
	
	@Override
	public final void localize() {
		Localization.applyTexts(new String[] {
			"frame.settings.tab.skin.label.skinname.text",
			"frame.settings.tab.skin.label.notationtype.text",
			"frame.settings.tab.skin.checkbox.rotateboard.text",
			"frame.settings.tab.skin.checkbox.showmovehighlighters.text"
		},
		new Object[] {
			skinNameLabel,
			notationLabel,
			rotateBoardCheck,
			highlightCheck
		});
		// The selections are read before the models are replaced and restored afterwards, so
		// changing language keeps the user's unsaved choice. On the first call nothing is selected
		// yet.
		String selectedSkinName = selectedSkinName();
		List list = new ArrayList();
		for (Iterator iterator = Themes.getNames().iterator(); iterator.hasNext();) {
			String item = (String) iterator.next();
			// Each entry keeps the theme name as its value and shows its localized display name;
			// the list is sorted before it becomes the combo model.
			list.add(new LanguageItem(item, Localization.getDisplayName(item)));
		}
		ComponentUtils.sortItems(list);
		skinCombo.setModel(new ComboListModel(list));
		ComponentUtils.selectItem(skinCombo, selectedSkinName);
		int selectedNotationType = selectedNotationType();
		notationCombo.removeAllItems();
		
		// The notation combo always offers exactly the ids 1, 2 and 3.
		notationCombo.addItem(new LanguageItem(1, Localization.getNotationTypeName(1)));
		notationCombo.addItem(new LanguageItem(2, Localization.getNotationTypeName(2)));
		notationCombo.addItem(new LanguageItem(3, Localization.getNotationTypeName(3)));
		
		ComponentUtils.selectById(notationCombo, selectedNotationType);
	}
	
	@Override
	public final String getTitle() {
		return Localization.getText("frame.settings.tab.skin.title");
	}
	
	private int selectedNotationType() {
		LanguageItem item = (LanguageItem) notationCombo.getSelectedItem();
		// Returns -1 when nothing is selected.
		return (item == null) ? -1 : item.getId();
	}
	
	private String selectedSkinName() {
		LanguageItem item = (LanguageItem) skinCombo.getSelectedItem();
		// Returns null when nothing is selected, which validateInput reports as an invalid skin.
		return (item == null) ? null : (String) item.value;
	}
}
