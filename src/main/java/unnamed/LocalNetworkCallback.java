/*
 * Routes connection events to NetworkGameManager. CONNECTED, STOPPED and MESSAGE call their own
 * handlers. Other events pass through a map chosen at construction, so local and internet
 * connections can report differently.
 */
package unnamed;

import java.util.Map;

/**
 * Passes the events of a connection (local network, or the internet through InternetCallback)
 * on to the network game manager.
 */
class LocalNetworkCallback implements NetworkListener {
    private final NetworkGameManager manager;
    private final Map events;

    LocalNetworkCallback(NetworkGameManager manager) {
        // Without a map, the local network's event map is used.
        this(manager, NetworkGameManager.localEventMap);
    }

    LocalNetworkCallback(NetworkGameManager manager, Map events) {
        this.manager = manager;
        this.events = events;
    }

    @Override
    public final void onEvent(Object source, Object eventType, Object arg) {
        switch ((ServerEventType) eventType) {
            case CONNECTED:
                NetworkGameManager.onConnected(manager, (GameStartInfo) arg);
                break;
            case STOPPED:
                NetworkGameManager.onStopped(manager);
                break;
            case MESSAGE:
                NetworkGameManager.onMessage(manager, arg);
                break;
            default:
                // An event type missing from the map is dropped without notifying anyone.
                ConnectionEvent event = (ConnectionEvent) events.get(eventType);
                if (event != null)
                    NetworkGameManager.notifyListeners(manager, event, arg);
                break;
        }
    }
}
