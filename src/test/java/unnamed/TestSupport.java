/*
 * Helpers shared by the window and network tests. startUp loads the embedded table, registers
 * every language it lists and registers and selects the default skin. next and expect poll a queue
 * of events until one matches, and waitFor and onEdt run checks on the Swing event thread. Each
 * poll or wait gives up after five seconds with an assertion or exception, so a stuck test fails
 * rather than hangs.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/**
 * What the window and network tests share: the start as StartupTask does it, work on the Swing
 * thread, and waiting for events.
 */
final class TestSupport {
    private TestSupport() {
    }

    /** The embedded table, its languages and the default skin, as StartupTask loads them. */
    static void startUp() throws Exception {
        assertTrue(EntryTable.loadResource("/re.class", 0));
        // Each entry maps a language code to the index of its catalogue in the entry table.
        for (Iterator i = Localization.getResourceIds().entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            LanguageCatalog.register((String) entry.getKey(),
                new ByteArrayInputStream(EntryTable.getEntry(((Integer) entry.getValue()).intValue())));
        }
        // The style is registered under ".default." and then selected as the current skin.
        Themes.register(".default.", new BoardStyle(SkinLoader.loadBuiltinSkin(".default."), 12632256, 10, 14,
            new int[] {10, 14, 10, 6}, new int[] {1, 55, 59}, new int[] {1, 34, 0, 4, 34, -1, 0, 34, 0, -2, 34, 0, 0}));
        Options.getInstance().skin = ".default.";
    }

    static Object next(BlockingQueue queue, Class type) throws InterruptedException {
        Object event;
        do {
            // poll returns null after five seconds without an event, which fails the assertion.
            event = queue.poll(5, TimeUnit.SECONDS);
            assertNotNull("no " + type.getSimpleName(), event);
        } while (!type.isInstance(event));
        return event;
    }

    static void expect(BlockingQueue queue, Object wanted) throws InterruptedException {
        Object event;
        do {
            event = queue.poll(5, TimeUnit.SECONDS);
            // Same as next, but matching by equals, so unequal events are dropped.
            assertNotNull("no " + wanted, event);
        } while (!wanted.equals(event));
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // The condition is evaluated on the Swing thread every 50 ms and fails once 5000 ms have
        // passed.
        while (!onEdt(condition)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    static <T> T onEdt(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        SwingUtilities.invokeLater(future);
        // The FutureTask carries the result back from the Swing thread; get rethrows a failure of
        // the task wrapped in ExecutionException and throws TimeoutException after five seconds.
        return future.get(5, TimeUnit.SECONDS);
    }
}
