/*
 * Reads an origin as two signed shorts and, on render, sets it as the translation and then calls
 * updateTransform.
 */
package unnamed;

public final class SetViewportOrg extends ResolvableBase {
    Point3 origin;

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        SetViewportOrg s = new SetViewportOrg();
        short x = reader.readShort();
        short y = reader.readShort();
        // The first short read goes in as Point3's second argument.
        s.origin = new Point3(y, x);
        return s;
    }

    @Override
    public final void render(PageRenderer renderer) {
        renderer.getTransformer().setTranslation(origin);
        renderer.updateTransform();
    }

    @Override
    public final String toString() {
        return "SetViewportOrg";
    }
}
