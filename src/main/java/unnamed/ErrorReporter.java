/*
 * A static error log with one shared writer: init opens a UTF-8 file with auto-flush, each logging
 * method writes a timestamped level line through line, and close releases the writer. Without a
 * writer, each line goes to a new PrintWriter on standard error. init, close, line and the
 * two-argument report synchronize on the class.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The error log (checkersland.log); before init, and after close, it writes to standard error.
 */
public final class ErrorReporter {
    private static PrintWriter writer;
    /**
     * SimpleDateFormat is not thread-safe; here it is used only inside line, which is
     * synchronized.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private ErrorReporter() {
    }

    /**
     * Starts a new log file, replacing the one of the last run.
     */
    public static synchronized void init(String file) {
        // Any earlier writer is closed first, so calling init again does not leave the old file
        // open.
        close();
        try {
            // With auto-flush on, each println reaches the file at once.
            writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"), true);
        } catch (IOException e) {
            // On failure writer stays null, since close has just cleared it, so later lines go to
            // standard error.
            e.printStackTrace();
        }
    }

    public static void report(Throwable e) {
        report(null, e);
    }

    public static synchronized void report(String message, Throwable e) {
        // A null message is replaced by the throwable's string form, so the line still says what
        // went wrong.
        PrintWriter out = line("ERROR", message == null ? String.valueOf(e) : message);
        e.printStackTrace(out);
        out.flush();
    }

    public static void logError(String message) {
        line("ERROR", message).flush();
    }

    public static void warn(String message) {
        line("WARNING", message).flush();
    }

    public static void info(String message) {
        line("INFO", message).flush();
    }

    public static synchronized void close() {
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }

    private static synchronized PrintWriter line(String level, String message) {
        // The fallback builds a new auto-flushing PrintWriter over System.err on each call and
        // does not keep it.
        PrintWriter out = writer != null ? writer : new PrintWriter(System.err, true);
        out.println(timeFormat.format(new Date()) + " " + level + " " + message);
        return out;
    }
}
