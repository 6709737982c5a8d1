/*
 * Builds the main game window: a menu bar with game, options and help menus, a toolbar, and the
 * board view in the centre of its content pane. Each of the view actions serves both a toolbar
 * button and the options-menu item at the same index, so the two always do the same thing. The
 * game-menu items, local network and about all go to actionPerformed, which tells them apart by
 * event source and calls GameController, file dialogs or other windows. updateMenus works out
 * which items are enabled from the controller and the network connection, and opening the game
 * menu rebuilds the recent-files submenu each time. One file chooser is created on first use and
 * kept for the life of the window.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Collections;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The main window: menus, the view buttons, the board and the open side panel.
 */
public final class MainWindow extends JFrame implements ActionListener, MenuListener {
    /**
     * The MainFrame given to the constructor; the board panel and every view action receive it.
     */
    final MainFrame frame;
    final JMenu gameMenu = new JMenu();
    final JMenuItem undoMoveItem = new JMenuItem();
    final JMenuItem newGameItem = new JMenuItem();
    final JMenuItem loadGameItem = new JMenuItem();
    final JMenuItem saveGameItem = new JMenuItem();
    final JMenuItem gamesDbItem = new JMenuItem();
    final JMenuItem saveDiagramItem = new JMenuItem();
    final JMenu recentFilesItem = new JMenu();
    final JMenuItem exitItem = new JMenuItem();
    final JMenu optionsMenu = new JMenu();
    final JMenuItem historyItem = new JMenuItem();
    final JMenuItem movesListItem = new JMenuItem();
    final JMenuItem editPositionItem = new JMenuItem();
    final JMenuItem networkItem = new JMenuItem();
    final JMenuItem internetItem = new JMenuItem();
    final JMenuItem localNetworkItem = new JMenuItem();
    final JMenuItem settingsItem = new JMenuItem();
    final JMenu helpMenu = new JMenu();
    final JMenuItem aboutItem = new JMenuItem();
    /** The buttons of the four views, indexed by ViewMode ordinal. */
    final JComponent[] hintComponents = new JComponent[ViewMode.values().length];
    /** The open side panel, or null. */
    ViewMode currentView;
    /**
     * One panel for each view, in the same order as the view actions and toolbar buttons: history,
     * moves list, edit position, network.
     */
    final ToolPanel[] panels;
    final ContentPane contentPane = new ContentPane();
    final BoardPanel boardPanel;
    /**
     * Created by chooseFile on first use and then kept, so the folder and the last selection carry
     * over from one load or save dialog to the next.
     */
    private JFileChooser fileChooser;

