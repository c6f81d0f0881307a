/*
 * Chunk that skips its payload bytes while parsing and draws nothing when rendered.
 */
package unnamed;

/** 
 * Represents one chunk to be skipped.
 */
public final class SkipChunk extends Chunk {
    
    @Override
    public final Chunk parse(ChunkReader parser, int skipBytes)
    {
        parser.skip(skipBytes);
        return this;
    }

    @Override
    public final void render(PageRenderer renderer) {
    }

}
