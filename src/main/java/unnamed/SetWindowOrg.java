package unnamed;

/**
 * EMR_SETVIEWPORTORGEX: the origin of the viewport, in device units, as the WMF SetViewportOrg sets it.
 */
public final class SetWindowOrg extends ChunkParser {
    Point3 origin;

    @Override
    public final ChunkParser parse(PictReader reader, int size) {
        SetWindowOrg record = new SetWindowOrg();
        record.origin = reader.readPoint();
        return record;
    }

    @Override
    public final void render(PageRenderer target) {
        target.getTransformer().setTranslation(this.origin);
        target.updateTransform();
    }
}
