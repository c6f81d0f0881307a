package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.zip.DataFormatException;

/**
 * Base of the TIFF tile renderers: readData decompresses one strip or tile into rawData, with
 * rows that start on a byte and samples of a pixel side by side; render turns the pixels that
 * TileInfo.tileSize picks into ARGB colours in TileInfo.sampleBuffer.
 */
public abstract class BitmapRenderer {
  protected final TileGrid reader;
  protected byte[] rawData;

  public BitmapRenderer(TileGrid reader) {
    this.reader = reader;
  }

  public abstract void render(TileInfo tileInfo);

  public final void fillTile(TileInfo tileInfo) {
    render(tileInfo);
  }

  public final void readData(byte[] bytes, int offset, int byteCount, int size) {
    rawData = new byte[size];
    decompress(bytes, offset, Math.min(byteCount, bytes.length - offset), rawData);
  }

  /** Bands stored apart (planar configuration 2) are decompressed each and interleaved. */
  public final void readPlanarData(byte[] bytes, int[] offsets, int numBands, int size) {
    int bandSize = size / numBands;
    rawData = new byte[size];
    byte[] band = new byte[bandSize];
    int bytesPerSample = Math.max(1, reader.bitsPerSample / 8);
    int stride = bytesPerSample * numBands;
    for (int b = 0; b < numBands; b++) {
      decompress(bytes, offsets[b], bytes.length - offsets[b], band);
      for (int i = 0, out = b * bytesPerSample; i + bytesPerSample <= bandSize && out < size;
           i += bytesPerSample, out += stride) {
        System.arraycopy(band, i, rawData, out, bytesPerSample);
      }
    }
  }

  private void decompress(byte[] bytes, int offset, int byteCount, byte[] out) {
    switch (reader.compression) {
      case 2:
      case 3:
      case 4:
        reader.bitBuffer.decode(bytes, offset, byteCount, out, reader.compression,
                reader.compression == 4 ? reader.t6Options : reader.t4Options);
        break;
      case 5:
        int rowBytes = (reader.tileWidth * reader.bitsPerSample
                * (out == rawData ? reader.numBands : 1) + 7) / 8;
        reader.planarBuffer.decode(bytes, offset, out, out.length / Math.max(1, rowBytes));
        break;
      case 7:
        readJpeg(bytes, offset, byteCount, out);
        break;
      case 8:
      case 32946:
        reader.inflater.reset();
        reader.inflater.setInput(bytes, offset, byteCount);
        try {
          reader.inflater.inflate(out);
        } catch (DataFormatException e) {
          throw new IllegalStateException(e);
        }
        break;
      case 32773:
        PackBitsDecoder.decode(bytes, offset, out.length, out);
        break;
      case 34676:
        readLogRuns(bytes, offset, byteCount, out);
        break;
      default:
        System.arraycopy(bytes, offset, out, 0, Math.min(byteCount, out.length));
    }
  }

  /** A JPEG tile holds RGB pixels; they are laid out as three bytes each. */
  private void readJpeg(byte[] bytes, int offset, int byteCount, byte[] out) {
    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, offset, byteCount);
    if (bitmap == null) {
      return;
    }
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    bitmap.recycle();
    int rowBytes = reader.tileWidth * 3;
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width && x < reader.tileWidth; x++) {
        int out0 = y * rowBytes + x * 3;
        if (out0 + 2 >= out.length) {
          return;
        }
        int pixel = pixels[y * width + x];
        out[out0] = (byte) (pixel >> 16);
        out[out0 + 1] = (byte) (pixel >> 8);
        out[out0 + 2] = (byte) pixel;
      }
    }
  }

  /**
   * SGI log compression: each row holds the bytes of its values plane by plane, most significant
   * first, each plane run-length coded (a byte of 128 or more repeats the next byte, count - 126
   * times; a smaller one is followed by that many literal bytes).
   */
  private void readLogRuns(byte[] bytes, int offset, int byteCount, byte[] out) {
    int bytesPerValue = reader.bitsPerSample / 8;
    int width = reader.tileWidth;
    int rowBytes = width * bytesPerValue;
    int end = offset + byteCount;
    for (int row = 0; (row + 1) * rowBytes <= out.length && offset < end; row++) {
      for (int plane = 0; plane < bytesPerValue; plane++) {
        int x = 0;
        while (x < width && offset < end) {
          int control = bytes[offset++] & 0xFF;
          if (control >= 128) {
            byte value = offset < end ? bytes[offset++] : 0;
            for (int n = control - 126; n > 0 && x < width; n--, x++) {
              out[row * rowBytes + x * bytesPerValue + plane] = value;
            }
          } else {
            for (int n = control; n > 0 && x < width && offset < end; n--, x++) {
              out[row * rowBytes + x * bytesPerValue + plane] = bytes[offset++];
            }
          }
        }
      }
    }
  }

  /**
   * The sample of a band at a pixel, scaled to 0-255; 16-bit samples keep their high byte, in
   * the file's byte order.
   */
  protected final int sample(int row, int column, int band, int width) {
    int bits = reader.bitsPerSample;
    int bands = reader.numBands;
    int rowBytes = (width * bits * bands + 7) / 8;
    if (bits == 16) {
      int index = row * rowBytes + (column * bands + band) * 2;
      return rawData[reader.bigEndian ? index : index + 1] & 0xFF;
    }
    int value = rawSample(row, column, band, width);
    return bits >= 8 ? value : value * 255 / ((1 << bits) - 1);
  }

  /** The unscaled sample of a band at a pixel, for samples of 1, 2, 4 or 8 bits. */
  protected final int rawSample(int row, int column, int band, int width) {
    int bits = reader.bitsPerSample;
    int bands = reader.numBands;
    int rowBytes = (width * bits * bands + 7) / 8;
    int bit = (column * bands + band) * bits;
    int value = rawData[row * rowBytes + bit / 8] & 0xFF;
    if (bits >= 8) {
      return value;
    }
    return value >> (8 - bits - bit % 8) & ((1 << bits) - 1);
  }

  public final void free() {
    rawData = null;
    if (reader.inflater != null) {
      reader.inflater.end();
    }
  }
}
