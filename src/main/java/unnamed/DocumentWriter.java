package unnamed;

/**
 * A file that printed pages are written into (PostScript or PDF): open, write pages, close.
 */
public interface DocumentWriter {
    /** The extensions an export is saved with: PostScript first, then PDF. */
    String[] exportSuffixes = {"ps", "pdf"};

    String[] formats = exportSuffixes;

    boolean open(String filePath);

    void close();
}
