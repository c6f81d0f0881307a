/*
 * Reads an RGB color into a new record and, at render time, writes it into the renderer's
 * textColor field.
 */
package unnamed;

public final class WmfSetTextColor extends ResolvableBase {
    int color;

    public WmfSetTextColor() {
    }

    public WmfSetTextColor(int color) {
        this();
        this.color = color;
    }

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        // resolve builds the record through the color constructor rather than filling the instance
        // it is called on.
        int _color = reader.readRgbColor();
        return (new WmfSetTextColor(_color));
    }

    @Override
    public final void render(PageRenderer renderer) {
        renderer.getRenderer().textColor = color;
    }

    @Override
    public final String toString() {
        return "setTextColor";
    }
}
