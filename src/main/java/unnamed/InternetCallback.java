package unnamed;

/**
 * Passes the events of the internet connection on to the network game manager.
 */
final class InternetCallback extends LocalNetworkCallback {
    InternetCallback(NetworkGameManager manager) {
        // Events are dispatched as for a local network game; only the event map differs.
        super(manager, NetworkGameManager.internetEventMap);
    }
}
