package unnamed;

/**
 * EMR_SELECTOBJECT: selects a pen, brush or font of the object table, or a stock object (an index from 0x80000000).
 */
public final class EmfRecord37 extends ChunkParser {
    int index;

    @Override
    public final ChunkParser parse(PictReader reader, int size) {
        EmfRecord37 record = new EmfRecord37();
        record.index = reader.readIntLE();
        return record;
    }

    @Override
    public final void render(PageRenderer target) {
        target.drawCommand(this.index);
    }
}
