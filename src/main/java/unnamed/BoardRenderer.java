package unnamed;

import java.awt.Color;
import java.util.Iterator;
import java.util.Vector;

/**
 * Draws the board of the main game window.
 */
final class BoardRenderer {
    private BoardRenderer() {
    }
    
    /**
     * Calculates the margins around the board.
     * <p>
     * The top margin grows when pieces drawn with the specified style
     * stick out above the board.
     * @param board  source board containing the position, not null.
     * @param style  drawing style used to draw the board, not null.
     * @return  calculated margins, not null.
     */
    static BoardSize computeBounds(DraughtsBoard board, BoardStyle style) {
        Options    options = Options.getInstance();
        int        up      = 0;
        CellState  state   = new CellState();
        int        height  = style.cellSize.row;
        
        // Rows are scanned in model order, so the flip flag decides how far each row sits below
        // the top edge.
        for (int j = 0; j < board.getHeight(); j++) {
            int  uy = 0;

            // Only the tallest piece of the row matters, because the whole row shares one vertical
            // offset.
            for (int i = 0; i < board.getWidth(); i++) {
                board.readCell(i, j, state);

                if (!state.isEmpty()) {
                    uy = MathUtils.max(uy,
                        style.stackHeight(state.size()));
                }
            }
            
            // A row k cells below the top absorbs k cells of overhang; e.g. with a cell height of
            // 40, a piece height of 100 two rows down leaves 100 - 80 = 20.
            up = MathUtils.max(up, uy - height * (options.rotateBoard ?
                j : board.getHeight() - j - 1));
        }
     
        BoardSize  result = style.getSize();
        
        // mode 3 draws coordinates around the board
        if (options.notationType == 3) {
            // Elements 1, 4, 7 and 10 are read as top, right, bottom and left for the BoardSize
            // constructor.
            BoardSize  border = style.usesCustomBorder() ?
                new BoardSize(style.aroundBoardParams[1],  style.aroundBoardParams[4], 
                    style.aroundBoardParams[7], style.aroundBoardParams[10]) :
                BoardSize.NONE;
            result = BoardSize.merge(result, border);
        }

        // Subtracting one more cell removes the piece's own cell, so the top margin only grows
        // when the overhang exceeds the existing top border.
        return  new BoardSize(MathUtils.max(up - height, result.top), 
            result.right, result.bottom, result.left);
    }
    
