/*
 * The main window is started once for the whole class and kept in a static field, so all tests
 * share it. newGame resets the options and starts a fresh game before each test. Most work runs
 * through onEdt, which runs a Step with invokeAndWait and rethrows its checked exception on the
 * test thread. The helpers read the board through GameController, press the mouse on squares at
 * pixel positions computed from the current style and margins, and find the history toolbar or an
 * open dialog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main window under Xvfb: the board, moves by mouse, the moves list, the position editor,
 * undo and the history panel.
 */
public class WindowTest {
    /**
     * Assigned once by startUp and reused by every test.
     */
    private static MainWindow window;

    /**
     * Unlike Runnable, a Step may throw checked exceptions, which onEdt passes back to the test.
     */
    interface Step {
        void run() throws Exception;
    }

    private static void onEdt(final Step step) throws Exception {
        // A one-element array lets the anonymous Runnable hand a caught exception out through a
        // final reference.
        final Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    step.run();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        // The exception is rethrown on the test thread so the test fails with it.
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /** The start as StartupTask does it, without the settings file and the log. */
    @BeforeClass
    public static void startUp() throws Exception {
        onEdt(new Step() {
            public void run() throws Exception {
                TestSupport.startUp();
                window = MainFrame.getInstance().mainWindow;
                window.setVisible(true);
            }
        });
    }

    /** A new game of the default type for two people, moves played at once. */
    @Before
    public void newGame() throws Exception {
        onEdt(new Step() {
            public void run() {
                final Options options = Options.getInstance();
                // Fields are set directly: type 2, two people, and an animation speed of 0 so that
                // each move completes at once.
                options.gameType = 2;
                options.opponents = 1;
                options.moveAnimationSpeed = 0;
                options.quickMoveInput = false;
                options.rotateBoard = false;
                options.captureShortening = true;
                GameController.getInstance().cancelPending();
                // Runs only when an earlier test left a side panel open, which is passed back to
                // showPanel.
                if (window.currentView != null) {
                    window.frame.showPanel(window.currentView);
                }
                GameController.getInstance().perform(ActionType.NEW_GAME, null);
            }
        });
    }

    private static DraughtsBoard board() {
        return GameController.getInstance().getBoard();
    }

    private static CellState cell(final Position p) {
        final CellState state = new CellState();
        board().readCell(p.x, p.y, state);
        return state;
    }

    /** The pieces of every square and the side to move. */
    private static String position() {
        // Starts with the side to move, then for each square, row by row, appends its white count,
        // black count and kings mask; equal strings mean equal positions.
        final StringBuilder text = new StringBuilder(board().isWhiteToMove() ? "w" : "b");
        for (int y = 0; y < board().getHeight(); y++) {
            for (int x = 0; x < board().getWidth(); x++) {
                final CellState c = cell(new Position(x, y));
                text.append(' ').append(c.whiteCount).append(c.blackCount).append(c.kings);
            }
        }
        return text.toString();
    }

    /** Presses a mouse button at the centre of a square of the board view. */
    private static void click(final Position p, final int button) {
        final BoardStyle style = BoardRenderer.currentStyle();
        final BoardSize margin = BoardRenderer.computeBounds(board(), style);
        // Centre of the square: with a left margin of 10 and 20-pixel cells, square x = 2 gives 10
        // + 40 + 10 = 60.
        final int x = margin.left + p.x * style.cellSize.column + style.cellSize.column / 2;
        // Rows are counted from the bottom, so the y index is flipped: on 8 rows p.y = 0 is row 7
        // from the top, giving margin.top + 140 + 10.
        final int y = margin.top + (board().getHeight() - 1 - p.y) * style.cellSize.row + style.cellSize.row / 2;
        final BoardView view = window.boardPanel.boardView;
        // The press goes straight to the view; the button chooses the action, e.g. BUTTON3 in the
        // position editor.
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0L, 0, x, y, 1, false, button));
    }

    /** The history toolbar inside the history panel. */
    private static Component find(final Component c) {
        // Depth-first search: a toolbar or a component that is not a container ends that branch,
        // and only a toolbar found below is passed up.
        if (c instanceof EditToolbarPanel || !(c instanceof Container)) {
            return c;
        }
        for (int i = 0; i < ((Container) c).getComponentCount(); i++) {
            final Component found = find(((Container) c).getComponent(i));
            if (found instanceof EditToolbarPanel) {
                return found;
            }
        }
        // No toolbar anywhere under c.
        return null;
    }

    private static MoveListView movesList() {
        // Panels are indexed by the ordinal of their ViewMode.
        return (MoveListView) window.panels[ViewMode.MOVES_LIST.ordinal()];
    }

    @Test
    public void mainWindowComesUpWithTheBoard() throws Exception {
        onEdt(new Step() {
            public void run() {
                assertTrue(window.isShowing());
                assertEquals(Localization.getText("frame.main.menu.game.text"), window.gameMenu.getText());
                // The label must not be the raw key, which shows the catalogues were loaded.
                assertNotEquals("frame.main.menu.game.text", window.gameMenu.getText());
                final BoardStyle style = BoardRenderer.currentStyle();
                assertTrue(window.boardPanel.boardView.image.getWidth() >= board().getWidth() * style.cellSize.column);
                assertTrue(window.boardPanel.boardView.isShowing());
                // a view button opens its panel beside the board, a second click closes it
                ((JButton) window.hintComponents[ViewMode.HISTORY.ordinal()]).doClick();
                assertTrue(window.panels[ViewMode.HISTORY.ordinal()].getComponent().isShowing());
                window.historyItem.doClick();
                assertNull(window.currentView);
                assertFalse(window.panels[ViewMode.HISTORY.ordinal()].getComponent().isShowing());
            }
        });
    }

    @Test
    public void movesArePlayedByMouseClicks() throws Exception {
        onEdt(new Step() {
            public void run() {
                for (int move = 0; move < 6; move++) {
                    final boolean white = board().isWhiteToMove();
                    // The first highlighted square is taken as a piece that can move; clicking the
                    // first highlight again and again, up to 20 times, goes on until the side to
                    // move changes, which also covers captures of several steps.
                    final Position from = (Position) board().getHighlights().get(0);
                    Position to = from;
                    for (int clicks = 0; clicks < 20 && board().isWhiteToMove() == white; clicks++) {
                        to = (Position) board().getHighlights().get(0);
                        click(to, MouseEvent.BUTTON1);
                    }
                    assertNotEquals(white, board().isWhiteToMove());
                    // The piece has left its square and the last clicked square holds a piece of
                    // the side that moved.
                    assertTrue(cell(from).isEmpty());
                    assertEquals(white, cell(to).white);
                    assertFalse(cell(to).isEmpty());
                }
                // Six moves played by clicks are all in the game record.
                assertEquals(6, GameController.getInstance().toPdnGame().getMoves().size());
            }
        });
    }

    @Test
    public void movesListShowsAndPlaysAMove() throws Exception {
        onEdt(new Step() {
            public void run() {
                window.movesListItem.doClick();
                final MoveListPanel list = movesList().list;
                assertTrue(list.moveList.getModel().getSize() > 0);
                // Selecting a move in the list already marks its squares on the board.
                list.moveList.setSelectedIndex(0);
                assertFalse(board().getSelectedSquares().isEmpty());
                assertTrue(list.sendButton.isEnabled());
                list.sendButton.doClick();
                assertFalse(board().isWhiteToMove());
                assertEquals(1, GameController.getInstance().toPdnGame().getMoves().size());
                // The selection is cleared once the move is sent.
                assertEquals(-1, list.moveList.getSelectedIndex());
            }
        });
    }

    @Test
    public void undoAndTheHistoryPanel() throws Exception {
        final String[] positions = new String[3];
        onEdt(new Step() {
            public void run() {
                final MoveListPanel list = movesList().list;
                for (int i = 0; i < 2; i++) {
                    // positions[i] is the position before move i, and positions[2] is the position
                    // after both moves.
                    positions[i] = position();
                    list.moveList.setSelectedIndex(0);
                    list.sendSelectedMove();
                }
                positions[2] = position();
                assertTrue(window.undoMoveItem.isEnabled());
                // Undo goes back to the position before the second move.
                window.undoMoveItem.doClick();
                assertEquals(positions[1], position());
                final EditToolbarPanel history = (EditToolbarPanel) find(window.panels[ViewMode.HISTORY.ordinal()].getComponent());
                final JLabel first = history.moveList.cell(0, 1);
                // Clicking the first move's cell in the history shows the start position, and undo
                // is then disabled.
                first.dispatchEvent(new MouseEvent(first, MouseEvent.MOUSE_CLICKED, 0L, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
                assertEquals(positions[0], position());
                assertFalse(window.undoMoveItem.isEnabled());
                history.forwardButton.doClick();
                assertEquals(positions[1], position());
                // The end button returns to the position after both moves.
                history.endButton.doClick();
                assertEquals(positions[2], position());
            }
        });
    }

    /** The comment and the hints of a loaded game show; a shorter game next leaves no stale hint. */
    @Test
    public void loadedGameShowsItsComments() throws Exception {
        onEdt(new Step() {
            public void run() throws Exception {
                final EditToolbarPanel history = (EditToolbarPanel) find(window.panels[ViewMode.HISTORY.ordinal()].getComponent());
                final Game game = new Game();
                game.setGameType(2);
                // Row 0 holds move 1; cell(0, 2) is black's reply with the hint "wing", and
                // cell(1, 1) shows white's second move with its annotation after a space.
                PdnPatterns.parse("{Opening} 1. c3-d4 f6-g5 {wing} 2. b2-c3!", game);
                assertNull(GameController.getInstance().perform(ActionType.SET_PDN_GAME, game));
                assertEquals("Opening", history.commentLabel.getToolTipText());
                assertEquals("wing", history.moveList.cell(0, 2).getToolTipText());
                assertNotNull(history.moveList.cell(0, 2).getIcon());
                assertEquals("b2-c3 !", history.moveList.cell(1, 1).getText());
                // The shorter text has no comment or hint, so setting the game again must clear
                // the comment icon and the hint of cell(0, 2).
                PdnPatterns.parse("1. c3-d4", game);
                assertNull(GameController.getInstance().perform(ActionType.SET_PDN_GAME, game));
                assertNull(history.commentLabel.getIcon());
                assertNull(history.moveList.cell(0, 2).getIcon());
                assertNull(history.moveList.cell(0, 2).getToolTipText());
            }
        });
    }

    /** Waits for the events queued so far, and returns the error dialog if one is open. */
    private static JDialog openDialog() throws Exception {
        // The empty step returns only after the events queued before it have run, so a dialog
        // opened by them is already showing.
        onEdt(new Step() {
            public void run() {
            }
        });
        final Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (windows[i] instanceof JDialog && windows[i].isShowing()) {
                return (JDialog) windows[i];
            }
        }
        return null;
    }

    @Test
    public void editedPositionIsPlayedToItsEnd() throws Exception {
        final Position[] squares = new Position[3];
        onEdt(new Step() {
            public void run() {
                window.editPositionItem.doClick();
                final PositionEditor editor = ((EditPositionPanel) window.panels[ViewMode.EDIT_POSITION.ordinal()]).editor;
                editor.clearButton.doClick();
                // a white man, a black man diagonally in front of it and an empty square behind that
                for (int y = 1; squares[0] == null && y + 2 < board().getHeight(); y++) {
                    for (int x = 0; squares[0] == null && x + 2 < board().getWidth(); x++) {
                        if (board().isValidSquare(x, y) && board().isValidSquare(x + 1, y + 1) && board().isValidSquare(x + 2, y + 2)) {
                            squares[0] = new Position(x, y);
                            squares[1] = new Position(x + 1, y + 1);
                            squares[2] = new Position(x + 2, y + 2);
                        }
                    }
                }
                // As the assertions show, palette entry 0 places a white man and entry 2 a black
                // man.
                editor.palette.selectedIndex = 0;
                click(squares[0], MouseEvent.BUTTON1);
                editor.palette.selectedIndex = 2;
                click(squares[1], MouseEvent.BUTTON1);
                click(squares[2], MouseEvent.BUTTON1);
                // The right button removes the piece just placed on the third square, which must
                // be empty for the capture.
                click(squares[2], MouseEvent.BUTTON3);
                // Sets white to move before leaving the editor.
                editor.whiteButton.doClick();
                assertTrue(cell(squares[0]).white);
                assertEquals(1, cell(squares[1]).blackCount);
                assertTrue(cell(squares[2]).isEmpty());
                assertTrue(board().isWhiteToMove());
                // The second click leaves the editor; the two clicks then play the white man over
                // the black man onto the empty square.
                window.editPositionItem.doClick();
                click(squares[0], MouseEvent.BUTTON1);
                click(squares[2], MouseEvent.BUTTON1);
                assertTrue(cell(squares[1]).isEmpty());
                assertEquals(1, cell(squares[2]).whiteCount);
            }
        });
        assertNull(openDialog());
        // No error dialog, and the title is the one Localization gives for 1.
        assertEquals(Localization.getWindowTitle(1), window.getTitle());
    }

    @Test
    public void editorRefusesTooManyPieces() throws Exception {
        onEdt(new Step() {
            public void run() {
                window.editPositionItem.doClick();
                final PositionEditor editor = ((EditPositionPanel) window.panels[ViewMode.EDIT_POSITION.ordinal()]).editor;
                editor.clearButton.doClick();
                editor.palette.selectedIndex = 0;
            }
        });
        JDialog dialog = null;
        int placed = 0;
        for (int y = 0; dialog == null && y < board().getHeight(); y++) {
            for (int x = 0; dialog == null && x < board().getWidth(); x++) {
                if (board().isValidSquare(x, y)) {
                    final Position square = new Position(x, y);
                    // The click is queued with invokeLater rather than run with invokeAndWait, so
                    // the test thread is not held if the dialog it opens is modal.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            click(square, MouseEvent.BUTTON1);
                        }
                    });
                    dialog = openDialog();
                    if (dialog == null) {
                        // No dialog means the piece was placed on the square.
                        assertFalse(cell(square).isEmpty());
                        placed++;
                    } else {
                        final JDialog open = dialog;
                        onEdt(new Step() {
                            public void run() {
                                // The dialog is closed, then the test checks that it is gone and
                                // that the refused square stayed empty.
                                open.dispose();
                            }
                        });
                        assertNull(openDialog());
                        assertTrue(cell(square).isEmpty());
                    }
                }
            }
        }
        // The loop stops at the first refusal, and at least one piece must have been placed before
        // it.
        assertNotNull(dialog);
        assertTrue(placed > 0);
    }
}
