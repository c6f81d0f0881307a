/*
 * Holds no data: resolve reads nothing from the record, and render pushes the renderer's state for
 * a later restore record to pop.
 */
package unnamed;

/**
 * META_SAVEDC: pushes the drawing state.
 */
public final class WmfRecord30 extends ResolvableBase {
    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        return new WmfRecord30();
    }

    @Override
    public final void render(PageRenderer renderer) {
        renderer.saveState();
    }

    @Override
    public final String toString() {
        return "SaveDC";
    }
}
