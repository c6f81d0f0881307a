package unnamed;

/**
 * EMR_CLOSEFIGURE: closes the open figure of the path with a line back to its start.
 */
public final class EmfRecord61 extends ChunkParser {
    @Override
    public final ChunkParser parse(PictReader reader, int size) {
        return new EmfRecord61();
    }

    @Override
    public final void render(PageRenderer target) {
        target.endPath();
    }
}
