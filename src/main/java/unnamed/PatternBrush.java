package unnamed;

/**
 * A pattern brush created by a metafile. Its bitmap is skipped when read, so selecting it keeps
 * its slot in the object table and leaves the current fill as it is.
 */
public final class PatternBrush implements DrawOp {
    @Override // unnamed.DrawOp
    public final void draw(RenderContext3 context) {
    }
}
