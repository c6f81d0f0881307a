package unnamed;

/**
 * How many of the part streams the document reader may keep open while a document body is read.
 * DocxDocument sets it before each parse; no reader in the code consults it yet.
 */
public final class StreamLimits {
    private static int limit;

    private StreamLimits() {
    }

    public static void setLimit(int value) {
        limit = value;
    }
}
