package unnamed;

/**
 * EMR_CREATEBRUSHINDIRECT: puts a brush (LOGBRUSH32: style, COLORREF, hatch) into the object table at its index.
 */
public final class EmfRecord39 extends ChunkParser {
    int index;
    LogBrush brush;

    @Override
    public final ChunkParser parse(PictReader reader, int size) {
        EmfRecord39 record = new EmfRecord39();
        record.index = reader.readIntLE();
        int style = reader.readIntLE();
        int color = reader.readRgbColor();
        reader.skip(4);
        record.brush = new LogBrush(style, color);
        return record;
    }

    @Override
    public final void render(PageRenderer target) {
        target.getCommands().setObject(this.index, this.brush);
    }
}
