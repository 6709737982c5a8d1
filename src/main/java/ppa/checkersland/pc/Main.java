package ppa.checkersland.pc;

import javax.swing.SwingUtilities;

import unnamed.SettingsSaver;
import unnamed.StartupTask;

/**
 * Starts the program on the Swing thread.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) {
        // The setup task runs on the Swing event thread, not on the main thread.
        SwingUtilities.invokeLater(new StartupTask());
    }

    /**
     * The thread that writes the settings file when the program ends.
     */
    public static Thread createShutdownHook() {
        return new SettingsSaver();
    }
}
