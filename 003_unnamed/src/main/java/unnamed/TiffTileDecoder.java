package unnamed;

import java.io.IOException;

public final class TiffTileDecoder {
  protected StreamReader stream;
  protected DecodeOptions options;

  public TiffTileDecoder(StreamReader stream, DecodeOptions options) {
    this.stream = stream;
    this.options = options;
  }

  public final TileGrid openImage(int imageIndex) throws IOException {
    if (IfdReader.countIfds(stream) <= 0) {
      throw new IOException("TIFFImageDecoder0");
    } else {
      return new TileGrid(stream, options, 0);
    }
  }
}
