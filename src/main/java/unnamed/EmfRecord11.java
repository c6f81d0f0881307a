package unnamed;

/**
 * EMR_SETVIEWPORTEXTEX: the extent of the viewport, in device units, as the WMF SetViewportExt sets it.
 */
public final class EmfRecord11 extends ChunkParser {
    SizeF extent;

    @Override
    public final ChunkParser parse(PictReader reader, int size) {
        EmfRecord11 record = new EmfRecord11();
        record.extent = reader.readSize();
        return record;
    }

    @Override
    public final void render(PageRenderer target) {
        target.getTransformer().setContentSize(this.extent);
    }
}
