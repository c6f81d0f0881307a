/*
 * Reads text alignment flags and, on render, stores them as the renderer's textFlags.
 */
package unnamed;

public final class SetTextAlign extends ResolvableBase {
    int align;

    public SetTextAlign() {
    }

    public SetTextAlign(int align) {
        this();
        this.align = align;
    }

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        // Also overwrites the receiver's align, besides the value copied into the returned record.
        this.align = reader.readUnsignedShort();
        // A 4-byte block carries a second short, read and discarded.
        if (size == 4) {
            reader.readUnsignedShort();
        }
        return (new SetTextAlign(this.align));
    }

    @Override
    public final void render(PageRenderer renderer) {
        renderer.getRenderer().textFlags = this.align;
    }

    @Override
    public final String toString() {
        return "SetTextAlign";
    }
}
