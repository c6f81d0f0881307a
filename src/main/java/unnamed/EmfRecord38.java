package unnamed;

/**
 * EMR_CREATEPEN: puts a pen (LOGPEN: style, width as a point whose x counts, COLORREF) into the object table at its index.
 */
public final class EmfRecord38 extends ChunkParser {
    int index;
    StrokeSpec pen;

    @Override
    public final ChunkParser parse(PictReader reader, int size) {
        EmfRecord38 record = new EmfRecord38();
        record.index = reader.readIntLE();
        int style = reader.readIntLE();
        int width = reader.readInt();
        reader.skip(4);
        record.pen = new StrokeSpec(style, width, SolidColorFill.of(reader.readRgbColor()));
        return record;
    }

    @Override
    public final void render(PageRenderer target) {
        target.getCommands().setObject(this.index, this.pen);
    }
}
