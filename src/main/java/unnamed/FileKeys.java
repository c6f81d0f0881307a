package unnamed;

import java.util.Locale;

/** The key a storage's history keeps a file under: its name, whatever folder holds it. */
public final class FileKeys {

    private FileKeys() {
    }

    public static String keyOf(String path) {
        return path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
    }
}
