/*
 * Holds the single main view and its window. The static tables map each ViewMode ordinal to a
 * toolbar icon id and a tooltip key. onRefresh re-applies localized texts and tooltips, once from
 * the constructor and again when the view refreshes. dispatch and onMessage react to bit flags in
 * the message type: they refresh menus, redo the window layout, open the network panel while a
 * connection exists, and schedule a title update. showPanel toggles one side panel at a time in
 * the content pane. Two static helpers find and add file name extensions.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public final class MainFrame extends RegisteredView
{
    /**
     * Both arrays are sized by the number of view modes and indexed by ordinal. Modes not set in
     * the static block keep 0 and null.
     */
    static final int[] iconIds = new int[ViewMode.values().length];
    private static final String[] hintKeys = new String[ViewMode.values().length];
    private static MainFrame instance;

    // fields
    final MainWindow mainWindow;

    /**
     * Synchronized so that concurrent first calls create only one instance. The constructor builds
     * the window and applies the texts.
     */
    public static synchronized MainFrame getInstance() {
        if(instance == null) {
            return instance=new MainFrame();
        } else {
            return instance;
        }
    }

    static {
        iconIds[ViewMode.HISTORY.ordinal()] = 110;
        iconIds[ViewMode.MOVES_LIST.ordinal()] = 111;
        iconIds[ViewMode.EDIT_POSITION.ordinal()] = 112;
        iconIds[ViewMode.NETWORK.ordinal()] = 113;
        hintKeys[ViewMode.HISTORY.ordinal()] = "frame.main.button.history.hint";
        hintKeys[ViewMode.MOVES_LIST.ordinal()] = "frame.main.button.moveslist.hint";
        hintKeys[ViewMode.EDIT_POSITION.ordinal()] = "frame.main.button.editposition.hint";
        hintKeys[ViewMode.NETWORK.ordinal()] = "frame.main.button.network.hint";
    }

    private MainFrame() {
        this.mainWindow = new MainWindow(this);
        this.onRefresh();
    }
    
    @Override
    protected final void onRefresh() {
        // The two arrays pair up by position: key i is applied to component i. A new menu item
        // needs entries at the same index in both.
        Localization.applyTexts(new String[] { "frame.main.title", "frame.main.menu.game.text", "frame.main.menu.game.item.undomove.text", 
                                            "frame.main.menu.game.item.newgame.text", "frame.main.menu.game.item.loadgame.text", 
                                            "frame.main.menu.game.item.savegame.text",  "frame.main.menu.game.item.gamesdb.text", 
                                            "frame.main.menu.game.item.savediagram.text",   "frame.main.menu.game.item.recentfiles.text", 
                                            "frame.main.menu.game.item.exit.text", "frame.main.menu.options.text", 
                                            "frame.main.menu.options.item.history.text", "frame.main.menu.options.item.moveslist.text", 
                                            "frame.main.menu.options.item.editposition.text",    "frame.main.menu.options.item.network.text", 
                                            "frame.main.menu.options.item.internet.text",    "frame.main.menu.options.item.localnetwork.text", 
                                            "frame.main.menu.options.item.settings.text",   "frame.main.menu.help.text", 
                                            "frame.main.menu.help.item.about.text" },
                                            new Component[] { this.mainWindow, this.mainWindow.gameMenu, this.mainWindow.undoMoveItem, 
                                            this.mainWindow.newGameItem, this.mainWindow.loadGameItem, this.mainWindow.saveGameItem, 
                                            this.mainWindow.gamesDbItem, this.mainWindow.saveDiagramItem, this.mainWindow.recentFilesItem, 
                                            this.mainWindow.exitItem, this.mainWindow.optionsMenu, this.mainWindow.historyItem, 
                                            this.mainWindow.movesListItem, this.mainWindow.editPositionItem, this.mainWindow.networkItem, 
                                            this.mainWindow.internetItem, this.mainWindow.localNetworkItem, this.mainWindow.settingsItem, 
                                            this.mainWindow.helpMenu, this.mainWindow.aboutItem });
        Localization.setToolTips(MainFrame.hintKeys, this.mainWindow.hintComponents);
    }
    
    @Override
    protected final void dispatch(final int type) {
        super.dispatch(type);
        // Mask 0x9 tests bits 0x1 and 0x8. The currentView check matters because showPanel
        // toggles: calling it while NETWORK is shown would close the network panel.
        if ((type & 0x9) != 0x0) {
            this.mainWindow.updateMenus();
            if (NetworkGameManager.getInstance().getConnectionType() != ConnectionType.NONE && this.mainWindow.currentView != ViewMode.NETWORK) {
                this.showPanel(ViewMode.NETWORK);
            }
        }
    }
    
    @Override
    public final void onMessage(final int type) {
        // Mask 0x7 tests bits 0x1, 0x2 and 0x4. When any is set, the layout is redone and pack
        // resizes the window to fit.
        if ((type & 0x7) != 0x0) {
            this.mainWindow.validate();
            this.mainWindow.pack();
            this.mainWindow.repaint();
        }
        // The title follows the game state: after moves (0x10), a new board (0x1) and a new language (0x4).
        if ((type & 0x15) != 0x0) {
            final int outcome = GameController.getInstance().getOutcome();
            // The outcome is read now, and the title update is deferred to the event thread.
            SwingUtilities.invokeLater(new DelayedSlotUpdater(this, outcome));
        }
    }
    
    public final JFrame getFrame() {
        return this.mainWindow;
    }
    
    void showPanel(final ViewMode view) {
        if (this.mainWindow.currentView != null) {
            // The old panel is removed before the new one is added. Passing the view that is
            // already shown sets currentView to null, so the call closes that panel. For example,
            // showPanel(NETWORK) while NETWORK is shown leaves no panel.
            this.mainWindow.contentPane.remove(this.mainWindow.panels[this.mainWindow.currentView.ordinal()].getComponent());
        }
        this.mainWindow.currentView = ((this.mainWindow.currentView == view) ? null : view);
        if (this.mainWindow.currentView != null) {
            this.mainWindow.contentPane.addPanel(this.mainWindow.panels[this.mainWindow.currentView.ordinal()].getComponent());
        }
        this.mainWindow.validate();
        this.mainWindow.pack();
        this.mainWindow.repaint();
    }

    // text after the last dot, or null when there is no dot
    static String getExtension(final String name) {
        // lastIndexOf picks the last dot: "a.tar.gz" gives "gz", ".hidden" gives "hidden", and
        // "name." gives the empty string, not null.
        final int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return name.substring(dot + 1);
    }

    // the file, with ".extension" added when its name has none
    static File withExtension(final File file, final String extension) {
        // Only the file name is checked, so dots in parent folders are ignored. For example,
        // "notes" with "pdn" becomes "notes.pdn". "archive." counts as having an extension and is
        // returned unchanged.
        return getExtension(file.getName()) == null ? new File(file.getPath() + '.' + extension) : file;
    }
}
