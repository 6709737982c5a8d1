package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

/**
 * The settings window of SettingsDialog: the tabs, OK and Cancel.
 */
final class OptionsDialog extends BaseDialog implements ActionListener {
    private final SettingsDialog owner;
    /**
     * The order here is the tab index; accept and refreshTexts use the same index on tabbedPane.
     */
    private final SettingsTab[] tabs = {new GeneralSettingsPanel(), new SkinSettingsTab(), new ProxySettingsPanel()};
    private final JTabbedPane tabbedPane = new JTabbedPane();
    private final JButton okButton = ComponentFactory.createButton();
    private final JButton cancelButton = ComponentFactory.createButton();

    OptionsDialog(SettingsDialog owner, Window parent, boolean modal) {
        super(parent, modal);
        this.owner = owner;
        for (int i = 0; i < tabs.length; i++) {
            // The lists of the tabs are filled before the options are shown in them.
            tabs[i].localize();
            tabs[i].loadSettings();
            tabbedPane.addTab(tabs[i].getTitle(), tabs[i].getComponent());
        }
        ButtonBar buttons = new ButtonBar(2);
        buttons.add(okButton);
        buttons.add(cancelButton);
        GridPanel panel = new GridPanel(1, 0, 0);
        panel.append(tabbedPane).append(buttons, Alignment.LAST);
        panel.setPadding(10);
        setContentPane(panel);
        // Enter in any field triggers OK.
        getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
    }

    void refreshTexts() {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].localize();
            // Relies on tab i still matching tabs[i], as added in the constructor.
            tabbedPane.setTitleAt(i, tabs[i].getTitle());
        }
        Localization.applyTexts(new String[] {"frame.settings.button.ok.text", "frame.settings.button.cancel.text"},
            new Object[] {okButton, cancelButton});
    }

    /**
     * Cancel and the window's close button leave the options as they were.
     */
    void close() {
        // No settings are stored on this path.
        owner.unregister();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Any other source, that is Cancel, closes without saving.
        if (e.getSource() == okButton) {
            accept();
        } else {
            close();
        }
    }

    /**
     * Checks every tab (a bad field gets the focus and the dialog stays), asks before a new
     * game when the game type changed, then stores the options and applies them at once.
     */
    private void accept() {
        boolean newGame = false;
        for (int i = 0; i < tabs.length; i++) {
            // A Component means a bad field; any other non-null result asks for a new game.
            Object invalid = tabs[i].validateInput();
            if (invalid instanceof Component) {
                tabbedPane.setSelectedIndex(i);
                ((Component) invalid).requestFocusInWindow();
                // Stops at the first bad tab: later tabs are not checked and nothing is saved.
                return;
            }
            // Any tab can ask for the new game, and the flag stays set once true.
            newGame |= invalid != null;
        }
        // Declining discards every change and keeps the dialog open.
        if (newGame && JOptionPane.showConfirmDialog(this, Localization.getText("frame.settings.newgame.text"), getTitle(),
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        // Saved only after every tab passed, so a bad field never stores part of the options.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].saveSettings();
        }
        close();
        if (newGame) {
            // Pending work is cancelled before the new game starts.
            GameController.getInstance().cancelPending();
            GameController.getInstance().perform(ActionType.NEW_GAME, null);
        } else {
            // Bit 0x4 of the changes (the language) relabels every open window.
            Settings settings = Settings.getInstance();
            settings.notifyListeners(settings.changedFlags());
        }
    }
}
