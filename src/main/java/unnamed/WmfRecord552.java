package unnamed;

/**
 * META_FILLREGION: fills a region object with a brush object, both given by their index in the
 * object table. The brush is selected for the fill only; the state before is restored after.
 */
public final class WmfRecord552 extends ResolvableBase {
    int region;
    int brush;

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        WmfRecord552 op = new WmfRecord552();
        op.region = reader.readUnsignedShort();
        op.brush = reader.readUnsignedShort();
        return op;
    }

    @Override
    public final void render(PageRenderer renderer) {
        renderer.saveState();
        renderer.drawCommand(this.brush);
        renderer.drawCommand(this.region);
        renderer.restoreState();
    }

    @Override
    public final String toString() {
        return "FillRegion";
    }
}
