/*
 * Reads a window origin and, when rendered, makes it the transformer's pivot, then asks the
 * renderer to update its transform.
 */
package unnamed;

public final class WmfSetWindowOrg extends ResolvableBase {
    Point3 origin;

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        WmfSetWindowOrg s = new WmfSetWindowOrg();
        short x = reader.readShort();
        short y = reader.readShort();
        // The first short read becomes the point's second coordinate, and the second short becomes
        // its first.
        s.origin = new Point3(y, x);
        return s;
    }

    @Override
    public final void render(PageRenderer renderer) {
        renderer.getTransformer().setPivot(origin);
        renderer.updateTransform();
    }

    @Override
    public final String toString() {
        return "WMF_SetWindowOrg --> " + origin.toString();
    }
}
