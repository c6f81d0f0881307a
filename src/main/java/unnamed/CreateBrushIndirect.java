/*
 * Reads a LogBrush from the stream and, on render, adds it to the command object table.
 */
package unnamed;

public final class CreateBrushIndirect extends ResolvableBase {
    LogBrush brush;

    @Override // unnamed.ResolvableBase
    public final ResolvableBase resolve(WmfReader reader, int paramInt) {
        CreateBrushIndirect cmd = new CreateBrushIndirect();
        cmd.brush = new LogBrush(reader);
        return cmd;
    }

    @Override // unnamed.ResolvableBase
    public final void render(PageRenderer tracer) {
        // Index -1 is passed here, as in the other create records, while DeleteObjectRecord passes
        // an explicit index.
        tracer.getCommands().setObject(-1, this.brush);
    }

    @Override
    public final String toString() {
        return "createBrush_Indirect";
    }
}
