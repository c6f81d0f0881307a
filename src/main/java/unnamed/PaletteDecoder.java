/*
 * Each visited sample's raw value indexes the colour map, and the red, green and blue entries are
 * packed into an opaque ARGB int in the shared sampleBuffer.
 */
package unnamed;

/**
 * Renders TIFF tiles whose samples index the colour map.
 */
public final class PaletteDecoder extends BitmapRenderer
{
    public PaletteDecoder(final TileGrid reader) {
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
                final int index = rawSample(i, j, 0, width);
                // Each entry is masked to 8 bits, so entries 255, 128 and 0 give 0xFFFF8000.
                TileInfo.sampleBuffer[sampleIndex] = 0xFF000000 | (this.reader.redLut[index] & 0xFF) << 16
                        | (this.reader.greenLut[index] & 0xFF) << 8 | this.reader.blueLut[index] & 0xFF;
            }
        }
    }
}
