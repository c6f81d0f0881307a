/*
 * Describes one TIFF image directory as a grid of tiles or strips and decodes single tiles on
 * demand. The constructor reads the directory through IfdReader, derives the grid geometry,
 * creates a codec helper from the compression value, picks a decoderType from the photometric
 * value and sample layout, and builds the matching BitmapRenderer with this grid. readTile finds a
 * tile's bytes by its grid index, passes them to that renderer and restores the stream position.
 * close releases the stream, the lookup tables and the renderer.
 */
package unnamed;

import android.graphics.Rect;

import java.io.IOException;
import java.util.zip.Inflater;

public final class TileGrid {
  /**
   * True when tag 324 is present; geometry and offsets then come from tags 322 to 325 instead of
   * the strip tags.
   */
  boolean tiled;
  public int tilesAcross;
  public int tilesDown;
  public Rect bounds;
  /**
   * Color bytes per palette index, built by readColorMap only for photometric value 3 with one
   * sample.
   */
  public byte[] redLut;
  public byte[] greenLut;
  public byte[] blueLut;
  boolean hasAlpha;
  public int predictor;
  public int tileWidth;
  public int tileHeight;
  public int bitsPerSample;
  public int numBands;
  public int compression;
  public int subsampleH;
  public int subsampleV;
  public long t4Options;
  public long t6Options;
  char[] colorMap;
  public Inflater inflater;
  public TiffLzwDecoder planarBuffer;
  int samplesPerPixel;
  int planarConfig;
  public BitBuffer bitBuffer;
  /**
   * Data offset of each tile or strip, indexed by tilesAcross * y + x; in the planar path band b
   * adds b * tilesAcross * tilesDown.
   */
  long[] tileOffsets;
  public boolean inverted;
  public boolean horizontalPredictor;
  DecodeOptions options;
  long[] tileByteCounts;
  StreamReader stream;
  int fillOrder;
  BitmapRenderer decoder;
  /**
   * Selects the renderer class; it stays -1 for unsupported combinations, and decoder then stays
   * null.
   */
  int decoderType;
  public boolean bigEndian;

  /**
   * Splits the map into equal red, green and blue runs: 768 entries give count 256, green from 256
   * and blue from 512 (count << 1). planarConfig 2 converts through signedHighByte on signed
   * shorts, any other value through highByte on unsigned values.
   */
  private void readColorMap(IfdReader ifdReader) {
    TiffField cmap = ifdReader.getEntry(320);
    if (cmap != null) {
      colorMap = cmap.getChars();
    }
    int count = colorMap.length / 3;
    redLut = new byte[count];
    greenLut = new byte[count];
    blueLut = new byte[count];
    int blueStart = count << 1;
    if (planarConfig == 2) {
      for (int i = 0; i < count; ++i) {
        redLut[i] = options.signedHighByte((short) colorMap[i]);
        greenLut[i] = options.signedHighByte((short) colorMap[i + count]);
        blueLut[i] = options.signedHighByte((short) colorMap[i + blueStart]);
      }
    } else {
      for (int i = 0; i < count; ++i) {
        redLut[i] = options.highByte(colorMap[i] & '\uffff');
        greenLut[i] = options.highByte(colorMap[i + count] & '\uffff');
        blueLut[i] = options.highByte(colorMap[i + blueStart] & '\uffff');
      }
    }
  }

