/*
 * Tests the games database window on the Swing event thread, so it needs a display. start points
 * discovery at loopback and runs startup only when needed. Each test first refills the singleton
 * window with three generated games. It then drives the list panel's filter, copy, delete, paste
 * and load actions, or the edit dialog, directly, and checks the window's game list and the table
 * model.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The games database window; needs a display (xvfb-run). */
public class GameDatabaseTest {
    /**
     * Lets test bodies be lambdas that throw checked exceptions, which Runnable does not allow.
     */
    interface Body {
        void run() throws Exception;
    }

    /**
     * An AssertionError is not caught as Exception, so it becomes the InvocationTargetException
     * cause and is rethrown as itself; a checked exception arrives wrapped in a RuntimeException.
     */
    static void onSwing(Body body) throws Throwable {
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    body.run();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        if (System.getProperty("discovery.address") == null) {
            System.setProperty("discovery.address", "127.0.0.1");
        }
        // A missing .default. theme is taken as a sign that startup has not run in this JVM, so
        // StartupTask runs only then.
        if (Themes.find(".default.") == null) {
            SwingUtilities.invokeAndWait(new StartupTask());
        }
    }

    /** Three games of White Ann, Bob and Cid in the window's list. */
    static GameListPanel fill(GameDatabaseWindow window) {
        // Cleared first so each test sees just these three games, whatever earlier tests left in
        // the singleton window; game i gets i + 2 moves.
        window.games.clear();
        String[] names = {"Ann", "Bob", "Cid"};
        for (int i = 0; i < names.length; i++) {
            Game game = PdnTest.play(PdnTest.board(2), i + 2).toGameRecord();
            game.getTags().put("White", names[i]);
            window.games.add(game);
        }
        window.refreshGameList(true);
        return window.view.getGameList();
    }

    @Test(timeout = 60000)
    public void filterDeleteCopyPasteAndLoad() throws Throwable {
        onSwing(() -> {
            GameDatabaseWindow window = GameDatabaseWindow.getInstance();
            GameListPanel panel = fill(window);
            GameTableModel model = (GameTableModel) panel.gamesTable.getModel();
            assertEquals(3, model.getRowCount());

            // Toggling column 1 twice sorts it descending, so the view reads Cid, Bob, Ann and the
            // selected row 1 is Bob.
            panel.gamesTable.getRowSorter().toggleSortOrder(1);
            panel.gamesTable.getRowSorter().toggleSortOrder(1);
            panel.gamesTable.setRowSelectionInterval(1, 1);
            panel.filterField.setText("Bob");
            // Typing only starts the filter timer; the rows change when its listener runs, which
            // is called here directly instead of waiting.
            assertTrue(panel.filterTimer.isRunning());
            assertEquals(3, model.getRowCount());
            panel.filterTimer.getActionListeners()[0].actionPerformed(null);
            assertEquals(1, model.getRowCount());
            assertEquals("Bob", model.getValueAt(0, 1));
            assertEquals("Bob", panel.getSelectedGame().getTags().get("White"));
            panel.showGame(null);
            assertEquals(3, model.getRowCount());

            panel.gamesTable.setRowSelectionInterval(1, 1);
            Game game = panel.getSelectedGame();
            new CopyListener(panel).actionPerformed(null);
            new DeleteListener(panel).actionPerformed(null);
            assertEquals(2, window.games.size());
            assertFalse(window.games.contains(game));
            assertEquals(2, model.getValueAt(1, 0));

            // The pasted copy of the deleted game is added and selected, marked modified and
            // numbered 3.
            new PasteListener(panel).actionPerformed(null);
            assertEquals(3, window.games.size());
            Game pasted = panel.getSelectedGame();
            assertEquals(PdnPatterns.format(game), PdnPatterns.format(pasted));
            assertTrue(pasted.isModified());
            assertEquals(3, pasted.getExtras().get(RecordField.SERIAL_NUMBER));

            assertTrue(window.infoPanel.loadButton.isEnabled());
            assertEquals("Bob", window.infoPanel.whiteValue.getText());
            window.infoPanel.loadButton.doClick();
            assertEquals(PdnPatterns.formatMoves(game), PdnPatterns.formatMoves(GameController.getInstance().toPdnGame()));
        });
    }

    /** Runs the edit dialog on the game, letting change fill it in and press OK or cancel. */
    static boolean edit(Game game, String white, String moveText, boolean ok) {
        // The queued runnable can only run once the event thread handles events again, which
        // happens while showGame waits on the dialog. It then fills the White field and notes area
        // of the showing GameInfoDialog and presses OK or cancel, so showGame returns that choice.
        GameDatabaseWindow window = GameDatabaseWindow.getInstance();
        SwingUtilities.invokeLater(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof GameInfoDialog && w.isShowing()) {
                    GameInfoDialog dialog = (GameInfoDialog) w;
                    ((JComboBox) dialog.fieldsByTag.get("White")).setSelectedItem(white);
                    dialog.notesArea.setText(moveText);
                    (ok ? dialog.okButton : dialog.cancelButton).doClick();
                }
            }
        });
        return new EditGameDialog(window.view, window.games).showGame(game);
    }

    @Test(timeout = 60000)
    public void editDialogChangesTheGameOnlyWhenAccepted() throws Throwable {
        onSwing(() -> {
            fill(GameDatabaseWindow.getInstance());
            Game game = (Game) GameDatabaseWindow.getInstance().games.get(0);
            String moves = PdnPatterns.formatMoves(PdnTest.play(PdnTest.board(2), 5).toGameRecord());
            assertTrue(edit(game, "Dora", moves, true));
            assertEquals("Dora", game.getTags().get("White"));
            assertEquals(5, game.getMoves().size());
            assertTrue(game.isModified());

            // The cancelled edit leaves the tags and moves of the accepted one.
            assertFalse(edit(game, "Eve", "1. 99-98", false));
            assertEquals("Dora", game.getTags().get("White"));
            assertEquals(moves, PdnPatterns.formatMoves(game));
        });
    }
}
