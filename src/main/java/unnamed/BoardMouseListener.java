package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener for the draughts board.
 */
final class BoardMouseListener extends MouseAdapter {
    /** Board view this listener belongs to. */
    private BoardView panel;
    
    /** 
     * Creates new mouse listener for the given board view.
     * @param panel  board view the listener belongs to, not null.
     */
    BoardMouseListener(BoardView panel) {
        this.panel = panel;
    }
    
    /**
     * Handles mouse presses on the board.
     * @param event  event arguments, not null.
     */
    @Override
    public final void mousePressed(MouseEvent event) {
        GameController    controller = GameController.getInstance();
        int               px         = event.getX();
        int               py         = event.getY();

        DraughtsBoard     board   = GameController.getInstance().getBoard();
        BoardStyle        style   = BoardRenderer.currentStyle();
        // Hit testing recomputes the same margins as painting, so a change to the layout must keep
        // both in step.
        BoardSize         out     = BoardRenderer.computeBounds(board, style);
        BoardCoordinate   size    = BoardRenderer.boardSize(board, style);
        int               x       = px - out.left;
        int               y       = py - out.top;
        
        Position  click = null;
        
        // Clicks in the margins or frame give no position.
        if (x >= 0 && x < size.column && y >= 0 && y < size.row) {
            final BoardCoordinate  cell = style.cellSize; 
            int                    ix   = x / cell.column;
            // Screen y grows downward while model rows grow upward, hence the inversion; e.g. with
            // height 10 the top screen row is model row 9.
            int                    iy   = board.getHeight() - y / cell.row - 1;
            Options                options;
            
            // A flip mirrors both axes back to model coordinates, matching the renderer.
            if ((options = Options.getInstance()).rotateBoard) {
                ix = board.getWidth() - ix - 1;
                iy = board.getHeight() - iy - 1;
            }
            
            // Only playable squares count as a click.
            if (board.isValidSquare(ix, iy)) {
                click = new Position(ix, iy);
            }
        }

        // First try the editing mode.
        if (panel.frame != null) {
            MainFrame      ctl  = panel.frame;
            MainWindow     main = ctl.mainWindow;
            EditPositionPanel  editPanel;
            
            if (main.currentView == ViewMode.EDIT_POSITION) {
                // In the editing mode a click only changes the position.
                if (click != null) {
                    // For left mouse button draw the selected piece into the board.
                    CellState  drawingPiece = null;

                    switch (event.getButton()) {
                    // The left button paints the piece chosen in the edit panel; with no setup it
                    // paints nothing, which clears the square.
                    case MouseEvent.BUTTON1: {
                        editPanel = (EditPositionPanel)main.panels
                            [ViewMode.EDIT_POSITION.ordinal()];
                        drawingPiece = editPanel.editor.getSelectedCell();
                        break;
                    }

                    // The right button leaves the piece null, so the square is cleared.
                    case MouseEvent.BUTTON3:
                        break;

                    default:
                        // Other buttons don't cause any action.
                        return;
                    }

                    // Create a new object to avoid unexpected 
                    // modifications of the setup object.
                    
                    if (drawingPiece != null) {
                        CellState  state = new CellState();
                        
                        state.white = drawingPiece.white;
                        state.whiteCount = drawingPiece.whiteCount;
                        state.blackCount = drawingPiece.blackCount;
                        state.kings = drawingPiece.kings;
                        drawingPiece = state;
                        
                        // A man put on its far row is crowned where the game type promotes.
                        if (board.hasPromotion() && (drawingPiece.white && 
                                click.y == board.getHeight() - 1 ||
                                !drawingPiece.white && click.y == 0))
                        {
                            drawingPiece.kings |= 1;
                        }
                    }
                    
                    PositionChange  change = new PositionChange(click, drawingPiece);
                    CheckersException  error;
                    
                    if ((error = controller.perform(
                        ActionType.CHANGE_POSITION, change)) != null)
                    {
                        ComponentUtils.showError(main, "frame.editposition.error." +
                            "changeposition.text", error);
                    }
                }
                
                // In edit mode no game actions follow, even when the click missed the board.
                return;
            }
        }
        
        switch (controller.getPlayerState()) {
        case MAN:
            // adds a pointer at the clicked square
            if (click != null && event.getButton() == MouseEvent.BUTTON1) {
                controller.perform(ActionType.ADD_POINTER, click);
            }
            
            break;
            
        case MOVEREADY:
            // executes the prepared move
            if (event.getButton() == MouseEvent.BUTTON1) {
                controller.perform(ActionType.MAKE_MOVE, null);
            }
            
            break;
            
        default:
            break;
        }
    }
}
