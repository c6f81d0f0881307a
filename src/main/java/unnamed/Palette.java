package unnamed;

/**
 * A logical palette created by a metafile. Drawing uses direct colours, so selecting it keeps
 * its slot in the object table and changes nothing.
 */
public final class Palette implements DrawOp {
    @Override // unnamed.DrawOp
    public final void draw(RenderContext3 context) {
    }
}
