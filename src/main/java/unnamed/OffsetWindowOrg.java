package unnamed;

/**
 * EMR_SETWINDOWORGEX: the origin of the window, in logical units, as the WMF SetWindowOrg sets it.
 */
public final class OffsetWindowOrg extends ChunkParser {
    Point3 origin;

    @Override
    public final ChunkParser parse(PictReader reader, int size) {
        OffsetWindowOrg record = new OffsetWindowOrg();
        record.origin = reader.readPoint();
        return record;
    }

    @Override
    public final void render(PageRenderer target) {
        target.getTransformer().setPivot(this.origin);
        target.updateTransform();
    }
}