    /** 
     * Draws current position of the main window game on the specified graphics.
     * @param canvas  target graphics for rendering, not null.
     */
    public static void paintBoard(Graphics2 canvas) {
        GameController  controller = GameController.getInstance();
        DraughtsBoard   board      = controller.getBoard();
        Options         options    = Options.getInstance();
        final BoardStyle  style      = Themes.find(options.skin);
        BoardSize       bounds     = computeBounds(board, style);
        BoardCoordinate size       = boardSize(board, style);
        final BoardCoordinate  cell  = style.cellSize;
        BoardSize       outside    = style.getSize();
        // Hints are drawn only while the player state is MAN.
        boolean         humanTurn  = controller.getPlayerState() == 
                                         PlayerState.MAN;
        int              w         = board.getWidth();
        int              h         = board.getHeight();
        // The canvas extent is the board plus both margins; the background fills exactly this
        // area.
        int              right     = size.column + bounds.horizontal();
        int              bottom    = size.row + bounds.vertical();
        
        // draw background
        canvas.graphics.setColor(new Color(style.background));
        canvas.graphics.fillRect(0, 0, right, bottom);
        
        // draw frame if required
        if (style.hasFrame()) {
            // The frame starts outside the board by the style's own border, within the possibly
            // larger computed margins.
            int  top    = bounds.top - outside.top;
            int  left   = bounds.left - outside.left;
            int  right2 = left + outside.left + size.column;
            int  bottom2 = top + outside.top + size.row;
            
            // Corner sprites are drawn first; the edge sprites fill the spans between them one
            // cell at a time.
            canvas.drawSprite(style.sprites[19], left, top);
            canvas.drawSprite(style.sprites[21], right2, top);
            canvas.drawSprite(style.sprites[25], left, bottom2);
            canvas.drawSprite(style.sprites[23], right2, bottom2);
            
            for (int i = 0; i < w; i++) {
                int  x = left + outside.left + i * cell.column;
                
                canvas.drawSprite(style.sprites[20], x, top);
                canvas.drawSprite(style.sprites[24], x, bottom2);
            }
            
            for (int j = 0; j < h; j++) {
                int  y = top + outside.top + j * cell.row;

                canvas.drawSprite(style.sprites[26], left, y);
                canvas.drawSprite(style.sprites[22], right2, y);
            }
        }
        
        // draw checkerboard
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                // Squares are iterated in model coordinates and mapped to view positions, so
                // flipping moves them without changing which square is dark.
                int  x = bounds.left + mapColumn(i, w, options) * cell.column;
                int  y = bounds.top + mapRow(j, h, options) * cell.row;
                int  type = board.isDarkSquare(i, j) ? 13 : 12;
                Sprite  bitmap;
                
                if ((bitmap = style.sprites[type]) != null) {
                    canvas.drawSprite(bitmap, x, y);
                }
                
                switch (options.notationType) {
                case 2: {
                    bitmap = null;

                    if (style.sprites[15] != null && 
                            style.labelOffsets != null)
                    {
                        bitmap = style.sprites[15];
                    }
                    
                    if (bitmap != null && board.isValidSquare(i, j)) {
                        String  text = board.getNotation(i, j);

                        // draw the label frame if required
                        if ((bitmap = style.sprites[16]) != null) {
                            canvas.drawSprite(bitmap, x, y);
                        }

                        // draw the label text
                        style.drawText(x + style.labelOffsets[1] + 
                            (style.textWidth("a1", true) - style.textWidth(text, true)) /
                                2, y + style.labelOffsets[2], text, true, canvas);
                    }
                    
                    break;
                }

                case 3: {
                    if (style.usesCustomBorder()) {
                        if (i == 0 || i == w - 1) {
                            // The left column takes labels on side 4 unless the board is flipped,
                            // when it takes side 2; notation is asked for the virtual column
                            // next to it outside the board.
                            boolean  less = (i == 0) ^ options.rotateBoard;
                            
                            style.drawBorderLabel(x, y, less ? 4 : 2, 
                                    board.getNotation((i == 0) ? -1 : w, j), canvas);
                        }
                        
                        if (j == 0 || j == h - 1) {
                            // The row test is inverted relative to columns because model row 0 is
                            // drawn at the bottom when not flipped.
                            boolean  less = (j == 0) ^ (!options.rotateBoard);
                            
                            style.drawBorderLabel(x, y, less ? 1 : 3, 
                                    board.getNotation(i, (j == 0) ? -1 : h), canvas);
                        }
                    }
                    
                    break;
                }

                default:
                    break;
                }
            }
        }
        
        // draw the selection
        Vector  selected = board.getSelectedSquares();
        Sprite  bitmap;
                
        if ((bitmap = style.sprites[18]) != null) {
            if (options.showMoveHighlighters && humanTurn) {
                // Highlights share the mapping of squares, so they land on the same cells after a
                // flip.
                for (Iterator it = board.getHighlights().iterator(); it.hasNext(); ) {
                    Position main = (Position)it.next();
                    int      ui  = mapColumn(main.x, w, options);
                    int      uj  = mapRow(main.y, h, options);

                    canvas.drawSprite(bitmap, 
                        bounds.left + ui * cell.column, 
                        bounds.top + uj * cell.row);
                }
            }
        }
        
        // draw selection frames
        if ((bitmap = style.sprites[14]) != null) {
            for (int i = 0; i < selected.size(); i++) {
                Position  position = (Position)selected.elementAt(i);
                int       ui  = mapColumn(position.x, w, options);
                int       uj  = mapRow(position.y, h, options);

                canvas.drawSprite(bitmap, bounds.left + ui * cell.column, 
                    bounds.top + uj * cell.row);
            }
        }

        // draw cells
        CellState  state = new CellState(); 

        // Here i and j are view positions and the model cell is read backwards, which is the
        // reverse of the mapColumn and mapRow direction used above.
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                if (options.rotateBoard) {
                    board.readCell(w - i - 1, j, state);
                } else {
                    board.readCell(i, h - j - 1, state);
                }
                
                if (!state.isEmpty()) {
                    style.drawCell(bounds.left + i * cell.column, 
                        bounds.top + j * cell.row, state, 
                        board.showDetails(), canvas);
                }
            }
        }
    }
    
    /**
     * Maps column index from model space to view space.
     * @param i  column number to be mapped.
     * @param w  width of the view (board).
     * @param options  the options holding the flip flag.
     * @return  mapped value.
     */
    private static int mapColumn(int i, int w, Options options) {
        // Flipping mirrors columns; e.g. with w = 10, column 0 maps to 9.
        return  options.rotateBoard ? w - i - 1 : i;
    }
    
    /**
     * Maps row index from model space to view space.
     * @param j  row number to be mapped.
     * @param h  height of the view (board).
     * @param options  the options holding the flip flag.
     * @return  mapped value.
     */
    private static int mapRow(int j, int h, Options options) {
        // Rows are mirrored when not flipped, so model row 0 ends at the bottom of the view.
        return  !options.rotateBoard ? h - j - 1 : j;
    }

    /**
     * Makes calculations and returns numeric size of board on the screen.
     * @param board  board to be measured, not null.
     * @param style  painting style which will be used, not null.
     * @return  calculated board size, not null.
     */
    static BoardCoordinate boardSize(DraughtsBoard board, BoardStyle style) {
        BoardCoordinate  cell = style.cellSize;
        
        // The size excludes margins; callers add the computed bounds themselves.
        return  new BoardCoordinate(cell.column * board.getWidth(), 
            cell.row * board.getHeight());
    }
    
    /**
     * Returns BoardStyle object that will be actually used for drawing the board.
     * @return  current drawing style, not null.
     */
    static BoardStyle currentStyle() {
        return  Themes.find(Options.getInstance().skin);
    }
}
