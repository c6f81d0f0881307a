/*
 * Skips a palette record's payload and, on render, registers a Palette built from none of that
 * data in the object table.
 */
package unnamed;

public final class CreatePaletteRecord extends ResolvableBase {
    Palette palette;

    @Override // unnamed.ResolvableBase
    public final ResolvableBase resolve(WmfReader reader, int paramInt) {
        CreatePaletteRecord cmd = new CreatePaletteRecord();
        // All paramInt bytes are skipped, so the reader ends past this record.
        reader.skip(paramInt);
        cmd.palette = new Palette();
        return cmd;
    }

    @Override // unnamed.ResolvableBase
    public final void render(PageRenderer tracer) {
        tracer.getCommands().setObject(-1, this.palette);
    }

    @Override
    public final String toString() {
        return "CreatePalette";
    }
}
