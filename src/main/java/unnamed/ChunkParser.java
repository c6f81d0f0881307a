/*
 * Adapts the generic Chunk parse to a PictReader-only parse by casting the reader.
 */
package unnamed;

public abstract class ChunkParser extends Chunk
{
	@Override
	public final Chunk parse(ChunkReader buffer, int size) {
        return parse((PictReader) buffer, size);
    }

	public abstract ChunkParser parse(PictReader reader, int size);
}
