/*
 * Reads one mode word and, at render time, stores it in the renderer's shadowMode field.
 */
package unnamed;

public final class WmfSetBkMode extends ResolvableBase {
    int mode;

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        WmfSetBkMode s = new WmfSetBkMode();
        s.mode = reader.readUnsignedShort();
        // Bytes beyond the two of the mode are skipped, so resolve consumes size bytes in all.
        if (size > 2) {
            reader.skip(size - 2);
        }
        return s;
    }

    @Override
    public final void render(PageRenderer renderer) {
        renderer.getRenderer().shadowMode = this.mode;
    }
}
