/*
 * Skips the pattern-brush payload and, on render, adds a PatternBrush built without record data to
 * the object table.
 */
package unnamed;

public final class CreatePatternBrush extends ResolvableBase {
    PatternBrush brush;

    @Override // unnamed.ResolvableBase
    public final ResolvableBase resolve(WmfReader reader, int paramInt) {
        CreatePatternBrush cmd = new CreatePatternBrush();
        // Skipping all paramInt bytes leaves the reader at the next record.
        reader.skip(paramInt);
        cmd.brush = new PatternBrush();
        return cmd;
    }

    @Override // unnamed.ResolvableBase
    public final void render(PageRenderer tracer) {
        tracer.getCommands().setObject(-1, this.brush);
    }

    @Override
    public final String toString() {
        return "createPatternBrush";
    }
}
