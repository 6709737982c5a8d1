/*
 * Loop that receives UDP datagrams on the provider's socket until the thread's interrupt flag is
 * found set. A packet counts only if it is at least as long as the shared key and starts with the
 * key bytes. The sender's host address is then stamped with the current time in lastSeen, and a
 * server-list change event fires only when that host had no entry before.
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Date;

final class ServerListReceiver implements Runnable {
    private AddressProvider server;

    ServerListReceiver(AddressProvider server) {this.server = server;}

    @Override
    public final void run() {
        DatagramPacket datagramPacket;
        // One 1000-byte buffer is reused for every packet; a fresh DatagramPacket resets the
        // usable length on each pass.
        byte[] payload = new byte[1000];

        while (!Thread.interrupted()) {
            try {
                datagramPacket = new DatagramPacket(payload, payload.length);
                this.server.socket.receive(datagramPacket);
                if (datagramPacket.getLength() >= NetworkController.KEY_BYTES.length) {
                    byte[] header;
                    System.arraycopy(payload, 0, header = new byte[NetworkController.KEY_BYTES.length], 0,
                                     NetworkController.KEY_BYTES.length);
                    if (Arrays.equals(NetworkController.KEY_BYTES, header)) {
                        InetAddress address;
                        String host = (address = datagramPacket.getAddress()).getHostAddress();
                        boolean added = false;
                        // The map update runs under the provider lock, and put returns null only
                        // for a host not yet present, so repeat packets just refresh the time. The
                        // event is fired after the lock is released.
                        synchronized (this.server.lock) {
                            added = this.server
                                .lastSeen
                                .put(host, new Date()) == null;
                        }

                        if (added) {
                            this.server.owner.fireEvent(ServerEventType.SERVERLIST_CHANGED, null);
                        }
                    }
                }
            } catch (IOException e) {
                // Each I/O failure is reported and the loop carries on with the next receive.
                ErrorReporter.report("Server list error", e);
            }
        }

    }
}
