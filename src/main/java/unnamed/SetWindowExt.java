/*
 * Reads a window extent, height then width, and on render passes it to the transformer's
 * setViewport.
 */
package unnamed;

public final class SetWindowExt extends ResolvableBase {
    SizeF extent;

    public SetWindowExt() {
    }

    public SetWindowExt(SizeF extent) {
        this();
        this.extent = extent;
    }

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        short paramValueY = reader.readShort();
        short paramValueX = reader.readShort();
        SizeF _extent = new SizeF(paramValueX, paramValueY);
        // Returns a new record; the receiver's extent is untouched.
        return (new SetWindowExt(_extent));
    }

    @Override
    public final void render(PageRenderer renderer) {
        renderer.getTransformer().setViewport(extent);
    }

    /**
     * Return the absolute extent value
     */
    public final SizeF getAbsoluteExtent() {
        // Needs extent set; negative sides become positive, so (-100, 50) gives (100, 50).
        float x = Math.abs(extent.getWidth());
        float y = Math.abs(extent.getHeight());
        return new SizeF(x, y);
    }

    @Override
    public final String toString() {
        // Prints the extent, so extent must not be null.
        return "SetWindowExt\n  size: " + extent.toString();
    }
}
