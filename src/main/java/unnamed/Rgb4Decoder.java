/*
 * Packs three samples per visited position into opaque ARGB ints. They are written in row order
 * into the shared static TileInfo.sampleBuffer from index 0, stepping tileSize in both directions.
 */
package unnamed;

/**
 * Renders TIFF tiles of red, green and blue samples.
 */
public final class Rgb4Decoder extends BitmapRenderer
{
    public Rgb4Decoder(final TileGrid reader) {
        super(reader);
    }

    @Override
    public final void render(final TileInfo tileInfo) {
        int sampleIndex = 0;
        final int tileSize = TileInfo.tileSize;
        final int width = tileInfo.width;
        final int height = tileInfo.height;
        for (int i = tileInfo.offsetY; i < height; i += tileSize) {
            for (int j = tileInfo.offsetX; j < width; j += tileSize, ++sampleIndex) {
                // Sample 0 goes to bits 16-23, 1 to bits 8-15 and 2 to bits 0-7, with alpha fixed
                // at 0xFF.
                TileInfo.sampleBuffer[sampleIndex] = 0xFF000000 | sample(i, j, 0, width) << 16
                        | sample(i, j, 1, width) << 8 | sample(i, j, 2, width);
            }
        }
    }
}
