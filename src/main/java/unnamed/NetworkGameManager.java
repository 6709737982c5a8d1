/*
 * Runs networked draughts games as a single shared object, over either an internet game server
 * connection or a local-network connection. The host and join methods set activeConnection, and
 * the connection callbacks report back through the static onConnected, onStopped and onMessage
 * methods; onStopped clears activeConnection again. Moves, chat and time-out notices go out over
 * whichever connection is active. Both players' clocks are kept in milliseconds by updateClock and
 * markTickTime, while a one-second Swing timer runs from construction on. init must run before any
 * other instance method, because the two connection fields stay null until then.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Timer;

public final class NetworkGameManager {
  /**
   * Keyed by time-setting code; resetTimers reads baseTime and updateClock reads increment. Only
   * codes 2 to 11 have entries, and code 1 (untimed) is filtered out before any lookup.
   */
  private static final Map timeSettings = ComponentUtils.createMap(
      Integer.class, TimeSetting.class, new Object[][] {
      { Integer.valueOf(2), new TimeSetting(1, 0) },
      { Integer.valueOf(3), new TimeSetting(2, 0) },
      { Integer.valueOf(4), new TimeSetting(3, 0) },
      { Integer.valueOf(5), new TimeSetting(5, 0) },
      { Integer.valueOf(6), new TimeSetting(10, 0) },
      { Integer.valueOf(7), new TimeSetting(20, 0) },
      { Integer.valueOf(8), new TimeSetting(3, 2) },
      { Integer.valueOf(9), new TimeSetting(5, 2) },
      { Integer.valueOf(10), new TimeSetting(5, 5) },
      { Integer.valueOf(11), new TimeSetting(10, 5) },
  });
  /**
   * Pairs server event types with the ConnectionEvent values passed to listeners; localEventMap
   * below holds the same four pairs.
   */
  static final Map internetEventMap = ComponentUtils.createMap(
      ServerEventType.class, ConnectionEvent.class, new Object[][] {
      { ServerEventType.EXCEPTION, ConnectionEvent.EXCEPTION },
      { ServerEventType.SERVERLIST_CHANGED, ConnectionEvent.SERVERLIST_CHANGED },
      { ServerEventType.DISCONNECTED, ConnectionEvent.DISCONNECTED },
      { ServerEventType.SERVER_STARTED, ConnectionEvent.SERVER_STARTED },
  });
  static final Map localEventMap = ComponentUtils.createMap(
      ServerEventType.class, ConnectionEvent.class, new Object[][] {
      { ServerEventType.EXCEPTION, ConnectionEvent.EXCEPTION },
      { ServerEventType.DISCONNECTED, ConnectionEvent.DISCONNECTED },
      { ServerEventType.SERVER_STARTED, ConnectionEvent.SERVER_STARTED },
      { ServerEventType.SERVERLIST_CHANGED, ConnectionEvent.SERVERLIST_CHANGED },
  });
  /**
   * Created on first getInstance call; the synchronized getter keeps it to one instance.
   */
  private static NetworkGameManager instance;
  private final List listeners = new ArrayList();
  // ----- Connection info -----
  private InternetConnection internetConnection;
  private NetworkController localConnection;
  /**
   * Compared by identity in getConnectionType, so it must be exactly one of the two connection
   * fields or null.
   */
  Object activeConnection; // internetConnection or localConnection
  boolean isFirstPlayer;
  String opponentName;
  String localName;
  int timeSetting = 1; // 1: no time limit
  /**
   * Counted down in milliseconds by updateClock; Integer.MAX_VALUE when the game is untimed or no
   * connection is up at reset.
   */
  int firstTimeLeft;
  int secondTimeLeft;
  /**
   * Start of the span that updateClock charges to the side to move.
   */
  private long lastTickTime;
  private boolean humanTurnMarked; // the mark was last set for the local player's turn
  int timeoutFlag; // 0: none, 1: second player ran out of time, 2: first player ran out of time
  /**
   * Started in the constructor, so it ticks from the first getInstance call whether or not a game
   * exists.
   */
  private final Timer tickTimer = new Timer(1000, new TickHandler(this));

  public static synchronized NetworkGameManager getInstance() {
    if (instance == null)
      return instance = new NetworkGameManager();
    return instance;
  }

  private NetworkGameManager() {
    tickTimer.start();
  }

  /**
   * Each call replaces both connections with new ones and registers this manager's callbacks on
   * them.
   */
  public final void init(boolean internetGameServer, boolean localGameServer) {
    internetConnection = new InternetConnection();
    internetConnection.setCallback(new InternetCallback(this));
    localConnection = new NetworkController();
    localConnection.addListener(new LocalNetworkCallback(this));
  }

  public final void addListener(NetworkListener listener) {
    MathUtils.check(listener != null);
    // A listener may be registered once; fireEvent calls listeners in registration order.
    MathUtils.check(!listeners.contains(listener));
    listeners.add(listener);
  }

  public final void removeListener(NetworkListener listener) {
    MathUtils.check(listener != null);
    // List.remove returns false for a listener that was never added, which fails the check.
    MathUtils.check(listeners.remove(listener));
  }

  public final void disconnect() {
    switch (getConnectionType()) {
      case INTERNET:
      case NONE: // logged in to the game server without a game: logs out
        internetConnection.disconnect();
        break;

      case LOCAL_NETWORK:
        localConnection.stop();
        break;
    }
  }

  /**
   * A state of NONE reports false here, even when logged in to the game server.
   */
  public final boolean isConnected() {
    switch (getConnectionType()) {
      case INTERNET:
        return internetConnection.isConnected();

      case LOCAL_NETWORK:
        return localConnection.isConnected();

      default:
        break;
    }
    return false;
  }

  public final ConnectionType getConnectionType() {
    // Reflects which connection was chosen, not whether it is still up; it stays set until
    // onStopped clears it.
    if (activeConnection == null)
      return ConnectionType.NONE;
    if (activeConnection == internetConnection)
      return ConnectionType.INTERNET;

    return ConnectionType.LOCAL_NETWORK;
  }

  public final boolean isFirstPlayer() {
    return isFirstPlayer;
  }

  public final String getOpponentName() {
    return opponentName;
  }

  public final String getLocalName() {
    return localName;
  }

  public final int getFirstTimeLeft() {
    return firstTimeLeft;
  }

  public final int getSecondTimeLeft() {
    return secondTimeLeft;
  }

  public final void sendChat(String text) {
    StringMessage msg = new StringMessage();
    msg.text = text;
    send(msg);
  }

  /**
   * Unlike the private send, this always goes over the internet connection and passes a reply
   * listener. When the versions are incompatible, the listener gets a ProtocolException with a
   * null event code, and nothing is sent.
   */
  public final void send(StreamCodec request, NetworkListener listener) {
    if (internetConnection.isIncompatible()) {
      listener.onEvent(this, null, new ProtocolException(ErrorCode.INCOMPATIBLE_VERSION));
      return;
    }
    internetConnection.send(request, listener);
  }

  public final void hostInternetGame(int gameType, int timeControl, boolean hostWhite) {
    // Hosting or joining is ignored while a connection is already chosen.
    if (getConnectionType() != ConnectionType.NONE)
      return;
    if (internetConnection.isIncompatible()) {
      fireEvent(ConnectionEvent.EXCEPTION, new ProtocolException(ErrorCode.INCOMPATIBLE_VERSION));
      return;
    }
    // Set before hosting starts, so getConnectionType already reports INTERNET while the game is
    // being set up.
    activeConnection = internetConnection;
    internetConnection.hostGame(gameType, timeControl, hostWhite);
    Settings.getInstance().notifyListeners(8);
  }

  /**
   * Logs in to the game server; login and password null log in anonymously, proxyHost null
   * connects directly.
   */
  public final void connect(String host, int port, String login, String password, String proxyHost, int proxyPort) {
    internetConnection.connect(host, port, login, password, proxyHost, proxyPort);
  }

  public final boolean isLoggedIn() {
    return internetConnection.isLoggedIn();
  }

  public final void joinInternetGame(MoveRecord game) {
    if (getConnectionType() != ConnectionType.NONE)
      return;
    activeConnection = internetConnection;
    internetConnection.joinGame(game);
    Settings.getInstance().notifyListeners(8);
  }

  public final void hostLocalGame(int gameType, int timeControl, boolean hostWhite) {
    if (getConnectionType() != ConnectionType.NONE)
      return;
    activeConnection = localConnection;
    localConnection.startServer(gameType, timeControl, hostWhite);
    Settings.getInstance().notifyListeners(8);
  }

  public final void joinLocalGame(String hostName) {
    if (getConnectionType() != ConnectionType.NONE)
      return;
    activeConnection = localConnection;
    localConnection.startClient(hostName);
    Settings.getInstance().notifyListeners(8);
  }

  public final String[] getAddresses() {
    return localConnection.getAddresses();
  }

  final int getTimeoutFlag() {
    return timeoutFlag;
  }

  /**
   * Carries the mover's own remaining time; the receiver's onMessage copies it into its clock for
   * this player.
   */
  final void sendMove(String algebraicMove) {
    MoveMessage msg = new MoveMessage();
    msg.move = algebraicMove;
    msg.timeLeft = this.isFirstPlayer ? firstTimeLeft : secondTimeLeft;
    send(msg);
  }

  final void resetTimers() {
    timeoutFlag = 0;
    humanTurnMarked = false;
    // Example: code 5 with a live connection gives both clocks the baseTime of TimeSetting(5, 0);
    // code 1, or no connection, gives Integer.MAX_VALUE.
    firstTimeLeft = (isConnected() && timeSetting != 1) ? ((TimeSetting) timeSettings.get(Integer.valueOf(timeSetting))).baseTime : Integer.MAX_VALUE;
    secondTimeLeft = firstTimeLeft;
  }

  /**
   * Charges the time since lastTickTime to the side to move. Only the local player's own clock is
   * clamped at zero, flagged or credited the increment. The opponent's clock just runs down here
   * until their next MoveMessage overwrites it.
   */
  final void updateClock(boolean addIncrement) {
    if (timeSetting == 1)
      return;
    // The owner of the side to move, not the player state, which is also MOVEDELAY or MOVEREADY on
    // the local player's turn.
    boolean isHumanTurn = GameController.getInstance().isMoveOwnedByHuman();
    int increment = ((TimeSetting) timeSettings.get(timeSetting)).increment;
    long now = System.currentTimeMillis();
    int elapsed = (int) (now - lastTickTime);
    // Example: local is first player and it is the opponent's turn, so true == false is false and
    // secondTimeLeft is charged. With the opponent first and the local player to move, false ==
    // true is also false, and the local player's clock, secondTimeLeft, is charged.
    boolean isFirstPlayerTurn = (isFirstPlayer == isHumanTurn);
    if (!isFirstPlayerTurn) {
      secondTimeLeft -= elapsed;
      if (isHumanTurn) {
        // Example: 300 ms left and 1000 ms elapsed gives -700, which is clamped to 0 and recorded
        // as flag 1, the second player timed out.
        if (secondTimeLeft < 0) {
          secondTimeLeft = 0;
          timeoutFlag = 1;
        }
        else if (addIncrement)
          secondTimeLeft += increment;
      }
    }
    else {
      firstTimeLeft -= elapsed;
      if (isHumanTurn) {
        if (firstTimeLeft < 0) {
          firstTimeLeft = 0;
          timeoutFlag = 2;
        }
        else if (addIncrement)
          firstTimeLeft += increment;
      }
    }
    // Once a time-out is recorded, the local player's clock is sent so the opponent can show the
    // result.
    if (timeoutFlag != 0) {
      IntPayload msg = new IntPayload();
      msg.value = isFirstPlayer ? firstTimeLeft : secondTimeLeft;
      send(msg);
    }
    // The next call measures from this moment, so each elapsed span is charged once.
    lastTickTime = now;
  }

  final void markTickTime() {
    // Every click that builds a move comes here too; within the local player's turn the mark
    // stays, so those clicks do not stop the clock.
    boolean humanTurn = GameController.getInstance().getPlayerState() == PlayerState.MAN;
    if (!humanTurn || !humanTurnMarked)
      lastTickTime = System.currentTimeMillis();
    // Cleared whenever the turn leaves the local player, so the local player's next turn sets a
    // fresh mark.
    humanTurnMarked = humanTurn;
  }

  private void fireEvent(ConnectionEvent code, Object data) {
    Iterator iterator = listeners.iterator();
    while (iterator.hasNext()) {
      NetworkListener listener = (NetworkListener) iterator.next();
      listener.onEvent(this, code, data);
    }
  }

  /**
   * With no connection chosen, the message is dropped.
   */
  private void send(StreamCodec request) {
    switch (getConnectionType()) {
      case INTERNET:
        internetConnection.send(request);
        break;

      case LOCAL_NETWORK:
        localConnection.send(request);
        break;
    }
  }

  // Called by the connection callbacks once a game has been set up with the opponent.
  static void onConnected(NetworkGameManager manager, GameStartInfo info) {
    GameController controller = GameController.getInstance();
    // The game settings are stored before NEW_GAME runs, and CONNECTED fires last, so listeners
    // see names and side already filled in.
    manager.timeSetting = info.timeSetting;
    manager.isFirstPlayer = info.firstPlayer;
    manager.opponentName = info.opponentName;
    manager.localName = info.localName;
    Options.getInstance().setOpponents(1);
    Options.getInstance().setGameType(info.variant);
    controller.cancelPending();
    controller.performAction(ActionType.NEW_GAME, null, false);
    manager.fireEvent(ConnectionEvent.CONNECTED, null);
  }

  // Called by the connection callbacks when the connection has ended.
  static void onStopped(NetworkGameManager manager) {
    GameController controller = GameController.getInstance();
    // Cleared before anything is notified, so getConnectionType already reports NONE to them.
    manager.activeConnection = null;
    // A board left waiting on the network side is handed back to the local player.
    if (controller.getPlayerState() == PlayerState.NETWORK)
      controller.setPlayerState(PlayerState.MAN);
    // 0x10: the window title drops a time-out result and shows the board's own again.
    Settings.getInstance().notifyListeners(0x18);
    manager.fireEvent(ConnectionEvent.STOPPED, null);
  }

  // Handles a message received from the opponent.
  static void onMessage(NetworkGameManager manager, Object message) {
    GameController controller = GameController.getInstance();
    if (message instanceof MoveMessage) {
      MoveMessage msg = (MoveMessage) message;
      // A move that matches no path on the current board ends the connection instead of being
      // played.
      if (controller.getDraughtsBoard().indexOfPath(msg.move) < 0) {
        ErrorReporter.logError("Mistiming error");
        manager.disconnect();
        controller.cancelPending();
        return;
      }
      // The opponent's reported time replaces the locally run-down estimate of their clock.
      if (manager.isFirstPlayer)
        manager.secondTimeLeft = msg.timeLeft;
      else
        manager.firstTimeLeft = msg.timeLeft;
      controller.performAction(ActionType.MAKE_MOVE, msg.move, false);
      return;
    }
    // This is the opponent's time-out notice, so the flag names the opponent. For example, when
    // the local player is first, the opponent is second, which gives flag 1.
    if (message instanceof IntPayload) {
      IntPayload msg = (IntPayload) message;
      if (manager.isFirstPlayer)
        manager.secondTimeLeft = msg.value;
      else
        manager.firstTimeLeft = msg.value;
      manager.timeoutFlag = manager.isFirstPlayer ? 1 : 2;
      Settings.getInstance().notifyListeners(80);
      return;
    }
    if (message instanceof StringMessage) {
      manager.fireEvent(ConnectionEvent.CHAT_MESSAGE, ((StringMessage) message).text);
      return;
    }
    // Any other message type reaches MathUtils.fail.
    MathUtils.fail();
  }

  /**
   * Gives the connection callbacks access to the private fireEvent.
   */
  static void notifyListeners(NetworkGameManager manager, ConnectionEvent code, Object data) {
    manager.fireEvent(code, data);
  }
}
