/*
 * Reads a PenData from the stream and, on render, adds it to the object table at index -1.
 */
package unnamed;

public final class CreatePenIndirect extends ResolvableBase {
    PenData pen;

    @Override // unnamed.ResolvableBase
    public final ResolvableBase resolve(WmfReader reader, int paramInt) {
        CreatePenIndirect cmd = new CreatePenIndirect();
        cmd.pen = new PenData(reader);
        // For a size argument of exactly 12, two more bytes follow the pen data and are skipped.
        if (paramInt == 12) {
            reader.skip(2);
        }
        return cmd;
    }

    @Override // unnamed.ResolvableBase
    public final void render(PageRenderer tracer) {
        tracer.getCommands().setObject(-1, this.pen);
    }

    @Override
    public final String toString() {
        return "CreatePenIndirect";
    }
}
