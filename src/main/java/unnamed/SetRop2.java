/*
 * Reads a raster operation code and, on render, stores it in the renderer's fillStyle field.
 */
package unnamed;

public final class SetRop2 extends ResolvableBase {
    int rop;

    public SetRop2() {
    }

    public SetRop2(int rop) {
        this();
        this.rop = rop;
    }

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        int _rop = reader.readUnsignedShort();
        // Any bytes beyond the 2-byte code are skipped so the reader ends past the record.
        if (size > 2) {
            reader.skip(size - 2);
        }
        return (new SetRop2(_rop));
    }

    @Override
    public final void render(PageRenderer renderer) {
        renderer.getRenderer().fillStyle = rop;
    }

    @Override
    public final String toString() {
        return "SetRop2";
    }
}
