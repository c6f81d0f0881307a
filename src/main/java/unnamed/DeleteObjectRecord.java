/*
 * Removes one entry from the object table by writing null at the index the record gives.
 */
package unnamed;

public final class DeleteObjectRecord extends ResolvableBase {
    int index;

    @Override // unnamed.ResolvableBase
    public final ResolvableBase resolve(WmfReader reader, int paramInt) {
        DeleteObjectRecord cmd = new DeleteObjectRecord();
        // This is an unsigned 16-bit read, so the index ranges from 0 to 65535.
        cmd.index = reader.readUnsignedShort();
        return cmd;
    }

    @Override // unnamed.ResolvableBase
    public final void render(PageRenderer tracer) {
        tracer.getCommands().setObject(this.index, null);
    }

    @Override
    public final String toString() {
        return "DeleteObject";
    }
}