  /**
   * The third argument is a directory index for IfdReader, counted from the header or, when
   * options.markOffset is not -1, from that offset.
   */
  public TileGrid(StreamReader stream, DecodeOptions options, int ifdOffset) throws IOException {
    decoder = null;
    redLut = null;
    greenLut = null;
    blueLut = null;
    planarBuffer = null;
    hasAlpha = false;
    inflater = null;
    bitBuffer = null;
    inverted = false;
    horizontalPredictor = false;
    this.stream = stream;
    // The local options is reassigned too, so later reads in this constructor use the same default
    // object.
    if (options == null) {
      this.options = options = new DecodeOptions();
    } else {
      this.options = options;
    }
    IfdReader ifdReader;
    if (options.markOffset == -1) {
      ifdReader = new IfdReader(stream, ifdOffset);
    } else {
      ifdReader = new IfdReader(stream, options.markOffset, ifdOffset);
    }
    // Tags 256 and 257 are required, since getLongValue throws for a missing tag.
    this.bounds = new Rect(0, 0, (int) ifdReader.getLongValue(256), (int) ifdReader.getLongValue(257));
    if (ifdReader.getEntry(324) != null) {
      // Tag 324 must be type 4 because getLongArray casts directly, while tag 325 also accepts
      // type 3 through toLongArray.
      tiled = true;
      this.tileWidth = (int) ifdReader.getLongValue(322);
      this.tileHeight = (int) ifdReader.getLongValue(323);
      tileOffsets = ifdReader.getEntry(324).getLongArray();
      tileByteCounts = toLongArray(ifdReader.getEntry(325));
    } else {
      tiled = false;
      // Strips span the full width unless tag 322 is present; the strip height comes from tag 278,
      // else 323, else the image height.
      this.tileWidth = ifdReader.getEntry(322) != null ? (int) ifdReader.getLongValue(322) : this.bounds.width();
      TiffField rowsPerStrip = ifdReader.getEntry(278);
      if (rowsPerStrip == null) {
        this.tileHeight = ifdReader.getEntry(323) != null ? (int) ifdReader.getLongValue(323) : this.bounds.height();
      } else {
        long rowsInStrip = rowsPerStrip.getLongValue(0);
        // A value of -1 makes one strip cover the whole image.
        if (rowsInStrip == -1L) {
          this.tileHeight = this.bounds.height();
        } else {
          this.tileHeight = (int) rowsInStrip;
        }
      }
      TiffField stripOffsets = ifdReader.getEntry(273);
      if (stripOffsets != null) {
        tileOffsets = toLongArray(stripOffsets);
      }
      TiffField stripByteCounts = ifdReader.getEntry(279);
      if (stripByteCounts != null) {
        tileByteCounts = toLongArray(stripByteCounts);
      }
    }
    // Ceiling division: width 100 with tileWidth 16 gives (100 + 15) / 16 = 7 columns.
    this.tilesAcross = (this.bounds.width() + this.tileWidth - 1) / this.tileWidth;
    this.tilesDown = (this.bounds.height() + this.tileHeight - 1) / this.tileHeight;
    TiffField entry = ifdReader.getEntry(277);
    samplesPerPixel = entry == null ? 1 : (int) entry.getLongValue(0);
    // Absent tags 284, 258 and 339 are replaced by one-value type 3 entries of 1, so the reads
    // below need no null checks; tag 284 equal to 2 sets horizontalPredictor.
    entry = ifdReader.getEntry(284);
    if (entry == null) {
      entry = new TiffField(284, 3, 1, new char[]{1});
    }
    horizontalPredictor = entry.getChars()[0] == 2;
    entry = ifdReader.getEntry(258);
    if (entry == null) {
      entry = new TiffField(258, 3, 1, new char[]{1});
    }
    // Only the first value of tag 258 is used, for every sample.
    bitsPerSample = entry.getChars()[0];
    entry = ifdReader.getEntry(339);
    if (entry == null) {
      entry = new TiffField(339, 3, 1, new char[]{1});
    }
    planarConfig = entry.getChars()[0];
    entry = ifdReader.getEntry(338);
    if (entry != null) {
      entry.getLongValue(0);
    }
    this.numBands = samplesPerPixel;
    entry = ifdReader.getEntry(259);
    // Without tag 259 the value is -1, which matches no case below, so no codec helper is created.
    this.compression = entry == null ? -1 : entry.getIntValue(0);
    // Codes 2 to 4 get a BitBuffer sized to a tile, with optional tags 292 (code 3) and 293 (code
    // 4) and a fill order from 266 defaulting to 1; code 5 gets an LZW decoder with predictor 317
    // defaulting to 1; codes 8 and 32946 get an Inflater.
    switch (compression) {
      case 2:
      case 3:
      case 4:
        int sampleBits = bitsPerSample;
        if (compression == 3) {
          entry = ifdReader.getEntry(292);
          if (entry != null) {
            t4Options = entry.getLongValue(0);
          } else {
            t4Options = 0L;
          }
        }
        if (compression == 4) {
          entry = ifdReader.getEntry(293);
          if (entry != null) {
            t6Options = entry.getLongValue(0);
          } else {
            t6Options = 0L;
          }
        }
        entry = ifdReader.getEntry(266);
        if (entry != null) {
          fillOrder = entry.getIntValue(0);
        } else {
          fillOrder = 1;
        }
        bitBuffer = new BitBuffer(fillOrder, tileWidth, tileHeight);
        break;
      case 5:
        entry = ifdReader.getEntry(317);
        predictor = entry == null ? 1 : entry.getIntValue(0);
        planarBuffer = new TiffLzwDecoder(tileWidth, predictor, samplesPerPixel);
        break;
      case 8:
      case 32946:
        inflater = new Inflater();
    }
    // Tag 262 is required; its value together with the sample layout picks decoderType.
    int photometricType = (int) ifdReader.getLongValue(262);
    decoderType = -1;
    switch (photometricType) {
      case 0:
        inverted = true;
      // There is no break above: value 0 sets inverted and then makes the same choices as value 1.
      case 1:
        if (samplesPerPixel == 1) {
          if (bitsPerSample == 1) {
            decoderType = 0;
          } else {
            decoderType = 1;
          }
        } else if (samplesPerPixel == 2) {
          decoderType = 2;
        }
        break;
      case 2:
        if (samplesPerPixel == 3) {
          decoderType = 4;
        } else if (samplesPerPixel == 4) {
          decoderType = 5;
        }
        break;
      case 3:
        if (samplesPerPixel == 1) {
          decoderType = 3;
          readColorMap(ifdReader);
        }
        break;
      case 4:
        if (bitsPerSample == 1 && samplesPerPixel == 1) {
          decoderType = 0;
        }
        break;
      case 5:
        decoderType = 6;
        break;
      case 6:
        if (compression == 7 && bitsPerSample == 8 && samplesPerPixel == 3) {
          hasAlpha = this.options.enabled;
          decoderType = 4;
        } else {
          // Tag 530 gives horizontal and vertical subsampling, defaulting to 2 and 2; only a
          // product other than 1 selects type 7, so 2 and 1 qualifies but 1 and 1 does not.
          entry = ifdReader.getEntry(530);
          if (entry != null) {
            subsampleH = entry.getIntValue(0);
            subsampleV = entry.getIntValue(1);
          } else {
            subsampleH = 2;
            subsampleV = 2;
          }
          if (subsampleH * subsampleV != 1 && bitsPerSample == 8 && samplesPerPixel == 3) {
            decoderType = 7;
          }
        }
        break;
      case 32844:
        if (compression == 34676 && (bitsPerSample == 16 || bitsPerSample == 32)
                && samplesPerPixel == 1) {
          decoderType = 8;
        }
        break;
      case 32845:
        if (compression == 34677 && bitsPerSample == 24 && samplesPerPixel == 3) {
          decoderType = 9;
        }
    }
    int buffer = decoderType;
    // Every field is set before the renderer is built, because each renderer receives this grid.
    bigEndian = ifdReader.isBigEndian();
    switch (decoderType) {
      case 0:
        decoder = new MonoBitmapRenderer(this);
        break;
      case 1:
        decoder = new GrayDecoder(this);
        break;
      case 2:
        decoder = new RgbDecoder(this);
        break;
      case 3:
        decoder = new PaletteDecoder(this);
        break;
      case 4:
        decoder = new Rgb4Decoder(this);
        break;
      case 5:
        decoder = new Cmyk8Decoder(this);
        break;
      case 6:
        decoder = new PlanarDecoder(this);
        break;
      case 7:
        decoder = new YCbCrDecoder(this);
        break;
      case 8:
        decoder = new LzwDecoder(this);
        break;
      case 9:
        decoder = new DeflateDecoder(this);
        break;
    }
  }

