/*
 * Reads an unsigned 16-bit mode into a new record and, on render, passes it to the transformer's
 * setMode.
 */
package unnamed;

public final class SetMapMode extends ResolvableBase {
    int mapMode;

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        SetMapMode s = new SetMapMode();
        s.mapMode = reader.readUnsignedShort();
        return s;
    }

    @Override
    public final void render(PageRenderer renderer) {
        renderer.getTransformer().setMode(mapMode);
    }
}
