/*
 * Parses only the object-table index; render clears that slot by storing null at the index in the
 * target's command table.
 */
package unnamed;

/**
 * EMR_DELETEOBJECT: frees a slot of the object table.
 */
public final class EmfRecord40 extends ChunkParser {
    int index;

    @Override
    public final ChunkParser parse(PictReader reader, int size) {
        EmfRecord40 record = new EmfRecord40();
        record.index = reader.readIntLE();
        return record;
    }

    @Override
    public final void render(PageRenderer target) {
        target.getCommands().setObject(this.index, null);
    }
}