  /**
   * Widens type 3 values as unsigned (0xFFFF becomes 65535), returns type 4 arrays as stored, and
   * throws RuntimeException for any other type.
   */
  private static long[] toLongArray(TiffField offset) {
    long[] lArray;
    if (offset.type == 3) {
      char[] offsets = offset.getChars();
      lArray = new long[offsets.length];
      for (int i = 0; i < offsets.length; i++) {
        lArray[i] = offsets[i] & '\uffff';
      }
    } else {
      if (offset.type != 4) {
        throw new RuntimeException();
      }
      lArray = offset.getLongArray();
    }
    return lArray;
  }

  public final TileInfo readTile(int x, int y) {
    // Edge tiles are clipped: with width 100 and tileWidth 16, the last column is 100 - 96 = 4
    // pixels wide.
    int tileWidth = x == tilesAcross - 1 ? this.bounds.width() - this.tileWidth * x : this.tileWidth;
    int tileHeight = y == tilesDown - 1 ? this.bounds.height() - this.tileHeight * y : this.tileHeight;
    TileInfo tile = new TileInfo(x, y, tileWidth, tileHeight);
    int position = stream.position();
    int size;
    // Each row rounds up to whole bytes and is multiplied by height and bands; a 10-pixel 1-bit
    // row takes 10 / 8 + 1 = 2 bytes.
    if (tile.width * bitsPerSample % 8 == 0) {
      size = tile.width * bitsPerSample / 8 * tile.height * numBands;
    } else {
      size = (tile.width * bitsPerSample / 8 + 1) * tile.height * numBands;
    }
    // With horizontalPredictor and renderer type 4 or 6, each band has its own tile set, one grid
    // size apart in tileOffsets.
    if (horizontalPredictor && (decoderType == 4 || decoderType == 6)) {
      int tileIndex = tilesAcross * y + x;
      int[] offsets = new int[numBands];
      for (int i = 0, offset = 0; i < numBands; i++, offset += tilesAcross * tilesDown) {
        offsets[i] = (int) tileOffsets[tileIndex + offset];
      }
      decoder.readPlanarData(stream.getBytes(), offsets, numBands, size);
    } else {
      decoder.readData(stream.getBytes(),
              (int) tileOffsets[tilesAcross * y + x],
              (int) tileByteCounts[tilesAcross * y + x],
              size);
    }
    // Restores the position saved before the read, so callers see the stream where they left it.
    stream.seek(position);
    decoder.fillTile(tile);
    return tile;
  }

  public final void close() {
    stream.close();
    if (redLut != null && greenLut != null && blueLut != null) {
      blueLut = null;
      greenLut = null;
      redLut = null;
    }
    if (decoder != null) {
      decoder.free();
    }
  }
}