    MainWindow(final MainFrame frame) {
        this.frame = frame;
        // Built before the layout code, because its boardView goes into the centre of the content
        // pane further down.
        this.boardPanel = new BoardPanel(frame);
        this.panels = new ToolPanel[] { new HistoryPanel(), new MoveListView(), new EditPositionPanel(), new NetworkView() };

        final JMenuBar bar = new JMenuBar();
        bar.add(this.gameMenu);
        this.gameMenu.add(this.undoMoveItem);
        this.gameMenu.add(this.newGameItem);
        this.gameMenu.addSeparator();
        this.gameMenu.add(this.loadGameItem);
        this.gameMenu.add(this.saveGameItem);
        this.gameMenu.add(this.gamesDbItem);
        this.gameMenu.add(this.saveDiagramItem);
        this.gameMenu.add(this.recentFilesItem);
        this.gameMenu.addSeparator();
        this.gameMenu.add(this.exitItem);
        bar.add(this.optionsMenu);
        this.optionsMenu.add(this.historyItem);
        this.optionsMenu.add(this.movesListItem);
        this.optionsMenu.add(this.editPositionItem);
        this.optionsMenu.add(this.networkItem);
        this.optionsMenu.addSeparator();
        this.optionsMenu.add(this.internetItem);
        this.optionsMenu.add(this.localNetworkItem);
        this.optionsMenu.addSeparator();
        this.optionsMenu.add(this.settingsItem);
        bar.add(this.helpMenu);
        this.helpMenu.add(this.aboutItem);
        this.setJMenuBar(bar);

        // The listener at each index is added to both the toolbar button and the options-menu item
        // at that index, so a button and its menu item open the same view.
        final ActionListener[] viewActions = { new HistoryAction(this, frame), new MovesListAction(this, frame),
                new EditPositionAction(this, frame), new NetworkAction(this, frame) };
        final JMenuItem[] viewItems = { this.historyItem, this.movesListItem, this.editPositionItem, this.networkItem };
        final JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        for (int i = 0; i < viewActions.length; i++) {
            // The icon for button i comes from MainFrame.iconIds[i], so that array must list its
            // icons in the same order as viewActions.
            final JButton button = ComponentFactory.createButton(MainFrame.iconIds[i]);
            button.addActionListener(viewActions[i]);
            viewItems[i].addActionListener(viewActions[i]);
            toolBar.add(button);
            this.hintComponents[i] = button;
        }
        // All of these items share this window as their listener, and actionPerformed picks the
        // branch by event source. Any item added to this list needs a matching branch there.
        final JMenuItem[] items = { this.undoMoveItem, this.newGameItem, this.loadGameItem, this.saveGameItem, this.gamesDbItem,
                this.saveDiagramItem, this.localNetworkItem, this.aboutItem };
        for (int i = 0; i < items.length; i++) {
            items[i].addActionListener(this);
        }
        // Only menuSelected does any work; it rebuilds the recent-files submenu each time the game
        // menu opens.
        this.gameMenu.addMenuListener(this);
        this.exitItem.addActionListener(new ExitAction(this, frame));
        this.internetItem.addActionListener(new InternetAction(this, frame));
        this.settingsItem.addActionListener(new NewWindowAction(this, frame));

        this.contentPane.add(toolBar, BorderLayout.NORTH);
        this.contentPane.add(this.boardPanel.boardView, BorderLayout.CENTER);
        this.setContentPane(this.contentPane);
        // Closing the main window ends the whole application, not just this frame.
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // Sets the enabled state of the items before pack, so the window first appears with items
        // that match the current game.
        this.updateMenus();
        this.pack();
    }

