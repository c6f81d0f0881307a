/*
 * Turns two samples per visited position into ARGB ints in the shared static
 * TileInfo.sampleBuffer, row by row from index 0.
 */
package unnamed;

/**
 * Renders TIFF tiles of two samples a pixel: grey, then alpha.
 */
public final class RgbDecoder extends BitmapRenderer
{
    public RgbDecoder(final TileGrid reader) {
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
                int grey = sample(i, j, 0, width);
                if (this.reader.inverted) {
                    // With the reader's inverted flag, 0 becomes 255.
                    grey = 255 - grey;
                }
                // Multiplying by 0x010101 copies grey into all three colour bytes, so 0x80 gives
                // 0x808080, and sample 1 becomes alpha.
                TileInfo.sampleBuffer[sampleIndex] = sample(i, j, 1, width) << 24 | grey * 0x010101;
            }
        }
    }
}
