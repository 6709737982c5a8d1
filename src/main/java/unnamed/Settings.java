/*
 * Lazily created singleton that snapshots selected Options values, reports which groups changed
 * since the last snapshot as bit flags, and passes flags to registered views in two passes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class Settings {
    private static Settings instance;
    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized Settings getInstance() {
        if (instance == null) {
            instance = (new Settings());
            return instance;
        }
        else {
            return instance;
        }
    }
    final Collection listeners = (new ArrayList());
    private String language;
    private int gameType;
    private String skin;
    private int notationType;
    private boolean rotateBoard;
    private boolean highlightMoves;
    private int opponents;
    private boolean captureShortening;
    private Settings() {
        takeSnapshot();
    }
    /**
     * Rejects a null view, and a second view of a class that is already registered.
     */
    public final void addListener(RegisteredView view) {
        MathUtils.check(view != null);
        Iterator c = listeners.iterator();
        while (c.hasNext()) {
            RegisteredView listener = ((RegisteredView) c.next());
            MathUtils.check(!listener.getClass().equals(view.getClass()));
        }
        listeners.add(view);
    }
    /**
     * Sets 0x4 for language, 0x1 for game type, 0x2 for any display setting and 0x20 for capture
     * shortening, so changing both the language and the skin gives 0x6; the snapshot is then
     * retaken, so the next call reports only later changes.
     */
    public final int changedFlags() {
        Options options = Options.getInstance();
        int flags = 0;
        if (!language.equals(options.language))
            flags |= 0x4;


        if (gameType != options.gameType)
            flags |= 0x1;


        if (notationType != options.notationType || rotateBoard != options.rotateBoard || highlightMoves != options.showMoveHighlighters || opponents != options.opponents || !(skin.equals(options.skin)))
            flags |= 0x2;


        if (captureShortening != options.captureShortening)
            flags |= 0x20;


        takeSnapshot();
        return flags;
    }
    private void takeSnapshot() {
        Options store = Options.getInstance();
        language = store.language;
        gameType = store.gameType;
        skin = store.skin;
        notationType = store.notationType;
        rotateBoard = store.rotateBoard;
        highlightMoves = store.showMoveHighlighters;
        opponents = store.opponents;
        captureShortening = store.captureShortening;
    }
    /**
     * Every view receives dispatch before any view receives onMessage, in registration order.
     */
    public final void notifyListeners(int flags) {
        Iterator c = listeners.iterator();
        while (c.hasNext()) {
            RegisteredView listener = ((RegisteredView) c.next());
            listener.dispatch(flags);
        }
        c = listeners.iterator();
        while (c.hasNext()) {
            RegisteredView listener = ((RegisteredView) c.next());
            listener.onMessage(flags);
        }
    }
}
