/*
 * Reads one RGB colour into a new record and, on render, stores it in the renderer's fillColor
 * field.
 */
package unnamed;

public final class SetBkColor extends ResolvableBase {
    int color;

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        SetBkColor s = new SetBkColor();
        s.color = reader.readRgbColor();
        return s;
    }

    @Override
    public final void render(PageRenderer renderer) {
        renderer.getRenderer().fillColor = this.color;
    }
}
