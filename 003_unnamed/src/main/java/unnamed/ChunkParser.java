package unnamed;

public abstract class ChunkParser extends Chunk
{
	@Override
	public final Chunk parse(ChunkReader buffer, int size) {
        return parseRecord((PictReader) buffer, size);
    }

	public abstract ChunkParser parseRecord(PictReader reader, int size);
}
