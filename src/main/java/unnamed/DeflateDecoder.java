package unnamed;

/**
 * Renders TIFF tiles of LogLuv24 (SGI log, 3 bytes a pixel, stored as is): a 10-bit log2 of the
 * luminance and a 14-bit chroma index. Luminance is shown as grey with a gamma of 2; the chroma
 * index is not resolved.
 */
public final class DeflateDecoder extends BitmapRenderer
{
    public DeflateDecoder(final TileGrid reader) {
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
                final int index = (i * width + j) * 3;
                final int logValue = (this.rawData[index] & 0xFF) << 2 | (this.rawData[index + 1] & 0xFF) >> 6;
                final double luminance = logValue == 0 ? 0 : Math.pow(2, (logValue + 0.5) / 64 - 12);
                TileInfo.sampleBuffer[sampleIndex] = 0xFF000000 | LzwDecoder.toGrey(luminance) * 0x010101;
            }
        }
    }
}
