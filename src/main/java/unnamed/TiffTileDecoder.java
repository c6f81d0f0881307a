package unnamed;

import java.io.IOException;

public final class TiffTileDecoder {
  protected StreamReader stream;
  protected DecodeOptions options;

  public TiffTileDecoder(StreamReader stream, DecodeOptions options) {
    this.stream = stream;
    this.options = options;
  }

  /**
   * Over bytes already read whole: positions count from the last byte read, as ByteReader's do,
   * and palette entries take BitUtils' high bytes, which the default options give.
   */
  public TiffTileDecoder(ByteReader bytes, BitUtils bits) {
    this(new StreamReader(bytes.getBytes(), 1), new DecodeOptions());
  }

  public final TileGrid openImage(int imageIndex) throws IOException {
    if (imageIndex < 0 || IfdReader.countIfds(stream) <= imageIndex) {
      throw new IOException("TIFFImageDecoder0");
    } else {
      return new TileGrid(stream, options, imageIndex);
    }
  }
}
