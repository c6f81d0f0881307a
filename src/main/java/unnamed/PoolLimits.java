package unnamed;

/**
 * How many of the element pools the document reader may keep while a document body is read.
 * DocxDocument sets it before each parse; no reader in the code consults it yet.
 */
public final class PoolLimits {
    private static int limit;

    private PoolLimits() {
    }

    public static void setLimit(int value) {
        limit = value;
    }
}
