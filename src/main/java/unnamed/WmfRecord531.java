package unnamed;

/**
 * META_LINETO: a line from the current position to the given point, which becomes current.
 */
public final class WmfRecord531 extends ResolvableBase {
    int x;
    int y;

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        WmfRecord531 op = new WmfRecord531();
        op.y = reader.readShort();
        op.x = reader.readShort();
        return op;
    }

    @Override
    public final void render(PageRenderer renderer) {
        renderer.lineTo(this.x, this.y);
    }

    @Override
    public final String toString() {
        return "LineTo";
    }
}
