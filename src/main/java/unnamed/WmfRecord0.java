package unnamed;

/**
 * META_EOF: the last record of a metafile. Parsing it gives null, which ends the reader's loop.
 */
public final class WmfRecord0 extends ResolvableBase {
    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        return null;
    }

    @Override
    public final void render(PageRenderer renderer) {
    }

    @Override
    public final String toString() {
        return "EOF";
    }
}
