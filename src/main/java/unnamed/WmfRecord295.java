package unnamed;

/**
 * META_RESTOREDC: restores a saved drawing state. A negative number counts back from the last
 * save, so -2 pops two states.
 */
public final class WmfRecord295 extends ResolvableBase {
    int savedState;

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        WmfRecord295 op = new WmfRecord295();
        op.savedState = reader.readShort();
        return op;
    }

    @Override
    public final void render(PageRenderer renderer) {
        int count = this.savedState < 0 ? -this.savedState : 1;
        for (int i = 0; i < count; i++) {
            renderer.restoreState();
        }
    }

    @Override
    public final String toString() {
        return "RestoreDC";
    }
}
