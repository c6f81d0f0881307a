/*
 * Reads an extent and, on render, passes it to the transformer's setContentSize.
 */
package unnamed;

public final class SetViewportExt extends ResolvableBase {
    public SizeF extent;

    public SetViewportExt() {
    }

    public SetViewportExt(SizeF extent) {
        this();
        this.extent = extent;
    }

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        // The height comes first in the data, then the width; SizeF takes width first, so the
        // order is swapped here.
        short paramValueY = reader.readShort();
        short paramValueX = reader.readShort();
        SizeF _extent = new SizeF(paramValueX, paramValueY);
        return (new SetViewportExt(_extent));
    }

    @Override
    public final void render(PageRenderer renderer) {
        renderer.getTransformer().setContentSize(extent);
    }

    @Override
    public final String toString() {
        return "SetViewportExt";
    }
}
