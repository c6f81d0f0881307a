package unnamed;

/**
 * Renders TIFF tiles stored as subsampled YCbCr: each data unit holds the subsampleH by
 * subsampleV luma samples of one block of pixels, then the block's Cb and Cr.
 */
public final class YCbCrDecoder extends BitmapRenderer
{
    public YCbCrDecoder(final TileGrid reader) {
        super(reader);
    }

    @Override
    public final void render(final TileInfo tileInfo) {
        int sampleIndex = 0;
        final int blockWidth = this.reader.subsampleH;
        final int blockHeight = this.reader.subsampleV;
        final int lumaCount = blockWidth * blockHeight;
        final int unitSize = lumaCount + 2;
        final int tileSize = TileInfo.tileSize;
        final int width = tileInfo.width;
        final int height = tileInfo.height;
        final int blocksAcross = (width + blockWidth - 1) / blockWidth;
        for (int i = tileInfo.offsetY; i < height; i += tileSize) {
            for (int j = tileInfo.offsetX; j < width; j += tileSize, ++sampleIndex) {
                final int unit = ((i / blockHeight) * blocksAcross + j / blockWidth) * unitSize;
                final int luma = this.rawData[unit + (i % blockHeight) * blockWidth + j % blockWidth] & 0xFF;
                final int cb = (this.rawData[unit + lumaCount] & 0xFF) - 128;
                final int cr = (this.rawData[unit + lumaCount + 1] & 0xFF) - 128;
                // The ITU-R BT.601 conversion TIFF uses by default.
                final int red = clamp(luma + 1.402f * cr);
                final int green = clamp(luma - 0.344136f * cb - 0.714136f * cr);
                final int blue = clamp(luma + 1.772f * cb);
                TileInfo.sampleBuffer[sampleIndex] = 0xFF000000 | red << 16 | green << 8 | blue;
            }
        }
    }

    private static int clamp(final float value) {
        return value < 0 ? 0 : value > 255 ? 255 : Math.round(value);
    }
}
