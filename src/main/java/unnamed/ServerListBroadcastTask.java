/*
 * Timer task that, while the provider is enabled, broadcasts the shared key bytes as a UDP
 * datagram to port 31416. On every run it also drops expired entries and fires a server-list
 * change if removeExpired reports true.
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.util.TimerTask;

final class ServerListBroadcastTask extends TimerTask {
    private AddressProvider server;

    ServerListBroadcastTask(AddressProvider server) {this.server = server;}

    @Override
    public final void run() {
        if (this.server.enabled) {
            try {
                DatagramPacket datagramPacket =
                    new DatagramPacket(NetworkController.KEY_BYTES,
                                       NetworkController.KEY_BYTES.length,
                                       this.server.broadcastAddress, 31416);
                this.server.socket.send(datagramPacket);
            } catch (IOException e) {
                // While errorLogged stays set, only the first send failure is reported, so a task
                // that keeps failing does not repeat the report on every run.
                if (!this.server.errorLogged) {
                    this.server.errorLogged = true;
                    ErrorReporter.report("Server list error", e);
                }
            }
        }

        // Expiry runs even while broadcasting is disabled.
        if (this.server.removeExpired()) {
            this.server.owner.fireEvent(ServerEventType.SERVERLIST_CHANGED,
                                        null);
        }
    }
}
