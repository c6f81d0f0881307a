package unnamed;

/**
 * EMR_BEGINPATH: opens a path bracket; the shapes drawn until EMR_ENDPATH are collected into the state path instead of being painted.
 */
public final class EmfRecord59 extends ChunkParser {
    @Override
    public final ChunkParser parse(PictReader reader, int size) {
        return new EmfRecord59();
    }

    @Override
    public final void render(PageRenderer target) {
        target.getState().startPath(target.getFillType());
    }
}
