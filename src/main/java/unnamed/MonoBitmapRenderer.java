/*
 * Expands one-bit-per-pixel raw data from the reader into colour samples in the shared TileInfo
 * sample buffer. It takes every tileSize-th pixel of every tileSize-th row, starting from the tile
 * offset. The reader's inverted flag swaps which of the two colours a set bit gets.
 */
package unnamed;

public final class MonoBitmapRenderer extends BitmapRenderer
{
    public MonoBitmapRenderer(final TileGrid tiffImageReader) {
        super(tiffImageReader);
    }
    
    @Override
    public final void render(final TileInfo tileInfo) {
        int sampleIndex = 0;
        final int offsetX = tileInfo.offsetX;
        final int offsetY = tileInfo.offsetY;
        final int tileSize = TileInfo.tileSize;
        final int width = tileInfo.width;
        final int height = tileInfo.height;
        // Index 0 is used for a clear bit and index 1 for a set bit.
        final int[] colors = { this.reader.inverted ? -1 : -16777216, this.reader.inverted ? -16777216 : -1 };
        for (int i = offsetY; i < height; i += tileSize) {
            for (int j = offsetX; j < width; j += tileSize, ++sampleIndex) {
                // One bit per pixel, most significant bit first
                TileInfo.sampleBuffer[sampleIndex] = colors[(this.rawData[i * ((width + 7) / 8) + j / 8] & 0xFF) >> 7 - j % 8 & 0x1];
            }
        }
    }
}