    /**
     * Undo needs a move to go back to; in a network game the moves, a new game and loading are
     * left to the connection.
     */
    final void updateMenus() {
        final GameController controller = GameController.getInstance();
        // Counts as local whenever NetworkGameManager reports no connection. While connected,
        // undo, new game and load are all off.
        final boolean local = !NetworkGameManager.getInstance().isConnected();
        this.undoMoveItem.setEnabled(local && controller.canPerform(UndoRedoCommand.UNDO));
        this.newGameItem.setEnabled(local);
        this.loadGameItem.setEnabled(local);
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        final Object source = event.getSource();
        final GameController controller = GameController.getInstance();
        if (source == this.undoMoveItem) {
            // A history move of -1 goes back one move. Undo is only enabled when this is possible.
            controller.perform(ActionType.HISTORY_MOVE, Integer.valueOf(-1));
            // Against the computer its move is undone too, so the human is to move again.
            if (controller.getPlayerState() == PlayerState.MOVEREADY && controller.canPerform(UndoRedoCommand.UNDO)) {
                controller.perform(ActionType.HISTORY_MOVE, Integer.valueOf(-1));
            }
        } else if (source == this.newGameItem) {
            // Anything the controller has pending is cancelled before the new game starts. The
            // same happens before a file is loaded.
            controller.cancelPending();
            controller.perform(ActionType.NEW_GAME, null);
        } else if (source == this.loadGameItem) {
            // Opens an open dialog (save is false), so the chosen file keeps its name as typed. A
            // cancel gives null and nothing is loaded.
            final File file = this.chooseFile("frame.main.filechooser.pdn.text", "pdn", false);
            if (file != null) {
                controller.cancelPending();
                GameDatabaseWindow.loadFile(true, file.getPath());
            }
        } else if (source == this.saveGameItem) {
            // A save dialog: a name typed without an extension gets .pdn added by chooseFile.
            final File file = this.chooseFile("frame.main.filechooser.pdn.text", "pdn", true);
            try {
                if (file != null) {
                    // Writes the current game as a one-element list, using the same writer that
                    // handles files of several games.
                    PdnPatterns.writeGames(file, Collections.singletonList(controller.toPdnGame()));
                }
            } catch (IOException e) {
                // A write failure is shown to the user under this key; the window stays as it is.
                ComponentUtils.showError(this, "frame.main.menu.game.item.savegame.error.exception.text", e);
            }
        } else if (source == this.gamesDbItem) {
            GameDatabaseWindow.getInstance().view.setVisible(true);
        } else if (source == this.saveDiagramItem) {
            final File file = this.chooseFile("frame.main.filechooser.png.text", "png", true);
            try {
                if (file != null) {
                    // Saves the board view's current image as a PNG file. An IOException from
                    // writing goes to the error dialog below.
                    ImageIO.write(this.boardPanel.boardView.image, "png", file);
                }
            } catch (IOException e) {
                ComponentUtils.showError(this, "frame.main.menu.game.item.savediagram.error.exception.text", e);
            }
        } else if (source == this.localNetworkItem) {
            // The local network window is made once, on first use, and shown again on later
            // clicks.
            if (LocalNetworkFrame.instance == null) {
                LocalNetworkFrame.instance = new LocalNetworkFrame();
            }
            LocalNetworkFrame.instance.frame.setVisible(true);
        } else if (source == this.aboutItem) {
            JOptionPane.showMessageDialog(this, Localization.getText("frame.about.text"), Localization.getText("frame.about.title"),
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Asks for a file of the given extension; a saved file without an extension gets it.
     * Returns null when the user cancels.
     */
    private File chooseFile(final String key, final String extension, final boolean save) {
        if (this.fileChooser == null) {
            this.fileChooser = new JFileChooser();
        }
        // Removes the filters of the last call, so only the filter for the requested extension is
        // offered.
        this.fileChooser.resetChoosableFileFilters();
        // The chooser is shared, so a file of the other kind chosen last is offered with this extension.
        final File last = this.fileChooser.getSelectedFile();
        this.fileChooser.setFileFilter(new FileNameExtensionFilter(Localization.getText(key), extension));
        // Only changes the preselected name when its extension, as MainFrame.getExtension reads
        // it, differs. For example, after loading game.pdn, saving a diagram with png offers
        // game.png in the same folder, and a last name with no dot such as game becomes game.png.
        if (last != null && !extension.equalsIgnoreCase(MainFrame.getExtension(last.getName()))) {
            final String name = last.getName();
            final int dot = name.lastIndexOf('.');
            this.fileChooser.setSelectedFile(new File(last.getParentFile(), (dot < 0 ? name : name.substring(0, dot)) + '.' + extension));
        }
        // Anything other than APPROVE_OPTION, such as cancel or an error, gives null.
        if ((save ? this.fileChooser.showSaveDialog(this) : this.fileChooser.showOpenDialog(this)) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        final File file = this.fileChooser.getSelectedFile();
        // Only saved files pass through withExtension; a file chosen for opening is returned
        // exactly as picked.
        return save ? MainFrame.withExtension(file, extension) : file;
    }

    /** The recent files are listed afresh each time the game menu opens. */
    @Override
    public final void menuSelected(final MenuEvent event) {
        // Rebuilt on every opening, so the submenu shows the current list of recent files.
        GameDatabaseWindow.fillRecentFiles(this.recentFilesItem, true);
        // The submenu follows the load item: when updateMenus has turned loading off (a network
        // game), recent files are turned off too. This code only ever disables the submenu, never
        // enables it.
        if (!this.loadGameItem.isEnabled()) {
            this.recentFilesItem.setEnabled(false);
        }
    }

    /**
     * Closing or cancelling the menu needs no work, so both handlers are empty.
     */
    @Override
    public final void menuDeselected(final MenuEvent event) {
    }

    @Override
    public final void menuCanceled(final MenuEvent event) {
    }
}
