package unnamed;

/**
 * How many of the readers the document reader may keep while a document body is read. DocxDocument
 * sets it before each parse; no reader in the code consults it yet.
 */
public final class ReaderLimits {
    private static int limit;

    private ReaderLimits() {
    }

    public static void setLimit(int value) {
        limit = value;
    }
}
