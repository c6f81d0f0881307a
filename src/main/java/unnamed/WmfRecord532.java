/*
 * Reads a point and, when rendered, makes it the renderer's current position without drawing
 * anything.
 */
package unnamed;

/**
 * META_MOVETO: sets the current position.
 */
public final class WmfRecord532 extends ResolvableBase {
    int x;
    int y;

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        WmfRecord532 op = new WmfRecord532();
        // The record stores y before x.
        op.y = reader.readShort();
        op.x = reader.readShort();
        return op;
    }

    @Override
    public final void render(PageRenderer renderer) {
        renderer.moveTo(this.x, this.y);
    }

    @Override
    public final String toString() {
        return "MoveTo";
    }
}
