package unnamed;

/**
 * Renders TIFF tiles of one grey sample a pixel (2, 4, 8 or 16 bits); with WhiteIsZero the
 * scale is inverted.
 */
public final class GrayDecoder extends BitmapRenderer
{
    public GrayDecoder(final TileGrid reader) {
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
                    grey = 255 - grey;
                }
                TileInfo.sampleBuffer[sampleIndex] = 0xFF000000 | grey * 0x010101;
            }
        }
    }
}
