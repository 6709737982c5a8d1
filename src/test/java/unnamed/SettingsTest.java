/*
 * Tests that options are saved to and loaded from checkersland.ini in the working directory, and
 * that language files are loaded and relabel registered views. Options is one shared instance and
 * the ini file is real, so saveState snapshots the file's bytes and every public Options field
 * before each test, and restoreState puts them back afterwards. restoreState then notifies
 * settings listeners on the Swing thread so open windows pick up the restored values. saveState
 * also registers the embedded English catalogue, which the English fallback in the language test
 * relies on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.TestSupport.onEdt;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * A relative path, resolved against the working directory, which is also the name loadSettings
     * is given.
     */
    private final File ini = new File("checkersland.ini");
    private byte[] savedIni;
    private final Map savedOptions = new HashMap();

    @Before
    public void saveState() throws Exception {
        // Null records that no file existed, so restoreState deletes any file a test wrote.
        savedIni = ini.exists() ? Files.readAllBytes(ini.toPath()) : null;
        for (Field field : Options.class.getFields()) {
            Object value = field.get(Options.getInstance());
            // ArrayList values are copied because tests change lists such as recentFiles in place,
            // which would otherwise alter the snapshot too.
            savedOptions.put(field, value instanceof ArrayList ? new ArrayList((ArrayList) value) : value);
        }
        assertTrue(EntryTable.loadResource("/re.class", 0));
        // The English catalogue is read from the embedded entry table under the resource id that
        // Localization maps to "en".
        LanguageCatalog.register("en", new ByteArrayInputStream(EntryTable.getEntry(((Integer) Localization.getResourceIds().get("en")).intValue())));
    }

    @After
    public void restoreState() throws Exception {
        if (savedIni != null) {
            Files.write(ini.toPath(), savedIni);
        } else {
            ini.delete();
        }
        // Every public field is set back by reflection, including fields that tests assigned
        // directly without a setter.
        for (Object field : savedOptions.keySet()) {
            ((Field) field).set(Options.getInstance(), savedOptions.get(field));
        }
        // Open windows take the restored language back.
        SwingUtilities.invokeAndWait(() -> Settings.getInstance().notifyListeners(Settings.getInstance().changedFlags()));
    }

    @Test
    public void settingsWrittenAndReadBack() throws Exception {
        Options o = Options.getInstance();
        o.setGameType(7);
        o.setNotationType(3);
        o.setOpponents(2);
        o.setComputerLevel(5);
        o.setMoveAnimationSpeed(700);
        o.quickMoveInput = false;
        o.rotateBoard = true;
        o.httpProxyEnabled = true;
        o.setHttpProxy("127.0.0.1");
        o.setHttpProxyPort(8888);
        o.setInternetLogin("tester");
        o.recentFiles.clear();
        o.addRecentFile("a.pdn");
        o.addRecentFile("b b.pdn");
        // The saver is run directly on the test thread, so the ini file is written before the next
        // line.
        new SettingsSaver().run();

        // Every saved value is changed here, so the assertions below can only pass if loading
        // brings the stored values back.
        o.setGameType(2);
        o.setNotationType(1);
        o.setOpponents(1);
        o.setComputerLevel(0);
        o.setMoveAnimationSpeed(0);
        o.quickMoveInput = true;
        o.rotateBoard = false;
        o.httpProxyEnabled = false;
        o.setHttpProxy("");
        o.setHttpProxyPort(1);
        o.setInternetLogin("");
        o.recentFiles.clear();
        SettingsLoader.loadSettings(ini.getName());
        assertEquals(Arrays.asList(7, 3, 2, 5, 700, 8888),
            Arrays.asList(o.gameType, o.notationType, o.opponents, o.computerLevel, o.moveAnimationSpeed, o.httpProxyPort));
        assertFalse(o.quickMoveInput);
        assertTrue(o.rotateBoard && o.httpProxyEnabled);
        assertEquals("127.0.0.1 tester", o.httpProxy + " " + o.internetLogin);
        // The most recent entry comes first: "b b.pdn" was added last, and the space in its name
        // survives the file.
        assertEquals(Arrays.asList("b b.pdn", "a.pdn"), o.recentFiles);
        // The General tab shows the stored game type, so it reports no change.
        assertNull(onEdt(() -> {
            // The panel is built and checked on the Swing thread through onEdt; a null result from
            // validateInput is the no-change case asserted above.
            GeneralSettingsPanel general = new GeneralSettingsPanel();
            general.localize();
            general.loadSettings();
            return general.validateInput();
        }));

        // Values out of range and unknown languages keep what was there.
        Files.write(ini.toPath(), "game_type = 24\nnotation_type = 0\nopponents = x\nlanguage = qq\n".getBytes(StandardCharsets.UTF_8));
        SettingsLoader.loadSettings(ini.getName());
        // 7, 3 and 2 are the values loaded earlier in this test, so each bad line left its option
        // unchanged instead of resetting it.
        assertEquals(Arrays.asList(7, 3, 2), Arrays.asList(o.gameType, o.notationType, o.opponents));
        assertEquals("en", o.language);
    }

    @Test
    public void languageFileIsLoadedAndRelabels() throws Exception {
        // The folder lives in the temporary folder, so the language files vanish after the test.
        File dir = folder.newFolder("languages");
        Files.write(new File(dir, "zz.lng").toPath(),
            "language.name = Zedish\nframe.settings.title = Zettings\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "broken.lng").toPath(), "no key here\n".getBytes(StandardCharsets.UTF_8));
        LanguageLoader.loadLanguages(dir.getPath());
        assertTrue(ComponentUtils.isKnownLanguage("zz"));
        assertFalse(ComponentUtils.isKnownLanguage("broken"));
        assertEquals("Zedish", Localization.getLanguageName("zz"));

        // A one-element array lets the anonymous view count refreshes through a final reference.
        final int[] refreshed = new int[1];
        // The view is only constructed and later unregistered, so construction itself registers it
        // for refreshes; unregistering in finally keeps it from counting in later tests.
        RegisteredView view = new RegisteredView() {
            @Override
            protected void onRefresh() {
                refreshed[0]++;
            }
        };
        try {
            Options.getInstance().setLanguage("zz");
            // invokeAndWait returns only after the listeners have run, so the refresh count below
            // is settled.
            SwingUtilities.invokeAndWait(() -> Settings.getInstance().notifyListeners(Settings.getInstance().changedFlags()));
            // Exactly one refresh for one notification.
            assertEquals(1, refreshed[0]);
            assertEquals("Zettings", Localization.getText("frame.settings.title"));
            // A key the language lacks comes from English.
            assertEquals("Cancel", Localization.getText("frame.settings.button.cancel.text"));
        } finally {
            view.unregister();
        }
    }
}
