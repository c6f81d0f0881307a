package unnamed;

/**
 * EMR_SETWINDOWEXTEX: the extent of the window, in logical units, as the WMF SetWindowExt sets it.
 */
public final class ExcludeClipRect extends ChunkParser {
    SizeF extent;

    @Override
    public final ChunkParser parse(PictReader reader, int size) {
        ExcludeClipRect record = new ExcludeClipRect();
        record.extent = reader.readSize();
        return record;
    }

    @Override
    public final void render(PageRenderer target) {
        target.getTransformer().setViewport(this.extent);
    }
}
