/*
 * Singleton that applies user, timer and network actions to one draughts game and tracks whose
 * turn it is with PlayerState. performAction is the core step. It syncs the board mode with
 * Options, applies one action and works out the next player state. It then sends the collected
 * change bits to Settings listeners, sends local moves to the network session and starts the AI
 * when the computer is to move. Swing timers drive delayed and animated moves, and cancelPending
 * stops them. isBusy blocks perform and undo/redo in any state other than MAN or MOVEREADY.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Timer;

public final class GameController {
    private static GameController instance;
    /**
     * Formats the Date tag written for new network games and for unloaded games in toPdnGame.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    final DraughtsGame board;
    final AiPlayer computerPlayer;
    PlayerState playerState;
    /**
     * True for games loaded outside a network session and for network games. toPdnGame then keeps
     * the stored tags instead of filling in the date and player names.
     */
    private boolean loadedFromFile;
    /**
     * Extra tags merged over the board's record in toPdnGame. SET_PDN_GAME fills them from the
     * loaded game, and NEW_GAME clears them.
     */
    private final Map gameTags;
    /**
     * Holds either the one-shot ready-move timer or the repeating animation timer. cancelPending
     * and the final animation step stop it and set it to null.
     */
    private Timer moveTimer;

    public static synchronized GameController getInstance() {
        return instance != null ? instance : (instance = new GameController());
    }

    private GameController() {
        this.board = new DraughtsGame();
        this.playerState = PlayerState.MAN;
        this.gameTags = new HashMap();
        this.computerPlayer = new AiPlayer(this.board, new EventDispatchRunnable(this));
    }

    public final DraughtsBoard getBoard() {
        return this.board;
    }

    /**
     * Entry point for user actions. While busy it logs and returns null, which is also what a
     * successful action returns.
     */
    public final CheckersException perform(final ActionType actionType, final Object argument) {
        if (this.isBusy()) {
            ErrorReporter.logError("Unexpected error");
            return null;
        }
        final CheckersException performAction = this.performAction(actionType, argument, true);
        final DraughtsGame board = this.board;
        // This only applies in MAN state. When ADD_POINTER already switched to MOVEDELAY with a
        // timer, the recursion is skipped and the timer plays the move.
        if (actionType == ActionType.ADD_POINTER && this.playerState == PlayerState.MAN && board.currentPath != null) {
            // a completed path is played as a move right away
            return this.perform(ActionType.MAKE_MOVE, null);
        }
        return performAction;
    }

    final DraughtsGame getDraughtsBoard() {
        return this.board;
    }

    /**
     * Runs one action and collects change bits in n: 0x1 board changed, 0x2 selection, 0x8 player
     * state, 0x10 and 0x40 are set around moves and network games. The bits go to notifyStatus
     * once at the end. When local is true, a finished MAKE_MOVE is also sent to the session.
     */
    final CheckersException performAction(final ActionType actionType, final Object o, final boolean local) {
        CheckersException checkersException = null;
        final Options instance = Options.getInstance();
        // This runs before the switch so the game type follows the loaded game before the mode
        // check below.
        if (actionType == ActionType.SET_PDN_GAME) {
            instance.setGameType(((Game)o).getGameType());
        }
        int n = Settings.getInstance().changedFlags();
        final DraughtsGame board = this.board;
        // The board's rule set follows Options.gameType, and a switch counts as a board change
        // (0x1).
        if (board.getMode() != instance.gameType) {
            board.setMode(instance.gameType);
            n |= 0x1;
        }
        final NetworkGameManager instance2 = NetworkGameManager.getInstance();
        // The previous state is kept so that a change can raise bit 0x8 further down.
        final PlayerState playerState = this.playerState;
        // updateState stays true when the player state should be worked out again after the action.
        // Branches that start a delay or a timer clear it so their own state is kept.
        boolean updateState = true;
        switch (actionType) {
            case HISTORY_MOVE: {
                // A positive count steps forward and a negative count steps back. If the computer
                // or the peer owns the new side to move, the next recorded move is preselected and
                // left in MOVEREADY, so the AI is not started.
                this.navigateHistory((int)o);
                if (!this.isMoveOwnedByHuman()) {
                    this.board.selectPath(this.board.peekLabel());
                    this.playerState = PlayerState.MOVEREADY;
                    updateState = false;
                }
                n |= 0x1;
                break;
            }
            case HISTORY_PLAY_MOVE: {
                // Preselects the next recorded move and lets the one-shot ready timer play it
                // after readyMoveDelay milliseconds.
                this.board.selectPath(this.board.peekLabel());
                this.playerState = PlayerState.MOVEDELAY;
                updateState = false;
                this.startMoveTimer();
                n |= 0x2;
                break;
            }
            case MAKE_MOVE: {
                // In a network game a local move, at its first step, charges the mover's clock
                // and adds the increment. After a time-out the move is not applied at all.
                if (local && this.playerState != PlayerState.PARTMOVEDELAY && instance2.isConnected()) {
                    instance2.updateClock(true);
                    n |= 0x40;
                    if (instance2.getTimeoutFlag() != 0) {
                        n |= 0x10;
                        updateState = false;
                        break;
                    }
                }
                // With an animation speed of 0 the whole move is applied at once. It uses the
                // argument path, or the path built by pointer input when the argument is null.
                if (instance.moveAnimationSpeed == 0) {
                    board.goTo(o != null ? (String)o : board.currentPath);
                }
                else {
                    // The path is selected only on the first step. Later steps arrive in
                    // PARTMOVEDELAY and continue with the path already selected.
                    if (this.playerState != PlayerState.PARTMOVEDELAY && o != null) {
                        board.selectPath((String)o);
                    }
                    // A false result means steps remain. The first such step starts a repeating
                    // Swing timer every moveAnimationSpeed milliseconds. When stepForward returns
                    // true during PARTMOVEDELAY, that timer is stopped.
                    if (!board.stepForward()) {
                        updateState = false;
                        if (this.playerState != PlayerState.PARTMOVEDELAY) {
                            this.playerState = PlayerState.PARTMOVEDELAY;
                            this.moveTimer = new Timer(instance.moveAnimationSpeed, new MoveDelayTimerListener(this, local));
                            this.moveTimer.start();
                        }
                    }
                    else if (this.playerState == PlayerState.PARTMOVEDELAY) {
                        this.moveTimer.stop();
                        this.moveTimer = null;
                    }
                }
                n |= 0x1;
                break;
            }
            case ADD_POINTER: {
                final DraughtsGame board2 = this.board;
                final int addMove;
                // A result of 0 leaves the state alone and sets no bits. A result of 2 together
                // with a complete path makes the move wait readyMoveDelay milliseconds before it
                // is played.
                if ((addMove = board2.addMove((Position)o, instance.quickMoveInput, instance.captureShortening)) != 0) {
                    if (board2.currentPath != null && addMove == 2) {
                        this.playerState = PlayerState.MOVEDELAY;
                        updateState = false;
                        this.startMoveTimer();
                    }
                    n |= 0x2;
                    break;
                }
                break;
            }
            case SET_PDN_GAME: {
                final Game game = (Game)o;
                MathUtils.check(game.hasGameType());
                // During a network session loadedFromFile is left as it was.
                if (!instance2.isConnected()) {
                    this.loadedFromFile = true;
                }
                this.gameTags.clear();
                this.gameTags.putAll(game.getTags());
                // FEN is not kept among the stored tags, so toPdnGame never lays the loaded FEN
                // over the record's own.
                this.gameTags.remove("FEN");
                try {
                    this.board.loadRecord(game);
                    // The large negative count walks back until hasBack fails, so the loaded game
                    // opens at its first position.
                    this.navigateHistory(-10000);
                }
                catch (CheckersException checkersException2) {
                    checkersException = checkersException2;
                }
                n |= 0x1;
                break;
            }
            case NEW_GAME: {
                this.loadedFromFile = false;
                this.gameTags.clear();
                board.rebuild();
                instance2.resetTimers();
                // 0x41 is the board-change bit plus the 0x40 bit that is also raised when network
                // clocks are charged.
                n |= 0x41;
                boolean ready = false;
                final boolean networkGame = instance2.isConnected();
                if (networkGame) {
                    this.loadedFromFile = true;
                    this.gameTags.put("Date", GameController.dateFormat.format(new Date()));
                    this.gameTags.put("White", instance2.isFirstPlayer() ? instance2.getLocalName() : instance2.getOpponentName());
                    this.gameTags.put("Black", instance2.isFirstPlayer() ? instance2.getOpponentName() : instance2.getLocalName());
                }
                // With opponents 1 outside a network game, the board's rotation is left untouched.
                if (!networkGame && instance.opponents == 1) {
                    break;
                }
                if (networkGame) {
                    // Only the player who is not first gets a rotated board.
                    ready = !instance2.isFirstPlayer();
                }
                else {
                    // Offline, the rotation starts as the negation of isWhiteFirst and is flipped again
                    // when opponents is 2.
                    ready = !this.board.isWhiteFirst();
                    if (instance.opponents == 2) {
                        // For example, white first with opponents 2 gives !true = false, flipped
                        // to true, so the board is rotated.
                        ready = !ready;
                    }
                }
                instance.rotateBoard = ready;
                // changedFlags is read again after rotateBoard is set, so the rotation change
                // joins this notification.
                n |= Settings.getInstance().changedFlags();
                break;
            }
            case CHANGE_POSITION: {
                final PositionChange positionChange = (PositionChange)o;
                try {
                    switch (positionChange.kind) {
                        case CLEAR: {
                            final DraughtsGame draughtsGame;
                            (draughtsGame = this.board).clearBoard();
                            draughtsGame.updateView();
                            draughtsGame.clearHistory();
                            draughtsGame.selectPath(null);
                            break;
                        }
                        case CHANGE_WHITE_MOVE: {
                            this.board.setSideToMove(positionChange.whiteToMove);
                            break;
                        }
                        case SET_TOWER: {
                            final Position position = positionChange.position;
                            final DraughtsGame board3 = this.board;
                            // Invalid or unchanged cells are ignored, and too many pieces is an
                            // error. Anything else places the piece and clears the history.
                            switch (board3.checkMove(position.x, position.y, positionChange.state)) {
                                case INVALID_PARAMETERS:
                                case POSITION_NOT_CHANGED:
                                    break;
                                case TOO_MANY_DRAUGHTS:
                                    throw new CheckersException(ImportError.BRD_TOO_MANY_DRAUGHT);
                                default:
                                    board3.setCell(position.x, position.y, positionChange.state);
                                    board3.updateView();
                                    board3.clearHistory();
                                    break;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    // Bit 0x1 is set even when SET_TOWER changed nothing.
                    n |= 0x1;
                    break;
                }
                catch (CheckersException checkersException3) {
                    // On TOO_MANY_DRAUGHTS setCell is not called, and no board-change bit is set.
                    checkersException = checkersException3;
                    break;
                }
            }
            case SELECT_MOVE: {
                this.board.selectPath((String)o);
                n |= 0x2;
                break;
            }
        }
        // The new state follows who owns the side to move: human, network peer, or computer while
        // the game goes on.
        if (updateState) {
            if (this.isMoveOwnedByHuman()) {
                this.playerState = PlayerState.MAN;
                if (instance2.isConnected()) {
                    instance2.markTickTime();
                }
            }
            else if (instance2.isConnected()) {
                this.playerState = PlayerState.NETWORK;
                if (instance2.isConnected()) {
                    instance2.markTickTime();
                }
            }
            else {
                // Offline, the computer gets the turn only while getOutcome is 0, and a finished
                // game returns to MAN.
                this.playerState = ((this.board.getOutcome() == 0) ? PlayerState.COMPUTER : PlayerState.MAN);
            }
        }
        if (this.playerState != playerState) {
            n |= 0x8;
        }
        // 0x10 marks a move that ended the game. It is also raised by a network time-out.
        if (actionType == ActionType.MAKE_MOVE && this.board.getOutcome() != 0) {
            n |= 0x10;
        }
        notifyStatus(n);
        // A move is sent only when updateState stayed true. A time-out or an unfinished animated
        // move sends nothing.
        if (local && actionType == ActionType.MAKE_MOVE && updateState) {
            // the move just played is the one before the current history position
            instance2.sendMove(((HistoryEntry)this.board.nodes.get(this.board.nodeIndex - 1)).text);
        }
        // The AI is started after listeners have run, at the configured level.
        if (this.playerState == PlayerState.COMPUTER) {
            this.computerPlayer.start(instance.computerLevel);
        }
        return checkersException;
    }

    private void navigateHistory(final int n) {
        // Going forward replays the next recorded move by its label. Going back restores the saved
        // state for that node and flips the side to move. Either direction stops at the end of the
        // history, so a count like -10000 simply stops at the start.
        for (int i = 0; i < MathUtils.abs(n); ++i) {
            if (n > 0) {
                if (!this.board.hasForward()) {
                    break;
                }
                final DraughtsGame board;
                MathUtils.check((board = this.board).hasForward());
                final String peekLabel = board.peekLabel();
                board.nodeIndex++;
                board.applyMove(board.indexOfPath(peekLabel));
                board.updateView();
                board.selectPath(null);
            }
            else {
                if (!this.board.hasBack()) {
                    break;
                }
                final DraughtsGame board2;
                MathUtils.check((board2 = this.board).hasBack());
                board2.nodeIndex--;
                // nodeData holds one saved state per history index. For example, going back from
                // index 3 restores entry 2.
                board2.restoreState((int[])(Object)board2.nodeData.elementAt(board2.nodeIndex));
                board2.setWhiteToMove(!board2.isWhiteToMove());
                board2.updateView();
                board2.selectPath(null);
            }
        }
    }

    public final PlayerState getPlayerState() {
        return this.playerState;
    }

    final void setPlayerState(final PlayerState playerState) {
        this.playerState = playerState;
    }

    public final boolean isBusy() {
        // MOVEREADY counts as idle, because a preselected move is waiting for the user.
        return this.playerState != PlayerState.MAN && this.playerState != PlayerState.MOVEREADY;
    }

    /**
     * MOVEDELAY keeps the selected move as MOVEREADY. PARTMOVEDELAY finishes the animated move at
     * once by stepping to its end. COMPUTER stops the AI. 8 is the player-state bit, and 9 adds
     * the board-change bit. In other states n stays 0, so nothing is notified.
     */
    public final void cancelPending() {
        int n = 0;
        switch (this.playerState) {
            case MOVEDELAY: {
                n = 8;
                if (this.moveTimer != null) {
                    this.moveTimer.stop();
                    this.moveTimer = null;
                }
                this.playerState = PlayerState.MOVEREADY;
                break;
            }
            case PARTMOVEDELAY: {
                n = 9;
                if (this.moveTimer != null) {
                    this.moveTimer.stop();
                    this.moveTimer = null;
                }
                while (!this.board.stepForward()) {}
                this.playerState = PlayerState.MAN;
                break;
            }
            case COMPUTER: {
                n = 8;
                this.playerState = PlayerState.MAN;
                this.computerPlayer.cancel();
                break;
            }
        }
        notifyStatus(n);
    }

    /**
     * Both commands need an idle controller and history in that direction. Any other command calls
     * MathUtils.fail and, if that returns, gives false.
     */
    public final boolean canPerform(final UndoRedoCommand action) {
        boolean b = false;
        switch (action) {
            case UNDO: {
                if (!this.isBusy() && this.board.hasBack()) {
                    b = true;
                    break;
                }
                break;
            }
            case REDO: {
                if (!this.isBusy() && this.board.hasForward()) {
                    b = true;
                    break;
                }
                break;
            }
            default: {
                MathUtils.fail();
                b = false;
                break;
            }
        }
        return b;
    }

    /**
     * Stored tags override the record's own. Games not loaded from a file get today's date and
     * player names chosen by opponents and isWhiteFirst.
     */
    public final Game toPdnGame() {
        final Game game;
        final Map tags;
        (tags = (game = this.board.toGameRecord()).getTags()).putAll(this.gameTags);
        if (!this.loadedFromFile) {
            tags.put("Date", GameController.dateFormat.format(new Date()));
            String s;
            String s2 = s = Localization.getText("settings.pdn.man");
            final String computerName = Localization.getText("settings.pdn.computer");
            // For example, opponents 2 with white first names White the computer and Black the
            // man. Opponents 3 swaps the two, and other values name the man for both.
            switch (Options.getInstance().opponents) {
                case 2: {
                    if (this.board.isWhiteFirst()) {
                        s = computerName;
                        break;
                    }
                    s2 = computerName;
                    break;
                }
                case 3: {
                    if (!this.board.isWhiteFirst()) {
                        s = computerName;
                        break;
                    }
                    s2 = computerName;
                    break;
                }
                default: {
                    break;
                }
            }
            tags.put("White", s);
            tags.put("Black", s2);
        }
        MathUtils.check(game.hasGameType());
        return game;
    }

    /**
     * In a network game a time-out, when there was one, gives the outcome.
     */
    public final int getOutcome() {
        final NetworkGameManager instance;
        int outcome;
        // The timeout flag itself is returned as the outcome value.
        if ((instance = NetworkGameManager.getInstance()).isConnected() && (outcome = instance.getTimeoutFlag()) != 0) {
            return outcome;
        }
        return this.board.getOutcome();
    }

    final void startMoveTimer() {
        (this.moveTimer = new Timer(Options.getInstance().readyMoveDelay, new ReadyTimerListener(this))).setRepeats(false);
        this.moveTimer.start();
    }

    /**
     * Network: the human owns the local colour. Offline: opponents 2 and 3 pick opposite sides,
     * and any other setting means the human moves for both.
     */
    boolean isMoveOwnedByHuman() {
        final NetworkGameManager instance;
        if ((instance = NetworkGameManager.getInstance()).isConnected()) {
            // For example, white to move with the local player first gives true ^ false = true, so
            // the human moves.
            return this.board.isWhiteToMove() ^ !instance.isFirstPlayer();
        }
        final Options instance2 = Options.getInstance();
        // b is true when the side to move is the side that moves first. For example, black first
        // and black to move gives false ^ true = true.
        final boolean b = this.board.isWhiteToMove() ^ !this.board.isWhiteFirst();
        switch (instance2.opponents) {
            case 2: {
                return !b;
            }
            case 3: {
                return b;
            }
            default: {
                return true;
            }
        }
    }

    static void notifyStatus(final int n) {
        // A zero mask sends nothing, so actions that changed nothing reach no listener.
        if (n != 0) {
            Settings.getInstance().notifyListeners(n);
        }
    }
}
