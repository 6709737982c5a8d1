package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The one settings store; field names follow the keys of checkersland.ini in camel case.
 * Setters keep the old value when given null or a value out of range.
 */
public final class Options {
    private static final int MAX_RECENT_FILES = 10;
    private static Options instance;

    /**
     * Synchronized so that two threads asking first never create two stores.
     */
    public static synchronized Options getInstance() {
        if (instance == null) {
            instance = new Options();
        }
        return instance;
    }

    public String language = "en";
    public String skin = ".default.";
    public String httpProxy = "";
    public String internetLogin = "";
    public String host = "127.0.0.1";
    public int gameType = 2;
    /** Milliseconds per step of a move; 0 plays the move at once. */
    public int moveAnimationSpeed = 300;
    /** Milliseconds a history move is shown before it is played. */
    public int readyMoveDelay = 500;
    public int computerLevel = 2;
    public int notationType = 1;
    /** 1 two people, 2 and 3 the computer plays one side. */
    public int opponents = 1;
    public int httpProxyPort = 8080;
    public int pdnDefaultGameType = 2;
    public boolean quickMoveInput = true;
    public boolean captureShortening = true;
    public boolean showMoveHighlighters = true;
    public boolean rotateBoard = false;
    public boolean httpProxyEnabled = false;
    public boolean usePdnDefaultGameType = false;
    /** Most recent first. */
    public List recentFiles = new ArrayList();

    private Options() {
    }

    /**
     * Null keeps the old value; an empty string is stored.
     */
    public void setLanguage(String language) {
        if (language != null) {
            this.language = language;
        }
    }

    public void setSkin(String skin) {
        if (skin != null) {
            this.skin = skin;
        }
    }

    public void setHttpProxy(String httpProxy) {
        if (httpProxy != null) {
            this.httpProxy = httpProxy;
        }
    }

    public void setInternetLogin(String internetLogin) {
        if (internetLogin != null) {
            this.internetLogin = internetLogin;
        }
    }

    public void setHost(String host) {
        if (host != null) {
            this.host = host;
        }
    }

    public void setGameType(int gameType) {
        if (RangeChecks.isValidGameType(gameType)) {
            this.gameType = gameType;
        }
    }

    /**
     * Stored as given, with no range check, unlike the level and type setters.
     */
    public void setMoveAnimationSpeed(int moveAnimationSpeed) {
        this.moveAnimationSpeed = moveAnimationSpeed;
    }

    public void setReadyMoveDelay(int readyMoveDelay) {
        this.readyMoveDelay = readyMoveDelay;
    }

    public void setComputerLevel(int computerLevel) {
        if (RangeChecks.isValidLevel(computerLevel)) {
            this.computerLevel = computerLevel;
        }
    }

    public void setNotationType(int notationType) {
        if (RangeChecks.isValidNotationType(notationType)) {
            this.notationType = notationType;
        }
    }

    public void setOpponents(int opponents) {
        if (RangeChecks.isValidOpponents(opponents)) {
            this.opponents = opponents;
        }
    }

    /**
     * Any port number is stored; nothing checks its range.
     */
    public void setHttpProxyPort(int httpProxyPort) {
        this.httpProxyPort = httpProxyPort;
    }

    public void setPdnDefaultGameType(int pdnDefaultGameType) {
        if (RangeChecks.isValidGameType(pdnDefaultGameType)) {
            this.pdnDefaultGameType = pdnDefaultGameType;
        }
    }

    /**
     * Puts the file first; an older entry of the same name is dropped, and the list keeps at
     * most ten names.
     */
    public void addRecentFile(String fileName) {
        // Removing first keeps a reopened file from being listed twice; only an equal name is
        // removed.
        recentFiles.remove(fileName);
        recentFiles.add(0, fileName);
        // A loop, not one removal, so a list longer than ten is trimmed as well. With ten names,
        // adding a new one drops the last, the oldest.
        while (recentFiles.size() > MAX_RECENT_FILES) {
            recentFiles.remove(recentFiles.size() - 1);
        }
    }
}
