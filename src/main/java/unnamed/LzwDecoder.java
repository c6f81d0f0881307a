package unnamed;

/**
 * Renders TIFF tiles of LogL luminance (SGI log, 16 or 32 bits a pixel): the first two bytes of
 * a value, most significant first, hold a sign and a 15-bit log2 of the luminance. Luminance is
 * shown as grey with a gamma of 2, 1.0 and above white.
 */
public final class LzwDecoder extends BitmapRenderer
{
    public LzwDecoder(final TileGrid reader) {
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
                final int bytesPerValue = this.reader.bitsPerSample / 8;
                final int index = (i * width + j) * bytesPerValue;
                final int logValue = (this.rawData[index] & 0x7F) << 8 | this.rawData[index + 1] & 0xFF;
                final double luminance = (this.rawData[index] & 0x80) != 0 || logValue == 0
                        ? 0 : Math.pow(2, (logValue + 0.5) / 256 - 64);
                TileInfo.sampleBuffer[sampleIndex] = 0xFF000000 | toGrey(luminance) * 0x010101;
            }
        }
    }

    static int toGrey(final double luminance) {
        return Math.min(255, (int) (256 * Math.sqrt(luminance)));
    }
}
