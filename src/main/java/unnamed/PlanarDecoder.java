/*
 * Converts a tile's four ink samples into opaque packed RGB pixels, visiting every tileSize-th row
 * and column from the tile's offset and writing them row after row into the shared
 * TileInfo.sampleBuffer.
 */
package unnamed;

/**
 * Renders TIFF tiles of separated inks: cyan, magenta, yellow and black.
 */
public final class PlanarDecoder extends BitmapRenderer
{
    public PlanarDecoder(final TileGrid reader) {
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
                final int black = 255 - sample(i, j, 3, width);
                // Each ink is inverted and scaled by the inverted black: with cyan 0 and black
                // 128, black becomes 127 and red 255 * 127 / 255 = 127.
                final int red = (255 - sample(i, j, 0, width)) * black / 255;
                final int green = (255 - sample(i, j, 1, width)) * black / 255;
                final int blue = (255 - sample(i, j, 2, width)) * black / 255;
                TileInfo.sampleBuffer[sampleIndex] = 0xFF000000 | red << 16 | green << 8 | blue;
            }
        }
    }
}
