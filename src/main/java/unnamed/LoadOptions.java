package unnamed;

/**
 * How a plain-text file is read into a writer document: the encoding to use instead of the
 * loader's default, null to keep it.
 */
public final class LoadOptions {
    public final String encoding;

    public LoadOptions(String encoding) {
        this.encoding = encoding;
    }
}
