package unnamed;

/** Settings of the legacy binary encryption. */
public final class CryptConfig {
    /** The cipher mode: the stream is keyed anew for each block and never chained. */
    public static final int defaultMode = 0;

    private CryptConfig() {
    }
}
