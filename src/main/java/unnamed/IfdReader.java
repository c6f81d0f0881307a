/*
 * Parses one image file directory from a TIFF-style byte stream into TiffField entries that
 * callers look up by tag. Each public constructor reads the two-byte order mark at the stream
 * start, walks the chain of directories to the requested index, calls readEntries and then
 * restores the caller's stream position. A directory is a 2-byte entry count, 12-byte entries and
 * a 4-byte offset to the next directory. countIfds walks the same chain without keeping entries.
 * Absolute offsets are always sought as offset - 1, so seek(-1) makes the next read start at byte
 * 0.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class IfdReader {
  /**
   * Parsed entries in file order; a slot stays null when its entry is rejected, and trailing slots
   * stay null after an early stop.
   */
  TiffField[] entries;
  /**
   * Maps each tag to its index in entries; if a tag repeats, the later entry wins because put
   * overwrites.
   */
  Map<Integer, Integer> tagIndex;
  /**
   * Offset of the following directory, read after the last entry; it stays 0 when readEntries
   * returns early.
   */
  int nextIfdOffset;
  int numEntries;
  int ifdOffset;
  /**
   * Set when the mark is 18761; it picks which StreamReader method every multi-byte read goes
   * through.
   */
  boolean bigEndian;
  /**
   * When set, readEntries stops as soon as tags 256 and 257 are both stored.
   */
  boolean stopAfterImageData;
  private static final String TAG = null;

  /**
   * Leaves entries unparsed; getEntry then returns null for every tag because tagIndex is empty.
   */
  IfdReader() {
    tagIndex = new HashMap<Integer, Integer>();
    ifdOffset = 8;
    nextIfdOffset = 0;
  }

  public IfdReader(StreamReader stream, int ifdIndex) throws IOException {
    this(stream, ifdIndex, false);
  }

  /**
   * Starts at the directory found at offset, without checking the magic value, and follows
   * ifdIndex next-links from there; ifdIndex 0 parses that directory itself.
   */
  public IfdReader(StreamReader stream, int offset, int ifdIndex) {
    tagIndex = new HashMap<Integer, Integer>();
    ifdOffset = 8;
    nextIfdOffset = 0;
    int position = stream.position();
    stream.seek(-1);
    int byteOrder = stream.readUnsignedShort();
    if (!isValidByteOrder(byteOrder)) {
      throw new IllegalArgumentException("TIFFDirectory1");
    } else {
      bigEndian = byteOrder == 18761;
      stream.seek(offset - 1);
      for (int i = 0; i < ifdIndex; i++) {
        // Skips this directory's entries, 12 bytes each, to reach its next-offset field.
        stream.skip(readUShort(stream) * 12);
        int ifdOffset = readOffset(stream);
        // A zero link means the chain ended before ifdIndex directories were passed.
        if (ifdOffset == 0) throw new IllegalArgumentException("TIFFDirectory3");
        stream.seek(ifdOffset - 1);
      }
      readEntries(stream);
      stream.seek(position);
    }
  }

  public IfdReader(StreamReader stream, int ifdIndex, boolean stopAfterImageData) throws IOException {
    tagIndex = new HashMap<Integer, Integer>();
    ifdOffset = 8;
    nextIfdOffset = 0;
    this.stopAfterImageData = stopAfterImageData;
    // Saved so the caller's read position is unchanged after a successful parse.
    int offset = stream.position();
    stream.seek(-1);
    int byteOrder = stream.readUnsignedShort();
    if (!isValidByteOrder(byteOrder)) {
      throw new IllegalArgumentException("TIFFDirectory1");
    } else {
      bigEndian = byteOrder == 18761;
      // The value after the mark must be 42, read in the chosen byte order.
      int magicBytes = readUShort(stream);
      if (magicBytes != 42) {
        throw new IllegalArgumentException("TIFFDirectory2");
      } else {
        // The header's offset leads to directory 0; each loop pass skips one directory and takes
        // its link, so ifdIndex 2 follows two links past the first.
        int nextIfdOffset = readOffset(stream);
        for (int i = 0; i < ifdIndex; i++) {
          if (nextIfdOffset == 0) throw new IllegalArgumentException("TIFFDirectory3");
          stream.seek(nextIfdOffset - 1);
          stream.skip(readUShort(stream) * 12);
          nextIfdOffset = readOffset(stream);
        }
        if (nextIfdOffset == 0) throw new IllegalArgumentException("TIFFDirectory3");
        stream.seek(nextIfdOffset - 1);
        readEntries(stream);

        stream.seek(offset);
      }
    }
  }

  /**
   * Static twin of readUShort for countIfds, which has no instance flag to consult.
   */
  private static int readWord(StreamReader reader, boolean littleEndian) {
    return littleEndian ? reader.readUnsignedShort() : reader.readUnsignedShortBE();
  }

  /**
   * Follows next-links from the header until a zero link, then restores the position; a first
   * directory at 8 whose link is 0 gives a count of 1.
   */
  public static int countIfds(StreamReader stream) {
    int ifdCount = 0;
    int streamOffset = stream.position();
    stream.seek(-1);
    int byteOrder = stream.readUnsignedShort();
    if (!isValidByteOrder(byteOrder)) {
      throw new IllegalArgumentException("TIFFDirectory1");
    } else {
      boolean littleEndian = byteOrder == 18761;
      int magicBytes = readWord(stream, littleEndian);
      if (magicBytes != 42) {
        throw new IllegalArgumentException("TIFFDirectory2");
      } else {
        int nextIfdOffset = readDwordOrder(stream, littleEndian);
        while (nextIfdOffset != 0L) {
          ++ifdCount;
          stream.seek(nextIfdOffset - 1);
          stream.skip(readWord(stream, littleEndian) * 12);
          nextIfdOffset = readDwordOrder(stream, littleEndian);
        }
        stream.seek(streamOffset);
        return ifdCount;
      }
    }
  }

  private static boolean isValidByteOrder(int byteOrder) {
    return byteOrder == 18761 || byteOrder == 19789;
  }

  private int readInt(StreamReader reader) {
    return bigEndian ? reader.readInt() : reader.readIntBigEndian();
  }

  private int readUShort(StreamReader reader) {
    return bigEndian ? reader.readUnsignedShort() : reader.readUnsignedShortBE();
  }

  private int readOffset(StreamReader reader) {
    return bigEndian ? reader.readIntLE() : reader.readIntBE();
  }

  private static int readDwordOrder(StreamReader reader, boolean littleEndian) {
    return littleEndian ? reader.readIntLE() : reader.readIntBE();
  }

  /**
   * Reads the entry count at the current position, then each entry: tag, type, count, and a 4-byte
   * field holding either the value or its offset.
   */
  private void readEntries(StreamReader reader) {
    ifdOffset = reader.position();
    numEntries = readUShort(reader);
    entries = new TiffField[numEntries];
    for (int i = 0; i < numEntries; i++) {
      int tag = readUShort(reader);
      int type = readUShort(reader);
      int count = readOffset(reader);
      // After the +4, streamPos is the start of the next entry, which is restored however far the
      // value read moved the reader.
      int streamPos = reader.position();
      streamPos += 4;
      try {
        // Type 3 with count 2 is 4 bytes and stays inline; type 5 with count 1 is 8 bytes at an
        // offset. A type above 12 indexes past TYPE_SIZES and is caught below.
        long dataSize = (long) TYPE_SIZES[type] * count;
        // A negative count or data larger than the whole buffer skips the entry, so it is neither
        // indexed nor stored.
        if (count < 0 || dataSize > reader.getBytes().length) {
          System.err.println(tag + " TIFFDirectory4");
          reader.seek(streamPos);
          continue;
        }
        // Values of at most 4 bytes are read from the field the reader already sits on.
        if (dataSize > 4) {
          int offset = readOffset(reader);
          reader.seek(offset - 1);
        }
      } catch (ArrayIndexOutOfBoundsException e) {
        System.err.println(tag + " TIFFDirectory4");
        reader.seek(streamPos);
        continue;
      }
      // An entry is indexed only after the size checks pass.
      tagIndex.put(new Integer(tag), new Integer(i));
      Object obj = null;
      switch (type) {
        case 1:
        case 2:
        case 6:
        case 7:
          byte[] bytesInterm = new byte[count];
          reader.readFully(bytesInterm);
          // Splits at each zero byte and keeps it: bytes a, b, 0, c, 0 with count 5 give two
          // strings of 3 and 2 bytes; trailing bytes without a zero form a last string.
          if (type == 2) {
            List<String> s = new ArrayList<String>();
            int index = 0;
            int prevIndex = 0;
            for (index = 0; index < count; ) {
              for (; index < count && bytesInterm[index++] != 0; ) ;
              s.add(new String(bytesInterm, prevIndex, index - prevIndex));
              prevIndex = index;
            }

            // For type 2 the stored count becomes the number of strings, not bytes.
            count = s.size();
            String[] strings = new String[count];
            obj = strings;
            s.toArray(strings);
          } else {
            obj = bytesInterm;
          }
          break;
        case 3:
          char[] chars = new char[count];
          for (int j = 0; j < count; j++) {
            chars[j] = (char) readUShort(reader);
          }
          obj = chars;
          break;
        case 4:
          long[] longs = new long[count];
          for (int j = 0; j < count; j++) {
            longs[j] = readOffset(reader);
          }
          obj = longs;
          break;
        case 5:
          int[][] numerators = new int[count][2];
          for (int j = 0; j < count; j++) {
            numerators[j][0] = readOffset(reader);
            numerators[j][1] = readOffset(reader);
          }
          obj = numerators;
          break;
        case 8:
          short[] shorts = new short[count];
          obj = shorts;
          for (int j = 0; j < count; j++) {
            shorts[j] = bigEndian ? reader.readShort() : reader.readShortBE();
          }
          break;
        case 9:
          int[] intTable = new int[count];
          for (int j = 0; j < count; j++) {
            intTable[j] = readInt(reader);
          }
          obj = intTable;
          break;
        case 10:
          int[][] ints = new int[count][2];
          for (int j = 0; j < count; j++) {
            ints[j][0] = readInt(reader);
            ints[j][1] = readInt(reader);
          }
          obj = ints;
          break;
        case 11:
          float[] floats = new float[count];
          obj = floats;
          for (int j = 0; j < count; j++) {
            floats[j] = bigEndian ? reader.readFloat() : reader.readFloatBE();
          }
          break;
        case 12:
          double[] doubleTable = new double[count];
          for (int j = 0; j < count; j++) {
            doubleTable[j] = bigEndian ? reader.readDouble() : reader.readDoubleBE();
          }
          obj = doubleTable;
          break;
        // Type 0 passes the size check as 0 bytes and is stored with null data.
        default:
          obj = null;
      }
      entries[i] = new TiffField(tag, type, count, obj);
      reader.seek(streamPos);
      // Returning here skips reading nextIfdOffset.
      if (stopAfterImageData)
        if (getEntry(256) != null && getEntry(257) != null)
          return;
    }
    nextIfdOffset = readOffset(reader);
  }

  public final TiffField getEntry(int tag) {
    Integer index = tagIndex.get(new Integer(tag));
    return index == null ? null : entries[index];
  }

  /**
   * The tag must be indexed: for an absent tag, unboxing the null index throws
   * NullPointerException.
   */
  public final long getLongValue(int tag) {
    Integer index = tagIndex.get(new Integer(tag));
    return entries[index].getLongValue(0);
  }

  /**
   * Returns the inverse of the bigEndian field.
   */
  public final boolean isBigEndian() {
    return !bigEndian;
  }

  /**
   * Bytes per value indexed by type code 1 to 12; code 0 has size 0.
   */
  private static final int[] TYPE_SIZES;

  static {
    TYPE_SIZES = new int[]{
        0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8
    };
  }
}
