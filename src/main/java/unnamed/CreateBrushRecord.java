/*
 * Builds a FontCommand from the reader and the record size, and on render adds it to the object
 * table at index -1.
 */
package unnamed;

public final class CreateBrushRecord extends ResolvableBase {
    FontCommand brush;

    @Override // unnamed.ResolvableBase
    public final ResolvableBase resolve(WmfReader reader, int paramInt) {
        CreateBrushRecord cmd = new CreateBrushRecord();
        cmd.brush = new FontCommand(reader, paramInt);
        return cmd;
    }

    @Override // unnamed.ResolvableBase
    public final void render(PageRenderer tracer) {
        tracer.getCommands().setObject(-1, this.brush);
    }
}
