package unnamed;

/**
 * EMR_EOF, the last record of an EMF file. Parsing it gives null, which ends the reader's loop; its palette entries are not read.
 */
public final class EmfRecord14 extends ChunkParser {
    @Override
    public final ChunkParser parse(PictReader reader, int size) {
        return null;
    }

    @Override
    public final void render(PageRenderer target) {

    }
}
