package unnamed;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

/**
 * Finds hosts on the local network: a waiting host sends the key every second to the discovery
 * address (system property discovery.address, default the LAN broadcast), and every copy
 * listens on UDP port 31416 and keeps the senders seen in the last few seconds.
 */
final class AddressProvider {
    /** A host not heard from for this long is dropped from the list. */
    private static final long EXPIRY = 5000;

    final NetworkController owner;
    final Object lock = new Object();
    /** Host address to the time its key was last received. */
    final Map lastSeen = new HashMap();
    DatagramSocket socket;
    InetAddress broadcastAddress;
    /** Set while the owner waits for a client. */
    volatile boolean enabled;
    boolean errorLogged;

    AddressProvider(NetworkController owner) {
        this.owner = owner;
        DatagramSocket datagramSocket = null;
        try {
            broadcastAddress = InetAddress.getByName(System.getProperty("discovery.address", "255.255.255.255"));
            // Several copies on one machine share the port.
            datagramSocket = new DatagramSocket(null);
            // Reuse must be set before binding, so the socket is created unbound and bound after.
            datagramSocket.setReuseAddress(true);
            datagramSocket.setBroadcast(true);
            datagramSocket.bind(new InetSocketAddress(31416));
        } catch (IOException e) {
            // On failure the socket stays null, and neither the receiver thread nor the broadcast
            // timer starts.
            StopTask.close(datagramSocket);
            ErrorReporter.report("Server list error", e);
            return;
        }
        socket = datagramSocket;
        Thread thread = new Thread(new ServerListReceiver(this), "Server list receiver");
        // A daemon thread, so listening never keeps the program alive; the timer below is a daemon
        // too and first fires at once.
        thread.setDaemon(true);
        thread.start();
        new Timer("Server list broadcast", true).schedule(new ServerListBroadcastTask(this), 0, 1000);
    }

    String[] getAddresses() {
        synchronized (lock) {
            // The keys are copied under the lock, so the caller gets a snapshot while the receiver
            // keeps updating the map.
            return (String[]) lastSeen.keySet().toArray(new String[0]);
        }
    }

    /**
     * Drops the hosts that stopped sending; true when any was dropped.
     */
    boolean removeExpired() {
        // For example, at 12000 a host last heard at 6500 is dropped, and one heard at 7000 stays.
        long limit = System.currentTimeMillis() - EXPIRY;
        boolean changed = false;
        synchronized (lock) {
            // Removing through the values iterator removes the whole map entry.
            for (Iterator iterator = lastSeen.values().iterator(); iterator.hasNext();) {
                if (((Date) iterator.next()).getTime() < limit) {
                    iterator.remove();
                    changed = true;
                }
            }
        }
        return changed;
    }
}
