/*
 * Builds a modal dialog for editing a game's type, its tags such as Event and White, its result
 * and its notes, with OK, Cancel and move text buttons. fieldsByTag maps six tag names to their
 * combos, so other code can reach each field by tag name. When the given game list is not empty,
 * those combos are filled with values already present in the list. Each button listener holds both
 * this dialog and the owning EditGameDialog.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Insets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

final class GameInfoDialog extends BaseDialog {
	
	final EditGameDialog owner;
	final Map fieldsByTag;
	final JLabel eventLabel;
	final JComboBox gameTypeCombo;
	final JLabel gameTypeLabel;
	private final JComboBox eventCombo;
	final JLabel siteLabel;
	private final JComboBox siteCombo;
	final JLabel dateLabel;
	private final JComboBox dateCombo;
	final JLabel roundLabel;
	private final JComboBox roundCombo;
	final JLabel whiteLabel;
	private final JComboBox whiteCombo;
	final JLabel blackLabel;
	private final JComboBox blackCombo;
	final JLabel resultLabel;
	final JComboBox resultCombo;
	final TitledBorder moveTextBorder;
	final JTextArea notesArea;
	final JButton moveTextButton;
	final JButton okButton;
	final JButton cancelButton;
	Game selectedGame;
	Game otherGame;
	
	public GameInfoDialog(final EditGameDialog owner, final Dialog dialog, final List games) {
		super(dialog, true);
		this.fieldsByTag = new HashMap();
		this.eventLabel = ComponentFactory.createLabel();
		this.gameTypeCombo = ComponentFactory.createComboBox();
		this.gameTypeLabel = ComponentFactory.createLabel();
		this.eventCombo = ComponentFactory.createComboBox(true);
		this.siteLabel = ComponentFactory.createLabel();
		this.siteCombo = ComponentFactory.createComboBox(true);
		this.dateLabel = ComponentFactory.createLabel();
		this.dateCombo = ComponentFactory.createComboBox(true);
		this.roundLabel = ComponentFactory.createLabel();
		this.roundCombo = ComponentFactory.createComboBox(true);
		this.whiteLabel = ComponentFactory.createLabel();
		this.whiteCombo = ComponentFactory.createComboBox(true);
		this.blackLabel = ComponentFactory.createLabel();
		this.blackCombo = ComponentFactory.createComboBox(true);
		this.resultLabel = ComponentFactory.createLabel();
		this.resultCombo = ComponentFactory.createComboBox();
		this.moveTextBorder = ComponentFactory.createTitledBorder();
		this.notesArea = ComponentFactory.createTextArea(false);
		this.moveTextButton = ComponentFactory.createButton();
		this.okButton = ComponentFactory.createButton();
		this.cancelButton = ComponentFactory.createButton();
		this.owner = owner;
		// Only these six tags are mapped; the game type and result combos are outside the map.
		this.fieldsByTag.put("Event", this.eventCombo);
		this.fieldsByTag.put("Site", this.siteCombo);
		this.fieldsByTag.put("Date", this.dateCombo);
		this.fieldsByTag.put("Round", this.roundCombo);
		this.fieldsByTag.put("White", this.whiteCombo);
		this.fieldsByTag.put("Black", this.blackCombo);
		final GameInfoDialog dlg = this;
		final GridPanel fieldsPanel;
		(fieldsPanel = new GridPanel(2, 1)).append(dlg.gameTypeLabel).append(dlg.gameTypeCombo).append(dlg.eventLabel).append(dlg.eventCombo).append(dlg.siteLabel).append(dlg.siteCombo).append(dlg.dateLabel).append(dlg.dateCombo).append(dlg.roundLabel).append(dlg.roundCombo).append(dlg.whiteLabel).append(dlg.whiteCombo).append(dlg.blackLabel).append(dlg.blackCombo).append(dlg.resultLabel).append(dlg.resultCombo);
		final GridPanel notesPanel;
		(notesPanel = new GridPanel(2, 0)).append(ComponentFactory.createScrollPane(dlg.notesArea), new Insets(0, 10, 10, 10)).append(dlg.moveTextButton, Alignment.FIRST, Alignment.FIRST, new Insets(0, 0, 10, 10));
		notesPanel.setBorder(dlg.moveTextBorder);
		final ButtonBar buttonBar = new ButtonBar(2);
		buttonBar.add(dlg.okButton);
		buttonBar.add(dlg.cancelButton);
		final GridPanel mainPanel;
		(mainPanel = new GridPanel(1, 0, 1)).setPadding(10);
		mainPanel.append(fieldsPanel).append(notesPanel).append(buttonBar, Alignment.LAST);
		dlg.setContentPane(mainPanel);
		// Enter presses okButton.
		dlg.getRootPane().setDefaultButton(dlg.okButton);
		// With an empty list the tag combos keep their initial models, and Round gets no numbers
		// either.
		if (!games.isEmpty()) {
			// White and Black share one model built from both tags, so a name seen only as Black
			// is also offered for White.
			final String[] ss = ComponentUtils.collectValues(games, "White", "Black");
			for (final Map.Entry entry : (Set<Map.Entry>) fieldsByTag.entrySet()) {
				final String key;
				final JComboBox comboBox;
				// Round ignores the games and offers the fixed values 1 to 15 instead.
				if ((key = (String) entry.getKey()).equals("Round")) {
					for (int i = 1; i < 16; ++i) {
						roundCombo.addItem(Integer.toString(i));
					}
					continue;
				}
				comboBox = (JComboBox) entry.getValue();
				// Every other mapped tag gets the values collected from the games for that same
				// tag.
				comboBox.setModel(new ComboListModel((!key.equals("White") && !key.equals("Black")) ? ComponentUtils.collectValues(games, key) : ss));
			}
		}
		moveTextButton.addActionListener(new SummaryUpdateListener(this, owner));
		okButton.addActionListener(new EditGameActionListener(this, owner));
		cancelButton.addActionListener(new ApplyListener(this, owner));
	}
}
