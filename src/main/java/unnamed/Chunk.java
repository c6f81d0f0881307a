package unnamed;

/**
 * Superclass of parsed metafile chunks.
 * <p>
 * Subclasses draw their data in render().
 */
abstract public class Chunk {

    /**
     * Default constructor
     */
    public Chunk() {
    }

    /*
     * Parse the data from the ChunkReader.
     */
    public abstract Chunk parse(ChunkReader reader, int size);

    /*
     * Draw this chunk with the renderer.
     */
    public abstract void render(PageRenderer canvas);

    /**
     * Calls {@link #parse} and then moves the reader to the end of the chunk,
     * however much was read.
     */
    public final Chunk parseBounded(ChunkReader reader, int skipBytes)
    {
        int offset = reader.position();
        int maxOffset = skipBytes + offset;
        
        Chunk chunk = parse(reader, skipBytes);
        
        reader.seek(maxOffset);
        return chunk;
    }

}
