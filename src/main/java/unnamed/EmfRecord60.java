package unnamed;

/**
 * EMR_ENDPATH: closes the path bracket, adding the open figure to the state path as it is.
 */
public final class EmfRecord60 extends ChunkParser {
    @Override
    public final ChunkParser parse(PictReader reader, int size) {
        return new EmfRecord60();
    }

    @Override
    public final void render(PageRenderer target) {
        target.finishActivePath();
    }
}
