package unnamed;

/**
 * EMR_CREATEDIBPATTERNBRUSHPT: puts a pattern brush into the object table at its index. As with the WMF pattern brushes, its bitmap is skipped, so selecting it keeps the current fill.
 */
public final class EmfRecord94 extends ChunkParser {
    int index;

    @Override
    public final ChunkParser parse(PictReader reader, int size) {
        EmfRecord94 record = new EmfRecord94();
        record.index = reader.readIntLE();
        return record;
    }

    @Override
    public final void render(PageRenderer target) {
        target.getCommands().setObject(this.index, new PatternBrush());
    }
}
