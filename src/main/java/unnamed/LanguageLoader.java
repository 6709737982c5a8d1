package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Registers the language files of a folder: each file "CODE.lng" (TextProperties format, UTF-8)
 * is the language CODE.
 */
public final class LanguageLoader {
    static final String EXTENSION = ".lng";

    private LanguageLoader() {
    }

    /**
     * A missing folder is no error; a file that cannot be read is logged and skipped.
     */
    public static void loadLanguages(String dir) {
        // null when the folder is missing, is not a folder, or cannot be listed.
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            // The suffix test is case-sensitive. A file named just ".lng" would give an empty code
            // and is skipped.
            if (!files[i].isFile() || !name.endsWith(EXTENSION) || name.length() == EXTENSION.length()) {
                continue;
            }
            try {
                // For example, "de.lng" registers code "de". A file that cannot be opened throws
                // FileNotFoundException, an IOException, and is logged here.
                LanguageCatalog.register(name.substring(0, name.length() - EXTENSION.length()), new FileInputStream(files[i]));
                ErrorReporter.info("Language loaded: " + name);
            } catch (IOException e) {
                ErrorReporter.report("Error while loading language: " + name, e);
            }
        }
    }
}
