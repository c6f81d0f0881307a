/*
 * Routes chunk parsing to resolve by casting the reader to WmfReader; any other reader type throws
 * ClassCastException.
 */
package unnamed;

public abstract class ResolvableBase extends Chunk {
  @Override
  public final Chunk parse(ChunkReader metafileInput, int size) {
    return resolve((WmfReader) metafileInput, size);
  }

  public abstract ResolvableBase resolve(WmfReader reader, int size);
}
